package unnamed;

/**
 * Last input processor of the play screen: touches on the field that no stage actor took aim the
 * weapons, through game.touchStates.
 */
public final class PlayInputProcessor extends GameInputProcessor {
    public PlayInputProcessor(MainGame game) {
        // Uses game.touchStates itself, so aiming state is shared with the rest of the game.
        super(game, game.touchStates, true);
    }
}

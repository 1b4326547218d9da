package unnamed;

/**
 * Hook that the loading screen runs once, when every asset is loaded and the music has faded
 * out. The desktop and Android starts keep their orientation fixed, so lock() has nothing to do.
 */
public final class EffectsController {
    public MainGame game;

    public EffectsController(MainGame game) {
        this.game = game;
    }

    /**
     * The body is empty, so calling this more than once changes nothing.
     */
    public final void lock() {
    }
}

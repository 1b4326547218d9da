package unnamed;

/**
 * Platform hook for the rate prompt: the launcher hands in an implementation that opens the
 * store's rating page once the player has chosen to rate the game.
 */
public interface BackgroundTextures {
    /**
     * The launcher supplies the implementation. The game only ever calls this one method.
     */
    void markRated();
}

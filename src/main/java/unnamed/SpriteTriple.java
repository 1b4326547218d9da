/*
 * Pushes three sprites onto the game's pendingActors in the order first, second, third; all three
 * fields must be set before addSprites is called.
 */
package unnamed;

public final class SpriteTriple {
    public RegionSprite first;
    public RegionSprite second;
    public RegionSprite third;

    public MainGame game;

    public SpriteTriple(MainGame game) {
        this.game = game;
    }

    public final void addSprites() {
        game.pendingActors.add(this.first);
        game.pendingActors.add(this.second);
        game.pendingActors.add(this.third);
    }
}

package unnamed;

public final class GameMode {
    public MainGame game;
    public boolean active;

    public GameMode(MainGame game) {
        this.game = game;
    }

    public final void update(float delta) {
    }
}

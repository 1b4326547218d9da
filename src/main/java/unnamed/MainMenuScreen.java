package unnamed;

public final class MainMenuScreen {
    public MainGame game;

    public MainMenuScreen(MainGame game) {
        this.game = game;
    }

    public final void update(float delta) {
    }
}

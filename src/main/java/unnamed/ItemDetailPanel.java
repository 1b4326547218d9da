package unnamed;

public final class ItemDetailPanel {
    public MainGame game;

    public ItemDetailPanel(MainGame game) {
        this.game = game;
    }
}

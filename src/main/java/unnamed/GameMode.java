package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * The tutorial and the one-off hints. Callers set mode to the step that has been reached and
 * call advance(), which shows that step's text (i18n key "tutorial_" plus the step name in lower
 * case) in a framed box above every panel. Steps that open a sequence keep the tutorial active
 * until its last step; message steps only show their text. A tap on the box closes it.
 */
public final class GameMode {

    public enum GameModeValue {
        FIRST, SELECT_ITEM, ITEM_PLACED, ITEM_SELECTED, ITEM_BOUGHT, EXTRA_SLOT_HINT, EXTRA_SLOT_PICKER,
        FILLING_SLOTS, SLOTS_FULL, CASTLE_MENU, AFTER_CASTLE_MENU, SHOP_PENDING, RUNNING, PLAYING,
        RESULTS_INTRO, RESULTS_NEXT, RESULTS_DONE, TUTORIAL_END, BONUS_OFFER, PREVIEW_HINT,
        PREVIEW_TIME_UP, PREVIEW_FINISHED, PREPARE, READY, CONFIRM, SHOOT, L, M, S, T, U, X, Y,
        FIRST_DARKSTONE, FIRST_LEADERBOARD_VISIT;

        /** Steps after which no further step of the sequence follows. */
        final boolean ends() {
            // Any step not listed here keeps the tutorial active after advance().
            switch (this) {
                case RUNNING: case PLAYING: case RESULTS_DONE: case TUTORIAL_END: case AFTER_CASTLE_MENU:
                case ITEM_BOUGHT: case SLOTS_FULL: case BONUS_OFFER: case PREVIEW_HINT: case PREVIEW_TIME_UP:
                case PREVIEW_FINISHED: case FIRST_DARKSTONE: case FIRST_LEADERBOARD_VISIT:
                    return true;
                default:
                    return false;
            }
        }
    }

    public MainGame game;
    /** A tutorial sequence is running. */
    public boolean active;
    /** A hint box is on screen; no other hint opens over it. */
    public boolean locked;
    public GameModeValue mode = GameModeValue.FIRST;
    /** Drawn above the panels: a panel that the tutorial points at is moved in here. */
    public Group gameRoot;
    private Image frame;
    private Label text;

    public GameMode(MainGame game) {
        this.game = game;
        this.gameRoot = new Group();
        this.gameRoot.setTransform(false);
        this.frame = new Image(game.tutorialFrame);
        this.text = new Label("", game.mediumLabelStyle);
        this.text.setWrap(true);
        this.text.setAlignment(Align.center);
        this.frame.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                close();
            }
        });
    }

    /** Shows the text of the current step; a step that ends its sequence ends the tutorial. */
    public final void advance() {
        // Taken from the step itself, so advancing to an ending step clears active while its text
        // still shows.
        this.active = !this.mode.ends();
        // e.g. SELECT_ITEM reads the key "tutorial_select_item".
        this.text.setText(this.game.i18nBundle.get("tutorial_" + this.mode.name().toLowerCase()));
        // Width is set before pack so the wrapped text lays out at 900, and again after it because
        // pack can shrink the width to the text.
        this.text.setWidth(900.0F);
        this.text.pack();
        this.text.setWidth(900.0F);
        // A 30-unit border on each side; e.g. a 900x120 text gives a 960x180 frame.
        this.frame.setSize(this.text.getWidth() + 60.0F, this.text.getHeight() + 60.0F);
        // Centred on x 960 with the top edge at 1040, 40 below the top of the 1080-high view.
        this.frame.setPosition(960.0F - this.frame.getWidth() / 2.0F, 1040.0F - this.frame.getHeight());
        this.text.setPosition(this.frame.getX() + 30.0F, this.frame.getY() + 30.0F);
        // Taps pass through the text to the frame, whose listener closes the box.
        this.text.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        this.gameRoot.addActor(this.frame);
        this.gameRoot.addActor(this.text);
        // Adding the group again moves it to the end of the stage's children, so it draws on top.
        this.game.stage.addActor(this.gameRoot);
        this.locked = true;
    }

    /** Ends the tutorial sequence and takes its box off the screen. */
    public final void reset() {
        this.active = false;
        close();
    }

    /**
     * Clears locked but leaves active and the group as they are, so a box closed by a tap keeps a
     * running sequence going.
     */
    private void close() {
        this.frame.remove();
        this.text.remove();
        this.locked = false;
    }

    /** Keeps the tutorial layer above panels opened after it. */
    public final void update(float delta) {
        // The stage check skips the reorder until the first advance has added the group.
        if (this.locked && this.gameRoot.getStage() != null) {
            this.gameRoot.toFront();
        }
    }
}

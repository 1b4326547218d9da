/*
 * Builds a fixed debug window of toggle buttons plus FPS, delta and mode labels, inside a group
 * placed at (400, 150). build2 runs from the Panel constructor, refresh puts the group on the
 * stage and hide takes it off. Most buttons change game flags only while game.resumeFlag is set.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class DebugPanel extends Panel {
    private Group root;

    public Label difLabel;
    public Label fpsLabel;
    public Label modeLabel;
    public Label deltaLabel;
    private TextButton x100Button;
    public TextButton showDmgButton;

    @Override
    public final void build2() {
        root = new Group();
        // Without transform the group skips its own matrix when drawing, so it cannot be rotated
        // or scaled.
        root.setTransform(false);
        final TextButton debugButton = new TextButton("Debug", game.styles.textButtonStyle);
        debugButton.setTransform(false);
        debugButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                if (!game.resumeFlag) {
                    // With resumeFlag off, the checked state is flipped again. This cancels the
                    // toggle the button makes on its own click, so nothing changes.
                    debugButton.setChecked(!debugButton.isChecked());
                    super.clicked(event, x, y);
                } else {
                    // With resumeFlag on, the click toggles needsRefresh instead.
                    game.needsRefresh = !game.needsRefresh;
                    super.clicked(event, x, y);
                }
            }
        });
        final TextButton aiButton = new TextButton("AI play", game.styles.textButtonStyle);
        aiButton.setTransform(false);
        aiButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                if (!game.resumeFlag) {
                    aiButton.setChecked(!aiButton.isChecked());
                    super.clicked(event, x, y);
                } else {
                    // AI play also resets scoreTracker each time pendingReset flips.
                    game.pendingReset = !game.pendingReset;
                    game.scoreTracker.reset();
                    super.clicked(event, x, y);
                }
            }
        });
        showDmgButton = new TextButton("Show DMG", game.styles.textButtonStyle);
        showDmgButton.setTransform(false);
        showDmgButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                if (!game.resumeFlag) {
                    showDmgButton.setChecked(!showDmgButton.isChecked());
                    super.clicked(event, x, y);
                } else {
                    game.tutorialActive = !game.tutorialActive;
                    super.clicked(event, x, y);
                }
            }
        });
        x100Button = new TextButton("x100", game.styles.textButtonStyle);
        x100Button.setTransform(false);
        x100Button.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // x100 toggles fastForward whatever resumeFlag is.
                game.settingsScreen.fastForward = !game.settingsScreen.fastForward;
                super.clicked(event, x, y);
            }
        });

        fpsLabel = new Label("FPS", game.styles.labelStyle);
        deltaLabel = new Label("DELTA", game.styles.labelStyle);
        modeLabel = new Label("MODE", game.styles.labelStyle);
        difLabel = new Label("DIF", game.styles.labelStyle);

        Window window = new Window("", game.styles.windowStyle);
        window.setTransform(false);
        // The AI and Debug buttons are added only when showHints is off. row() still runs, so the
        // labels always start a new row.
        if (!game.showHints) {
            window.add(aiButton).width(175.0f).padRight(5.0f);
            window.add(debugButton).width(175.0f);
        }
        window.row();
        window.add(fpsLabel).padRight(5.0f);
        window.add(deltaLabel);
        window.row();
        window.add(x100Button).padRight(5.0f);
        window.add(modeLabel);
        window.pack();
        window.setResizable(false);
        window.setMovable(false);
        root.addActor(window);
        root.setPosition(400.0f, 150.0f);
    }

    /** Puts the debug window on the stage, only in a build with showHints off. */
    public final void refresh() {
        if (!game.showHints) stage.addActor(root);
    }

    @Override
    public final void hide() {
        // Touch focus is cancelled first so no pending touch is still routed to the removed
        // window.
        stage.cancelTouchFocus();
        root.remove();
    }

    /**
     * build2 runs inside super(game), before this body. The fields it assigns must have no
     * initializers here, or those would overwrite them after super returns.
     */
    public DebugPanel(MainGame game) {
        super(game);
    }
}

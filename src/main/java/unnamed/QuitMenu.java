/*
 * A Panel that asks the player to confirm quitting. show attaches root to the stage, registers the
 * panel in screenLayers.panels and opens the popup. The Quit button exits the app. A tap on the
 * dimmed backdrop, whose listener also goes to the TabbedBox, hides the panel and sets the phase
 * to four. The quitting flag lets only the first of these clicks act after each show. build2 must
 * run before show, because it creates root and popup.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class QuitMenu extends Panel {
    private Group root;
    /**
     * show clears it. The first Quit or backdrop click sets it, so later clicks only reach
     * super.clicked until the next show.
     */
    public boolean quitting;

    public QuitMenu(MainGame game) {
        super(game);
    }

    private TabbedBox popup;
    public final void show() {
        quitting = false;
        stage.cancelTouchFocus();
        stage.addActor(root);
        // hide removes this same instance with an identity comparison, so show and hide must come
        // in pairs to keep the list balanced.
        game.screenLayers.panels.add(this);
        popup.show();
        game.upgradeManager.playSound("Menu-Click", true, 1);
    }

    @Override
    public final void hide() {
        stage.cancelTouchFocus();
        root.remove();
        game.screenLayers.panels.removeValue(this, true);
        popup.finishAllActions();
        game.upgradeManager.playSound("Menu-Click-Low", true, 1);
    }

    @Override
    public final void build2() {
        root = new Group();
        root.setTransform(false);

        Drawable drawable = skin.getDrawable("ui/trans_pixel_half");
        Image background= new Image(drawable);
        background.setSize(game.screenWidth, game.screenHeight);
        root.addActor(background);

        TextButton resetBtn = new TextButton(game.i18nBundle.get("quit"), game.largeButtonStyle);

        resetBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A repeated tap after quitting started does nothing more than the default click
                // handling.
                if (quitting) {
                    super.clicked(event, x, y);
                    return;
                }
                quitting = true;
                game.upgradeManager.playSound("Menu-Click-Low", true, 1);
                // Gdx.app.exit() asks for shutdown instead of stopping at once, so the rest of
                // this handler still runs.
                Gdx.app.exit();
                super.clicked(event, x, y);
            }
        });


        ClickListener lis = new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                if (quitting) {
                    super.clicked(e, x, y);
                    return;
                }
                quitting = true;
                hide();
                // The phase is changed after hide, once the panel has left the stage and the
                // panels list.
                game.screenLayers.phase = GameSystems.Phase.four;
                super.clicked(e, x, y);
            }
        };
        background.addListener(lis);

        // The size grows with langOffsetE. A label of 200 x 40 with langOffsetE at 10 gives 270 x
        // 90, a bottom pad of 0.7*10+5 = 12 and a right pad of 5.
        resetBtn.setSize(resetBtn.getLabel().getWidth() + 70, resetBtn.getLabel().getHeight() + 30 + 2 * game.langOffsetE);
        resetBtn.getLabelCell().padBottom(0.7f * game.langOffsetE + 5);
        resetBtn.getLabelCell().padRight(game.langOffsetE / 2f);


        // The popup is exactly the size of the button and centred on the screen. It gets the same
        // dismiss listener as the backdrop.
        popup = new TabbedBox(game, resetBtn.getWidth(), resetBtn.getHeight(), game.screenWidth / 2f, game.screenHeight / 2f, lis);
        popup.addToTab(resetBtn, 0);


        // root is assigned after the TabbedBox is built, so the popup shares this panel's root
        // group.
        popup.root = root;
    }
}

/*
 * A Panel that shows a received bonus. It draws a dimmed full-screen backdrop with a title and a
 * Claim button. Clicking Claim credits the amounts held in bonus to the wave state, refreshes the
 * HUD for each credit and hides the panel. The wave-state changes happen between the saveManager's
 * verifyStats and encodeStats calls. build2 must run before hide, because it creates root and
 * popup.
 */
package unnamed;

import com.renneno.grimdefender.net.bonus.BonusCodeResponse;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class BonusMenu extends Panel {
    private Group root;
    private Image background; //covers screen
    private Label title;
    private TabbedBox popup;
    private TextButton claimButton;
    private PriceDisplay bonusHolder;
    /**
     * Stays null until it is assigned from outside. The Claim listener dereferences it with no
     * check, so it must be set before Claim can be clicked.
     */
    BonusCodeResponse bonus = null;

    public BonusMenu(MainGame game) {
        super(game);
    }

    @Override
    public final void hide() {
        // Touch focus is cancelled before root is detached, so no listener on the removed actors
        // is left holding an active touch.
        stage.cancelTouchFocus();

        root.remove();
        popup.finishAllActions();
    }

    @Override
    public final void build2() {
        root = new Group();
        root.setTransform(false);

        bonusHolder = PriceDisplayFactory.obtainReward();
        background = new Image(skin.getDrawable("ui/trans_pixel_half"));
        background.setSize(game.screenWidth, game.screenHeight);
        root.addActor(background);

        popup = new TabbedBox(game, 1, 1, 1, 1, null);
        popup.root = root;


        title = new Label("Bonus Received", game.mediumLabelStyle);

        claimButton = new TextButton("Claim", game.buttonStyle);
        // The button is padded around its label. A label of 100 x 40 gives a button of 170 x 70.
        claimButton.setSize(claimButton.getLabel().getWidth() + 70, claimButton.getLabel().getHeight() + 30);
        claimButton.getLabelCell().padBottom(7);

        ClickListener cl = new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {

                // verifyStats runs before the wave state is reset and credited, and encodeStats
                // runs after all three credits.
                game.saveManager.verifyStats();
                game.waveState.reset();
                // Each amount is credited only if it is above zero. A zero or negative value
                // leaves that currency alone and skips the HUD reattach.
                if (bonus.getA().getA() > 0) {
                    game.waveState.addGold(bonus.getA().getA());
                    game.screenLayers.hud.reattach();
                }
                if (bonus.getA().getB() > 0) {
                    game.waveState.addRuby(bonus.getA().getB());
                    game.screenLayers.hud.reattach();
                }
                if (bonus.getA().getC() > 0) {
                    game.waveState.addDarkstone(bonus.getA().getC());
                    game.screenLayers.hud.reattach();
                }
                game.saveManager.encodeStats();


                // The panel hides itself before the click is passed on, so a claim can only be
                // made once per showing.
                hide();
                super.clicked(e, x, y);
            }
        };
        claimButton.addListener(cl);
        root.addActor(title);
        root.addActor(claimButton);
    }

}

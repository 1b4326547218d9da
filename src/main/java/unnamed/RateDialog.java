/*
 * Builds and shows a small popup in one of two forms. The first is a rate prompt with wrapped
 * text, an orange rate button and five stars overlapping the button's top; the second is a
 * one-line info message. Either build method clears the popup, fills it and sets its bounds, so
 * one must run before show, which puts the container on the stage and opens the popup. Closing or
 * rating calls hide; rating also stores 3 in Cz and marks the game rated.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RateDialog extends Panel {

    private Group starContainer;
    private TabbedBox popup;
    private Label messageLabel;
    private TextButton rateButton;
    private Group starGroup;
    private Image star1;
    private Image star2;
    private Image star3;
    private Image star4;
    private Image star5;

    public RateDialog(MainGame game) {
        super(game);
    }

    public final void show() {
        stage.addActor(starContainer);
        starContainer.clear();
        popup.show();
    }

    /**
     * The text uses the iOS or the other keys and passes getO() - 1 as the format argument.
     */
    public final void buildRatePrompt() {
        popup.clearContent();
        if (MainGame.isIos()) {
            popup.setTitle(game.i18nBundle.get("rate_head_ios"));
            messageLabel.setText(game.i18nBundle.format("rate_text_ios", game.gameData.liveSave.getO() - 1));
        } else {
            popup.setTitle(game.i18nBundle.get("rate_head"));
            messageLabel.setText(game.i18nBundle.format("rate_text", game.gameData.liveSave.getO() - 1));
        }
        messageLabel.setWrap(true);
        // pack measures the wrapped height at width 510 and may change the width, so 510 is set
        // again afterwards.
        messageLabel.setWidth(510f);
        messageLabel.pack();
        messageLabel.setWidth(510f);
        // Content is the label plus 10 on each side, 530 wide, and label, button and 18 of spacing
        // high.
        float innerW = messageLabel.getWidth() + 20f;
        float innerH = messageLabel.getHeight() + rateButton.getHeight() + 15f + 3f;
        rateButton.setPosition(innerW / 2f - rateButton.getWidth() / 2f, 10f);
        // The button sits 10 from the bottom, centered, with the message 14 above it.
        messageLabel.setPosition(10f, rateButton.getY() + rateButton.getHeight() + 14f);
        popup.addToTab(messageLabel, 0);
        popup.addToTab(rateButton, 0);
        starGroup.clear();
        starGroup.addActor(star1);
        starGroup.addActor(star2);
        starGroup.addActor(star3);
        starGroup.addActor(star4);
        starGroup.addActor(star5);
        star1.setSize(30f, 28f);
        star2.setSize(30f, 28f);
        star3.setSize(30f, 28f);
        star4.setSize(30f, 28f);
        star5.setSize(30f, 28f);
        // Five 30 wide stars with four gaps of 7: 150 + 28 = 178.
        starGroup.setSize(star1.getWidth() * 5f + 28f, star1.getHeight());
        star1.setPosition(0f, 0f);
        star2.setPosition(star1.getX() + star1.getWidth() + 7f, 0f);
        star3.setPosition(star2.getX() + star2.getWidth() + 7f, 0f);
        star4.setPosition(star3.getX() + star3.getWidth() + 7f, 0f);
        star5.setPosition(star4.getX() + star4.getWidth() + 7f, 0f);
        popup.addToTab(starGroup, 0);
        // Centered over the button with its vertical middle 3 below the button's top edge, so the
        // stars straddle that edge.
        starGroup.setPosition(rateButton.getX() + rateButton.getWidth() / 2f - starGroup.getWidth() / 2f, rateButton.getY() + rateButton.getHeight() - starGroup.getHeight() / 2f - 3f);
        // The popup is centered at x 960, and at y mainMenu.bounds.top minus half that bound's
        // height plus half this content's height.
        popup.setBounds(innerW, innerH, 960f, game.screenLayers.mainMenu.bounds.top - game.screenLayers.mainMenu.bounds.height / 2f + innerH / 2f);
        popup.positionTabChildren(0);
    }

    public final void buildInfo(String text) {
        popup.clearContent();
        popup.setTitle("Info");
        messageLabel.setText(text);
        messageLabel.setWrap(false);
        messageLabel.pack();
        float innerW = messageLabel.getWidth() + 20f;
        // Without wrapping, the info popup is as wide as its single line of text plus 20.
        float innerH = messageLabel.getHeight();
        messageLabel.setPosition(10f, 4f);
        popup.addToTab(messageLabel, 0);
        popup.setBounds(innerW, innerH, 960f, game.screenLayers.mainMenu.bounds.top - game.screenLayers.mainMenu.bounds.height / 2f + innerH / 2f);
        popup.positionTabChildren(0);
    }

    @Override
    public final void hide() {
        // Nothing waits here: the popup's actions are finished, and the container and popup leave
        // at once.
        popup.finishAllActions();
        starContainer.remove();
        popup.detach();
    }

    @Override
    public final void build2() {
        starContainer = new Group();
        starContainer.setTransform(false);
        ClickListener closeListener = new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                hide();
                game.upgradeManager.playSound("Menu-Click-Low", true, 1);
                super.clicked(event, x, y);
            }
        };
        popup = new TabbedBox(game, 0f, 0f, 0f, 0f, closeListener);
        popup.root = starContainer;
        messageLabel = new Label("", game.smallLabelStyle);
        if (MainGame.isIos()) {

            rateButton = new TextButton(game.i18nBundle.get("rate_button_ios"), game.orangeButtonStyle);
        } else {

            rateButton = new TextButton(game.i18nBundle.get("rate_button"), game.orangeButtonStyle);
        }
        // The button is 70 wider and 30 taller than its label, and the text is raised by a bottom
        // pad of 7.
        rateButton.setSize(rateButton.getLabel().getWidth() + 70f, rateButton.getLabel().getHeight() + 30f);
        rateButton.getLabelCell().padBottom(7f);
        rateButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                game.gameData.liveSave.setCz(3);
                game.backgroundTextures.markRated();
                hide();
                super.clicked(event, x, y);
            }
        });
        starGroup = new Group();
        // Stars are not touchable, so taps on them fall through to the rate button beneath.
        starGroup.setTouchable(Touchable.disabled);
        starGroup.setTransform(false);
        star1 = new Image(skin.getDrawable("social/star"));
        star2 = new Image(skin.getDrawable("social/star"));
        star3 = new Image(skin.getDrawable("social/star"));
        star4 = new Image(skin.getDrawable("social/star"));
        star5 = new Image(skin.getDrawable("social/star"));
        star1.setTouchable(Touchable.disabled);
        star2.setTouchable(Touchable.disabled);
        star3.setTouchable(Touchable.disabled);
        star4.setTouchable(Touchable.disabled);
        star5.setTouchable(Touchable.disabled);
    }
}

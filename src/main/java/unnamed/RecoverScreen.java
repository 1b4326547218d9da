/*
 * Builds a recovery panel that shows a code in a read-only field, copies it to the clipboard on
 * request, and offers a two-click button that wipes all saves and starts a new game. build2
 * creates every actor and places it with fixed coordinates on a 1920x1080 layout. hide takes the
 * group and background back off the stage. The confirming flag links build2, which clears it, to
 * the new-game listener, which sets it on the first click.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Clipboard;
import com.renneno.grimdefender.base.GameData;

public final class RecoverScreen extends Panel
{
    public String recoveryCode, cloudCode;
    public Group group;
    public TextField codeField;
    public TabbedBox layout;
    public Label titleLabel;
    public TextButton copyButton;
    public Image background;

    TextButton newGameButton;
    boolean confirming;
    private Label messageLabel;


    public RecoverScreen(MainGame game)
    {
        super(game);
    }

    @Override
    public final void hide()
    {
        // Removes the two top-level actors built in build2 and hides any notice shown by the copy
        // button.
        group.remove();
        background.remove();
        FadingLabel.hide();
    }

    @Override
    public final void build2()
    {
        // Each rebuild starts unconfirmed, so a half-finished confirmation from an earlier visit
        // does not carry over.
        confirming = false;

        group = new Group();
        group.setTransform(false);

        Drawable bg = skin.getDrawable("box/boxbg2");
        background = new Image(bg);
        background.setSize(1920f, 1080f);
        // Alpha 0.5 gives a half-transparent backdrop over the full 1920x1080 area.
        background.setColor(1f, 1f, 1f, 0.5f);

        TextField.TextFieldStyle inputStyle = game.currencyInputStyle;
        codeField = new TextField("", inputStyle);
        codeField.setWidth(1000);
        codeField.setAlignment(Align.center);

        layout = new TabbedBox(game, 1000, codeField.getHeight(), 960f, 540f, null);
        layout.root = group;
        layout.addToTab(codeField, 0);

        titleLabel = new Label("Cloud Code\n", game.largeLabelStyle);
        titleLabel.setAlignment(Align.center);

        group.addActor(titleLabel);
        // Subtracting half the width centres the label on x=960. With a field 80 high, the title
        // sits at y = 40 + 600 = 640.
        titleLabel.setPosition(960f - titleLabel.getWidth() / 2f,
                codeField.getHeight() / 2f + 600f);

        messageLabel = new Label(game.i18nBundle.get("recover_screen_text"), game.mediumLabelStyle);
        messageLabel.setWidth(1000);
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        // pack sizes the label's height to the wrapped text. Width is then set back to 1000
        // because pack may change it.
        messageLabel.pack();
        messageLabel.setWidth(1000);

        group.addActor(messageLabel);
        // Places the label's top edge below the field's lower half. With the label 100 high and
        // the field 80 high, y = 480 - 100 - 40 = 340.
        messageLabel.setPosition(960f - messageLabel.getWidth() / 2f,
                480f - messageLabel.getHeight() - codeField.getHeight() / 2f);

        newGameButton = new TextButton(game.i18nBundle.get("recover_screen_new_game"), game.buttonStyle);
        // Adds 40 pixels to the packed width as horizontal room around the text.
        newGameButton.setWidth(newGameButton.getWidth() + 40);
        // Keeps a 20-pixel margin from the left and below y=985.
        newGameButton.setPosition(20, 985f - newGameButton.getHeight() - 20);
        group.addActor(newGameButton);
        newGameButton.getLabelCell().padBottom(game.langOffsetB + 10);
        newGameButton.addListener(new ClickListener()
        {
            @Override
            public final void clicked(InputEvent event, float x, float y)
            {
                game.upgradeManager.playSound("Menu-Click", true, 1);

                // First click asks for confirmation, second one starts a new game
                if (!confirming)
                {
                    // The label keeps this confirmation text until build2 runs again.
                    newGameButton.setText(game.i18nBundle.get("recover_screen_sure"));
                    confirming = true;
                }
                else
                {
                    // Deletion runs before the data is loaded or started again. Assets and game
                    // state are then reset before the settings screen is shown.
                    GameData.deleteAllSaves();
                    game.gameData.loadOrStartNewGame(false);
                    game.gameData.liveSave.setAs(game.hdMode);
                    game.loadAssets();
                    game.resetGame();
                    game.setScreen(game.settingsScreen);
                }

                super.clicked(event, x, y);
            }
        });

        copyButton = new TextButton("", game.buttonStyle);
        // Both sides use the field's height, so the button is a square the same height as the
        // field.
        copyButton.setSize(codeField.getHeight(), codeField.getHeight());
        copyButton.getLabelCell().padBottom(8);
        group.addActor(copyButton);
        copyButton.addListener(new ClickListener()
        {
            @Override
            public final void clicked(InputEvent event, float x, float y)
            {
                game.upgradeManager.playSound("Menu-Click", true, 1);

                Clipboard clipboard = Gdx.app.getClipboard();

                if (clipboard != null)
                {
                    try
                    {
                        // Any exception from setContents is dropped, and the copied notice is
                        // still shown.
                        clipboard.setContents(codeField.getText());
                    }
                    catch (Exception ignored)
                    {
                    }

                    FadingLabel.show(game.i18nBundle.get("copied_to_clipboard"), game.mediumLabelStyle,
                            game.stage.getRoot(), Color.RED);
                }
                else
                {
                    FadingLabel.show(game.i18nBundle.get("failed"), game.mediumLabelStyle,
                            game.stage.getRoot(), Color.RED);
                }

                super.clicked(event, x, y);
            }
        });

        Drawable copy = skin.getDrawable("social/copy");
        Image copyIcon = new Image(copy);
        // Insets the icon by 15 pixels on each side, so it is 30 pixels smaller in each dimension.
        copyIcon.setSize(copyButton.getWidth() - 30, copyButton.getHeight() - 30);
        copyButton.addActor(copyIcon);
        copyIcon.setPosition(15, 15);

        // The field only displays the code; copying goes through the copy button.
        codeField.setDisabled(true);
        codeField.setTouchable(Touchable.disabled);
    }
}

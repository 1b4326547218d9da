/*
 * A Panel for restoring a save from a recovery key typed into five fields of 8, 4, 4, 4 and 12
 * characters, or pasted whole from the clipboard. The Recover button checks the lengths, sends the
 * dash-joined key to serverClient.recoverSave and puts a processing label where the button was.
 * update must be called every frame while active is true. It moves focus forward as each field
 * fills and calls showFailure once a request has waited 10 seconds. showFailure puts the button or
 * a no-connection label back in place. When showHints is false, build2 also creates shuffle, top
 * and search controls that call other serverClient methods.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Clipboard;

public final class RecoverMenu extends Panel {
    public TabbedBox popup;
    public Group root;
    public TextButton recoverButton;
    /**
     * showFailure shows this in the button's slot instead of the Recover button when
     * settingsMenu.flagged is false.
     */
    public Label noConnectionLabel;
    public ScrollPane savesPane;
    /**
     * Max lengths are 8, 4, 4, 4 and 12, or 32 characters in all. Joined with dashes, the key sent
     * to the server is 36 characters long.
     */
    TextField keyPart1;
    TextField keyPart2;
    TextField keyPart3;
    TextField keyPart4;
    TextField keyPart5;
    /**
     * Seconds since the last key was sent. It grows only while processing is set, and reaching 10
     * triggers showFailure.
     */
    float elapsed = 0;
    /**
     * Set when a valid key is sent and cleared by showFailure. While it is false, elapsed does not
     * advance.
     */
    boolean processing = false;
    Label processingLabel;
    TextButton topButton;
    TextButton shuffleButton;
    /**
     * update returns at once unless this is true. hide clears it, which stops focus jumps and the
     * timeout once the menu is gone.
     */
    boolean active;
    TextField saveSearchField;
    TextButton getSaveButton;
    // set once a key part is complete, so focus only moves on once
    boolean part1Full;
    boolean part2Full;
    boolean part3Full;
    boolean part4Full;
    private TextButton pasteButton;

    public RecoverMenu(MainGame game) {
        super(game);
    }

    /**
     * Reports a failed recovery. It shows a red message, plays the error sound, sets
     * settingsScreen.delta to 0.01f (as an invalid key does) and puts either the button or the
     * no-connection label back.
     */
    public final void showFailure() {
        final String res = game.i18nBundle.get("failed");
        FadingLabel.show(res, game.mediumLabelStyle, root, Color.RED);
        game.upgradeManager.playSound("Menu-Error", true, 1);
        game.settingsScreen.delta = 0.01f;
        processingLabel.remove();
        // Resetting elapsed and clearing processing together stops update from calling this again
        // on the next frame.
        elapsed = 0;
        // The restored widget sits in the same centred slot as the processing label, so only one
        // of the three is shown there at a time.
        if (game.screenLayers.settingsMenu.flagged) {
            //recover button
            root.addActor(recoverButton);
        } else {
            root.addActor(noConnectionLabel);
        }
        processing = false;
    }

    @Override
    public final void hide() {
        active = false;
        root.remove();

        // The second argument asks for an identity comparison, so only this exact panel is removed
        // from the list.
        game.screenLayers.panels.removeValue(this, true);

        // hide the on-screen keyboard when dismissed
        if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
            Gdx.input.setOnscreenKeyboardVisible(false);
        }
        popup.finishAllActions();
        game.upgradeManager.playSound("Menu-Click-Low", true, 1);
        FadingLabel.hide();
    }

    @Override
    public final void build2() {
        root = new Group();
        root.setTransform(false);

        Image background = new Image(skin.getDrawable("ui/trans_pixel_half"));
        background.setSize(game.screenWidth, game.screenHeight);
        root.addActor(background);

        // A tap anywhere on the dimmed backdrop dismisses the menu.
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                hide();
                super.clicked(e, x, y);
            }
        });

        keyPart1 = new TextField("", game.currencyInputStyle);
        keyPart1.setWidth(300);
        keyPart1.setAlignment(1);

        keyPart2 = new TextField("", game.currencyInputStyle);
        keyPart2.setWidth(150);
        keyPart2.setAlignment(1);
        // Each field starts 30px right of the previous one. From keyPart1 at x 0 this gives x
        // values 330, 510, 690 and 870, and keyPart5 ends at 1320.
        keyPart2.setX(keyPart1.getX() + keyPart1.getWidth() + 30);

        keyPart3 = new TextField("", game.currencyInputStyle);
        keyPart3.setWidth(150);
        keyPart3.setAlignment(1);
        keyPart3.setX(keyPart2.getX() + keyPart2.getWidth() + 30);

        keyPart4 = new TextField("", game.currencyInputStyle);
        keyPart4.setWidth(150);
        keyPart4.setAlignment(1);
        keyPart4.setX(keyPart3.getX() + keyPart3.getWidth() + 30);

        keyPart5 = new TextField("", game.currencyInputStyle);
        keyPart5.setWidth(450);
        keyPart5.setAlignment(1);
        keyPart5.setX(keyPart4.getX() + keyPart4.getWidth() + 30);


        // Width 1320 is exactly the span of the five fields computed above. The height is one
        // field, centred horizontally at three quarters of the screen height.
        popup = new TabbedBox(game, 1320, keyPart1.getHeight(), game.screenWidth / 2f, game.screenHeight * 0.75f, null);
        popup.root = root;

        // All five fields share one listener and one filter from effectPool. effectPool.pasting is
        // raised around clipboard pastes below.
        keyPart1.addListener(game.effectPool.keyListener);
        keyPart2.addListener(game.effectPool.keyListener);
        keyPart3.addListener(game.effectPool.keyListener);
        keyPart4.addListener(game.effectPool.keyListener);
        keyPart5.addListener(game.effectPool.keyListener);

        keyPart1.setTextFieldFilter(game.effectPool.keyFilter);
        keyPart2.setTextFieldFilter(game.effectPool.keyFilter);
        keyPart3.setTextFieldFilter(game.effectPool.keyFilter);
        keyPart4.setTextFieldFilter(game.effectPool.keyFilter);
        keyPart5.setTextFieldFilter(game.effectPool.keyFilter);

        popup.addToTab(keyPart1, 0);
        popup.addToTab(keyPart2, 0);
        popup.addToTab(keyPart3, 0);
        popup.addToTab(keyPart4, 0);
        popup.addToTab(keyPart5, 0);

        // These lengths must match the 8-4-4-4-12 checks in the Recover listener, in
        // pasteFromClipboard and in update. Changing one group means changing them all.
        keyPart1.setMaxLength(8);
        keyPart2.setMaxLength(4);
        keyPart3.setMaxLength(4);
        keyPart4.setMaxLength(4);
        keyPart5.setMaxLength(12);

        pasteButton = new TextButton("", game.buttonStyle);

        pasteButton.setSize(keyPart1.getHeight(), keyPart1.getHeight());
        // The square button, one field high, sits 35px to the right of the popup's right edge and
        // is centred vertically on the popup.
        pasteButton.setPosition(
            popup.centerX + popup.width / 2f + 35,
            popup.centerY - pasteButton.getHeight() / 2f
        );
        pasteButton.getLabelCell().padBottom(8);

        root.addActor(pasteButton);

        pasteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                game.upgradeManager.playSound("Menu-Click", false, 1);

                // With no clipboard the click only plays the sound.
                if (Gdx.app.getClipboard() != null) {
                    // pasting is set before the fields are filled and cleared after the try/catch,
                    // so it is lowered even when the paste throws.
                    game.effectPool.pasting = true;
                    try {
                        if (pasteFromClipboard()) {
                            String res = game.i18nBundle.get("pasted_from_clipboard");
                            FadingLabel.show(res, game.mediumLabelStyle, root, Color.RED);
                        } else {
                            String res = game.i18nBundle.get("pasting_failed");
                            FadingLabel.show(res, game.mediumLabelStyle, root, Color.RED);
                        }
                    } catch (Exception ex) {
                        String res = game.i18nBundle.get("pasting_failed");
                        FadingLabel.show(res, game.mediumLabelStyle, root, Color.RED);
                    }
                    game.effectPool.pasting = false;
                }

                super.clicked(e, x, y);
            }
        });

        Image pasteImage = new Image(skin.getDrawable("social/paste"));
        // The icon is inset 15px on each side: the button size minus 30, placed at 15, 15.
        pasteImage.setSize(pasteButton.getWidth() - 30, pasteButton.getHeight() - 30);
        pasteButton.addActor(pasteImage);
        pasteImage.setPosition(15, 15);


        // Focus traversal is disabled so Tab or Enter does not move between fields. update does
        // the focus movement instead.
        keyPart1.setFocusTraversal(false);
        keyPart2.setFocusTraversal(false);
        keyPart3.setFocusTraversal(false);
        keyPart4.setFocusTraversal(false);
        keyPart5.setFocusTraversal(false);

        Label sep1 = new Label("-", game.mediumLabelStyle);
        // Each dash sits 5px after the end of its field, at x 305, 485, 665 and 845, inside the
        // 30px gaps.
        sep1.setPosition(keyPart1.getX() + keyPart1.getWidth() + 5, 15);
        popup.addToTab(sep1, 0);

        Label sep2 = new Label("-", game.mediumLabelStyle);
        sep2.setPosition(keyPart2.getX() + keyPart2.getWidth() + 5, 15);
        popup.addToTab(sep2, 0);

        Label sep3 = new Label("-", game.mediumLabelStyle);
        sep3.setPosition(keyPart3.getX() + keyPart3.getWidth() + 5, 15);
        popup.addToTab(sep3, 0);

        Label sep4 = new Label("-", game.mediumLabelStyle);
        sep4.setPosition(keyPart4.getX() + keyPart4.getWidth() + 5, 15);
        popup.addToTab(sep4, 0);

        recoverButton = new TextButton(game.i18nBundle.get("recover_button"), game.largeButtonStyle);
        recoverButton.setSize(recoverButton.getLabel().getWidth() + 70, recoverButton.getLabel().getHeight() + 30);
        recoverButton.getLabelCell().padBottom(2.5f * game.langOffsetE + 5);

        // Placed below the popup: the popup's bottom edge, minus 50, minus the button height,
        // minus 9.
        recoverButton.setPosition(game.screenWidth / 2f - recoverButton.getWidth() / 2f, popup.centerY - popup.height / 2f - 50f - recoverButton.getHeight() - 9f);
        root.addActor(recoverButton);

        processingLabel = new Label(game.i18nBundle.get("recover_processing"), game.mediumLabelStyle);
        // Centred on the Recover button, because it takes the button's place while a request is
        // pending.
        processingLabel.setPosition(game.screenWidth / 2f - processingLabel.getWidth() / 2f, recoverButton.getY() + recoverButton.getHeight() / 2f - processingLabel.getHeight() / 2f);

        recoverButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {

                // When showHints is false, this button sends nothing.
                if (!game.showHints) {
                    super.clicked(e, x, y);
                    return;
                }

                String part1 = keyPart1.getText();
                String part2 = keyPart2.getText();
                String part3 = keyPart3.getText();
                String part4 = keyPart4.getText();
                String part5 = keyPart5.getText();

                // Code is not valid
                if (!(part1.length() == 8 && part2.length() == 4 && part3.length() == 4 && part4.length() == 4 && part5.length() == 12)) {
                    // A wrong-length key gets the error sound and the same settingsScreen.delta
                    // value as showFailure, but no message and no request.
                    game.upgradeManager.playSound("Menu-Error", true, 1);
                    game.settingsScreen.delta = 0.01f;
                    super.clicked(e, x, y);
                    return;
                }

                game.upgradeManager.playSound("Menu-Click", true, 1);

                // The five parts are joined with single dashes, in the same 8-4-4-4-12 form that
                // pasteFromClipboard accepts.
                game.serverClient.recoverSave(part1 + "-" + part2 + "-" + part3 + "-" + part4 + "-" + part5);

                // Removing the button stops a second request while this one is pending. Zeroing
                // elapsed starts the 10-second timeout in update.
                recoverButton.remove();
                root.addActor(processingLabel);
                elapsed = 0;
                processing = true;

                // On Android and iOS the on-screen keyboard is closed once the key is sent.
                if (Gdx.app.getType() == Application.ApplicationType.Android || Gdx.app.getType() == Application.ApplicationType.iOS) {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
                super.clicked(e, x, y);
            }
        });

        noConnectionLabel = new Label(game.i18nBundle.get("no_connection_to_server"), game.smallLabelStyle);
        noConnectionLabel.setColor(Color.RED);
        noConnectionLabel.setPosition(game.screenWidth / 2f - noConnectionLabel.getWidth() / 2f, recoverButton.getY() + recoverButton.getHeight() / 2f - noConnectionLabel.getHeight() / 2f);


        Label heading = new Label(game.i18nBundle.get("recover1"), game.largeLabelStyle);
        heading.setPosition(game.screenWidth / 2f - heading.getWidth() / 2f, popup.centerY + popup.height / 2f + 45);
        root.addActor(heading);

        Label info1 = new Label(game.i18nBundle.get("recover2"), game.smallLabelStyle);

        // pack() resizes the label to its preferred size, so the wrap width is set again
        // afterwards. The packed height is then used to place the label. With langOffsetE at 10
        // the width is 1000.
        info1.setWidth(game.langOffsetE * 40 + 600);
        info1.setWrap(true);
        info1.setAlignment(1);
        info1.pack();
        info1.setWidth(game.langOffsetE * 40 + 600);

        // The text goes under the Recover button with a 25px gap: minus the label height, minus
        // 50, plus 25.
        info1.setPosition(game.screenWidth / 2f - info1.getWidth() / 2f, recoverButton.getY() - info1.getHeight() - 50f + 25);
        root.addActor(info1);

        // These extra controls are built only when showHints is false, the same case in which the
        // Recover button sends nothing.
        if (!game.showHints) {
            shuffleButton = new TextButton("shuffle", game.buttonStyle);
            topButton = new TextButton("top", game.buttonStyle);

            shuffleButton.setPosition(game.screenWidth / 2f - shuffleButton.getWidth(), 50);
            topButton.setPosition(shuffleButton.getX() + shuffleButton.getWidth(), 50);

            shuffleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent e, float x, float y) {
                    // Any list already shown is removed before a new fetch. shuffle passes 1 to
                    // fetchSaves and top passes 0.
                    if (savesPane != null) {
                        savesPane.remove();
                    }
                    game.serverClient.fetchSaves(1);
                    super.clicked(e, x, y);
                }
            });

            topButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent e, float x, float y) {
                    if (savesPane != null) {
                        savesPane.remove();
                    }
                    game.serverClient.fetchSaves(0);
                    super.clicked(e, x, y);
                }
            });

            saveSearchField = new TextField("", game.currencyInputStyle);
            saveSearchField.setSize(900, 80);

            getSaveButton = new TextButton("get save", game.buttonStyle);

            saveSearchField.setPosition(shuffleButton.getX(), topButton.getY() + 150);
            // The get-save button lines up with the right edge of the search field and sits on top
            // of it.
            getSaveButton.setPosition(saveSearchField.getX() + saveSearchField.getWidth() - getSaveButton.getWidth(), saveSearchField.getY() + saveSearchField.getHeight());

            getSaveButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent e, float x, float y) {
                    // The search text is sent as typed, with none of the length checks the Recover
                    // button applies.
                    game.serverClient.recoverSaveTest(saveSearchField.getText());
                    super.clicked(e, x, y);
                }
            });
        }

    }

    /**
     * Fills the five fields from the clipboard and returns true only when the contents form one
     * whole key. Any exception, such as null contents failing in matches, ends in false with the
     * fields unchanged.
     */
    final boolean pasteFromClipboard() {
        try {
            Clipboard c = Gdx.app.getClipboard();
            if (c == null) return false;

            String rawText = c.getContents();

            // Only letters, digits, underscores and dashes may appear. An empty string passes this
            // test but then fails the part count.
            if (!rawText.matches("^[a-zA-Z0-9_\\-]*$")) return false;


            // Splits on runs of dashes, so a double dash acts as one separator. A leading dash
            // gives an empty first part, which fails the length check.
            String[] parts = rawText.split("[-]+");

            if (parts.length != 5) return false;

            // Each part must match its field's max length exactly, so 8, 4, 4, 4 and 12
            // characters, 32 in all.
            if (!(parts[0].length() == 8 && parts[1].length() == 4 && parts[2].length() == 4 && parts[3].length() == 4 && parts[4].length() == 12)) {
                return false;
            }

            keyPart1.setText(parts[0]);
            keyPart2.setText(parts[1]);
            keyPart3.setText(parts[2]);
            keyPart4.setText(parts[3]);
            keyPart5.setText(parts[4]);

            // Focus goes to the last field with the cursor after its twelfth character, ready for
            // Recover.
            game.stage.setKeyboardFocus(keyPart5);

            keyPart5.setCursorPosition(keyPart5.getMaxLength());

            // Marking the first four parts full keeps update from running its focus jumps for
            // these fields on the next frame.
            part1Full = true;
            part2Full = true;
            part3Full = true;
            part4Full = true;


            return true;

        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * Runs every frame. When a field reaches its max length, focus moves to the next field once
     * and the field's flag is set. Deleting a character clears the flag, so filling the field
     * again moves focus again. For example, typing the 8th character of keyPart1 moves focus to
     * keyPart2.
     */
    public final void update(float delta) {
        if (!active) return;

        //move between inputs

        if (!part1Full && keyPart1.getText().length() == 8) {
            game.stage.setKeyboardFocus(keyPart2);
            part1Full = true;
        }

        if (!part2Full && keyPart2.getText().length() == 4) {
            game.stage.setKeyboardFocus(keyPart3);
            part2Full = true;
        }

        if (!part3Full && keyPart3.getText().length() == 4) {
            game.stage.setKeyboardFocus(keyPart4);
            part3Full = true;
        }

        if (!part4Full && keyPart4.getText().length() == 4) {
            game.stage.setKeyboardFocus(keyPart5);
            part4Full = true;
        }

        // Flags are cleared after the jump checks, so a field that is still full this frame stays
        // marked and does not pull focus again.
        if (keyPart1.getText().length() < 8) part1Full = false;
        if (keyPart2.getText().length() < 4) part2Full = false;
        if (keyPart3.getText().length() < 4) part3Full = false;
        if (keyPart4.getText().length() < 4) part4Full = false;


        // At 60 frames a second with delta near 0.0167, the timeout fires after about 600 frames.
        // showFailure then zeroes elapsed, so it fires only once per request.
        if (processing) elapsed += delta;
        if (elapsed >= 10) {
            showFailure();
        }

    }

}

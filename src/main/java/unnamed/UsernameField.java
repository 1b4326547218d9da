/*
 * Holds two input hooks for a username text field. A click listener opens the on-screen keyboard
 * on Android. A filter accepts only ASCII letters, digits, underscore and hyphen, and plays a
 * sound through game.upgradeManager for each accepted character while pasting is false.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class UsernameField {

    MainGame game;

    public UsernameField(MainGame game) {
        this.game = game;
    }

    public ClickListener keyListener = new ClickListener() {
        @Override
        public final void clicked(InputEvent event, float x, float y) {

            if (Gdx.app.getType() == Application.ApplicationType.Android)
                Gdx.input.setOnscreenKeyboardVisible(true);

            // Calling super keeps ClickListener's default click handling after the keyboard
            // request.
            super.clicked(event, x, y);
        }
    };

    public boolean pasting = false;

    public TextField.TextFieldFilter keyFilter = new TextField.TextFieldFilter() {
        @Override
        public final boolean acceptChar(TextField textField, char c) {

            // The pattern is tested on a single character, so it passes exactly one character from
            // the set: '-' and '_' pass, while a space or 'é' is rejected.
            if (Character.toString(c).matches("^[a-zA-Z0-9_\\-]*$")) {

                // The sound is skipped only while pasting is true; this keyFilter never sets it.
                if (!pasting) {
                    game.upgradeManager.playSound("Textbox-Appear", true, 1);
                }

                return true;
            }

            // A rejected character is dropped without a sound.
            return false;
        }
    };
}

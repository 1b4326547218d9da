package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A short message in the middle of a group: it fades in, stays two seconds and fades out. Only
 * one shows at a time; a new one replaces the one still showing.
 */
public final class FadingLabel {

    private static Label current;

    private FadingLabel() {
    }

    public static void show(String text, Label.LabelStyle style, Group parent, Color color) {
        // The previous label goes first, so current never refers to more than one live label.
        hide();
        Label label = new Label(text, style);
        // Alpha starts at 0, so the fadeIn action brings the label up from invisible.
        label.setColor(color.r, color.g, color.b, 0.0F);
        // The message catches no taps, which go on to the actors under it.
        label.setTouchable(Touchable.disabled);
        label.pack();
        // A group with no width or height yet falls back to the centre of the 1920x1080 view.
        label.setPosition(parent.getWidth() > 0 ? parent.getWidth() / 2.0F - label.getWidth() / 2.0F : 960.0F - label.getWidth() / 2.0F,
                parent.getHeight() > 0 ? parent.getHeight() / 2.0F - label.getHeight() / 2.0F : 540.0F - label.getHeight() / 2.0F);
        // Whole life is 0.2 + 2.0 + 0.4 = 2.6 s; current still refers to the label after it
        // removes itself, and a later hide() just removes it again.
        label.addAction(Actions.sequence(Actions.fadeIn(0.2F), Actions.delay(2.0F), Actions.fadeOut(0.4F), Actions.removeActor()));
        parent.addActor(label);
        current = label;
    }

    /** Takes the message away at once. */
    public static void hide() {
        if (current != null) {
            current.clearActions();
            current.remove();
            current = null;
        }
    }
}

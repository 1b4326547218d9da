/*
 * Panel that invites the player to share a victory screenshot. build2 creates one root group, a
 * backdrop, a shade, the message label and two tabbed boxes bound to that root, the second holding
 * the share button in tab 0. hide cancels touch focus, removes the root and finishes both boxes'
 * pending actions.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public final class ShareVictoryPanel extends Panel {
    private Image background;
    private Image shade;
    private Group root;
    private TabbedBox frame;
    private Label message;
    private TextButton shareButton;
    private TabbedBox buttonBox;

    public ShareVictoryPanel(MainGame game) {
        super(game);
    }

    @Override
    public final void hide() {
        stage.cancelTouchFocus();
        root.remove();
        frame.finishAllActions();
        buttonBox.finishAllActions();
    }

    @Override
    public final void build2() {
        root = new Group();
        background =  new Image(skin.getDrawable("ui/trans_pixel_half"));
        // Sized to cover the whole 1920 by 1080 layout.
        background.setSize(1920.0F, 1080.0F);

        shade = new Image(skin.getDrawable("ui/trans_pixel_half"));
        message = new Label("Wow! Tell your friends about your victory!", game.largeLabelStyle);
        frame = new TabbedBox(game, 0.0F, 0.0F, 0.0F, 0.0F, null);
        frame.root = root;
        // Holds the share button in tab 0 and, like the frame, uses the same root group.
        buttonBox = new TabbedBox(game, 0.0F, 0.0F, 0.0F, 0.0F, null);
        shareButton = new TextButton("Share Screenshot", game.largeButtonStyle);
        buttonBox.addToTab(shareButton, 0);
        buttonBox.root = root;
    }
}

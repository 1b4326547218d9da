/*
 * Builds a full-screen backdrop group from skin drawables: two 1920x1080 background images with a
 * logo on top, all set to take touches. build2 creates the actors and hide detaches the group.
 * DisableTouchCallback and HideCallback act on the public image fields from outside, so build2
 * must have run before either is used.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class BackgroundScreen extends Panel {
    public Group root;
    public Image background;
    public Image backgroundLow;
    public Image logo;

    public BackgroundScreen(MainGame game) {
        super(game);
    }

    @Override
    public final void hide() {
        // Only detaches root from its parent, so the actors and fields built in build2 stay in
        // place.
        this.root.remove();
    }

    @Override
    public final void build2() {
        root = new Group();
        root.setTransform(false);
        this.background = new Image(skin.getDrawable("bgdraw/bgt"));
        this.background.setSize(1920, 1080);
        this.backgroundLow = new Image(skin.getDrawable("bgdraw/bgt_low"));
        this.backgroundLow.setSize(1920, 1080);
        this.logo = new Image(skin.getDrawable("bgdraw/logo"));
        this.logo.setSize(1440, 507);
        // The logo's top edge ends at 525 + 507 = 1032, which is 48 below the 1080 screen top.
        this.logo.setPosition(234, 525);
        // The add order sets the draw order: backgroundLow is drawn over background, and the logo
        // over both.
        root.addActor(this.background);
        root.addActor(this.backgroundLow);
        root.addActor(this.logo);
        this.background.setTouchable(Touchable.enabled);
        this.backgroundLow.setTouchable(Touchable.enabled);
        this.logo.setTouchable(Touchable.enabled);
    }
}

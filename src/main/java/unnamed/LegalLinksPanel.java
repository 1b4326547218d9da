package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
*
* 
* The Legal Links UI
*
*/
public final class LegalLinksPanel extends Panel {
/** The Group associated with this UI. */	
Group root;

/** The Actor that contains the UI. */
public TabbedBox menu;

/** The privacy policy label. */ 
Label privacyLabel;

/** The terms of service label. */ 
Label termsLabel;

/** The impressum label. */ 
Label impressumLabel;

/**
* Create the panel.
* 
* 
* @param g The MainGame this object is associated with.
*/
public LegalLinksPanel(MainGame g) {
	super(g);
}

/**
 * Detaches the UI, then completes any pending actions on the menu so it does not carry half-run
 * animations into the next time it is shown.
 */
@Override
public final void hide() {
	root.remove();
	menu.finishAllActions();
	
}

@Override
public final void build2() {
	root = new Group();
	// Transform is turned off so the group's children are drawn without per-group matrix changes.
	// The group itself then cannot be scaled or rotated.
	root.setTransform(false);
	menu = new TabbedBox(game, 0,0,0,0,null);
	menu.root = root;
	
	privacyLabel = new Label("", game.mediumLabelStyle);
	// Each label opens its page in the platform's browser or URI handler when clicked. Its text
	// starts empty and has to be set elsewhere.
	privacyLabel.addListener(new ClickListener() {
		public void clicked(final InputEvent event, final float x, final float y) {
			Gdx.net.openURI("http://studio.example/privacypolicy");
			super.clicked(event, x, y);
		}
	});
	
	termsLabel = new Label("", game.mediumLabelStyle);
	termsLabel.addListener(new ClickListener() {
		public void clicked(final InputEvent event, final float x, final float y) {
			Gdx.net.openURI("http://studio.example/termsofservice");
			super.clicked(event, x, y);
		}
	});
	
	impressumLabel = new Label("", game.mediumLabelStyle);
	impressumLabel.addListener(new ClickListener() {
		public void clicked(final InputEvent event, final float x, final float y) {
			Gdx.net.openURI("http://studio.example/impressum");
			super.clicked(event, x, y);
		}
	});
}
}

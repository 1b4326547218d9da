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
 * Opens beside the settings window, above the consent panel, one link a line.
 */
public final void show() {
	privacyLabel.setText("Privacy Policy");
	termsLabel.setText("Terms of Service");
	impressumLabel.setText("Impressum");
	Label[] links = {privacyLabel, termsLabel, impressumLabel};
	float width = 0;
	for (Label link : links) {
		link.pack();
		width = Math.max(width, link.getWidth() + 40);
	}
	float height = links.length * 55 + 20;
	TabbedBox settings = game.screenLayers.settingsMenu.window;
	menu.clearContent();
	menu.setBounds(width, height, settings.centerX - settings.width / 2 - 90 - width / 2,
			game.sceneUpdater.padding + game.gapX * 3 + 220 + height / 2);
	menu.positionTabChildren(0);
	menu.detach();
	menu.attach();
	for (int i = 0; i < links.length; i++) {
		links[i].setPosition(20, height - 10 - 55 * (i + 1));
		menu.addToTab(links[i], 0);
	}
	stage.addActor(root);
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

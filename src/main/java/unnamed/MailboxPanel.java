/*
 * Shows a tabbed mailbox box over a half-transparent backdrop that covers the 1920x1080 screen.
 * build2 creates the backdrop and the TabbedBox and links them through dialog.root. hide takes the
 * container off the stage and drops the panel from game.screenLayers.panels. A click on the
 * backdrop runs hide.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class MailboxPanel extends Panel{
	public MailboxPanel(final MainGame game){
		super(game); 
	}

	private Group container;

	private TabbedBox dialog;
	
	private float boxWidth;

	@Override
	public final void hide(){
		// Touch focus is cancelled before the container leaves the stage, and finishAllActions
		// ends any animation still running on the box.
		stage.cancelTouchFocus();
		container.remove();
		game.screenLayers.panels.removeValue(this, true);
		dialog.finishAllActions();
	}

	@Override
	public final void build2(){

		container = new Group();
		container.setTransform(false);
		Drawable temp = skin.getDrawable("ui/trans_pixel_half");
		Image image = new Image(temp);

		image.setSize(1920, 1080);
		container.addActor(image);

		// Clicking the dimmed background closes the panel
		ClickListener clickListener = new ClickListener(){
			@Override
			public final void clicked (InputEvent event, float x, float y) {
				hide();
				super.clicked (event, x, y);
			}
		};
		image.addListener(clickListener);
	
		// Width comes from game.bottomY and height from game.topY. The x argument starts at 1920
		// and subtracts half the width, the padding and both gaps. The same clickListener is also
		// handed to the box.
		boxWidth = game.bottomY;
		dialog = new TabbedBox(game, boxWidth, game.topY,
				1920 - (boxWidth / 2) - game.sceneUpdater.padding - game.gapX - game.offsetX , game.topY /2 + game.sceneUpdater.padding + game.gapX, clickListener);

		dialog.setTitle("Mailbox");
		
		Drawable temp3 = skin.getDrawable("box/reiter_icons/legal");
		Image image3 = new Image(temp3);
		dialog.addTab(image3);
		 
		temp3 = skin.getDrawable("box/reiter_icons/legal");
		image3 = new Image(temp3);
		dialog.addTab(image3);
		
		temp3 = skin.getDrawable("box/reiter_icons/legal");
		image3 = new Image(temp3);
		dialog.addTab(image3);
		
		dialog.layoutTabs();

		dialog.root = container;
	}
}

/*
 * Shows the player's saved name, read through liveSave.getAl, inside a TabbedBox. show lays the
 * name out before adding the container. The box itself is shown only when a name exists, so an
 * empty name leaves just the container on the stage.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class PlayerNamePanel extends Panel{
	private Group container;
	private TabbedBox dialog;
	private Label nameLabel;
	private Label subtitleLabel;
	private Image nightmareIcon;
	private Image backIcon;
	
	public PlayerNamePanel(final MainGame game){
	 super(game);
	}
		
	public final void show(){
		layoutName();
		stage.addActor(container);
		if(!game.gameData.liveSave.getAl().equals("")){
			dialog.show();
		}
	}
	
	private void layoutName(){
		// Content is cleared on every call, so repeated show calls do not stack copies of the
		// label.
		dialog.clearContent();
		if(!game.gameData.liveSave.getAl().equals("")){
			nameLabel.setText(game.gameData.liveSave.getAl());
			nameLabel.pack();
			nameLabel.setX(6);
			nameLabel.setY(game.langOffsetA + -2);
			// The box is 12 pixels wider than the label and 11 pixels shorter. Its x works out to
			// 1644 minus the padding, and its y to 808 plus twice the padding.
			dialog.setBounds(nameLabel.getWidth() + 4 * 3, nameLabel.getHeight() - 15 + 2 * 2, 1670 - game.sceneUpdater.padding - 18 - 8,
					game.sceneUpdater.padding + 200 + game.sceneUpdater.padding + 18 + 125 * 2 + 350 - 10);
			dialog.positionTabChildren(0);
			dialog.addToTab(nameLabel, 0);
		}
		dialog.root = container;
	}
	
	@Override
	public final void hide(){
		container.remove();
		dialog.finishAllActions();
	}
	
	@Override
	public final void build2(){
		container = new Group();
		container.setTransform(false);
		
		nameLabel = new Label("name", game.largeLabelStyle);
		dialog = new TabbedBox(game, 100, 100, 960, 540, null);
		dialog.root = container;
		
		Drawable temp = skin.getDrawable("box/nightmare3");
		nightmareIcon = new Image(temp);
		nightmareIcon.setTouchable(Touchable.disabled);
		nightmareIcon.setSize(130, 132);
		
		temp = skin.getDrawable("box/back");
		backIcon = new Image(temp);
		backIcon.setSize(50, 50);
		backIcon.setTouchable(Touchable.disabled);
		// Origin alignment 1 is the centre, so a scaleX of -1 mirrors the back icon horizontally
		// in place.
		backIcon.setOrigin(1);
		backIcon.setScaleX(-1);
		
		subtitleLabel = new Label("", game.largeLabelStyle);
		
	}
}

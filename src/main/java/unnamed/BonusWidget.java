/*
 * Shows a potion icon with a count label to its right, in a scene2d group sized to fit both.
 * setAmount rebuilds the children on each call, so one instance can be reused for different
 * counts.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class BonusWidget extends Group {

    private MainGame game;
    private Label countLabel;
    private Image potionIcon;

    public BonusWidget(MainGame game) {

        this.game = game;

        countLabel = new Label("", game.mediumLabelStyle);
        potionIcon = new Image(game.skin.getDrawable("consumables/dark_potion"));
    }

    public final void setAmount(int count) {

        clear();
        // clear() drops the old children and remove() detaches the group from its parent, so the
        // caller must add it to a stage again after each call.
        remove();

        potionIcon.setSize(55, 55);
        potionIcon.setPosition(0, 0);

        countLabel.setText(String.valueOf(count));
        countLabel.pack();

        countLabel.setPosition(potionIcon.getX() + potionIcon.getWidth() + 6, -5);
        addActor(countLabel);
        addActor(potionIcon);

        // Width is the label width plus a 6-pixel gap plus the 55-pixel icon; a label 20 wide
        // gives 81.
        setWidth(countLabel.getWidth() + 6 + potionIcon.getWidth());
        setHeight(potionIcon.getHeight());
    }
}

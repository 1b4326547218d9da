/*
 * Shows up to three reward amounts in a scene2d group, each as an icon with its count. From left
 * to right the order is gold, ruby, darkstone, and an amount not above zero is left out.
 * setRewards rebuilds the children on each call so a pooled instance can be reused. It places
 * items leftward from x = 0 at negative positions while summing the width, then shifts every child
 * right by that width so the row spans 0 to width. Label heights follow the language offset
 * game.langOffsetD.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class PriceDisplay extends Group {

    private MainGame game;
    private Label goldLabel, rubyLabel, darkstoneLabel;
    private Image goldIcon, rubyIcon, darkstoneIcon;

    public PriceDisplay(MainGame game) {

        this.game = game;

        goldLabel = new Label("", game.mediumLabelStyle);
        rubyLabel = new Label("", game.mediumLabelStyle);
        darkstoneLabel = new Label("", game.mediumLabelStyle);

        goldIcon = new Image(game.skin.getDrawable("box/gold"));
        rubyIcon = new Image(game.skin.getDrawable("box/ruby"));
        darkstoneIcon = new Image(game.skin.getDrawable("box/darkstone"));

        goldIcon.setSize(45, 45);
        rubyIcon.setSize(50, 50);
        darkstoneIcon.setSize(52, 52);
    }

    public final void setRewards(long gold, int ruby, int darkstone) {

        clear();
        // remove() detaches the group from its parent, so the caller must add it again after each
        // update.
        remove();

        goldLabel.setText(String.valueOf(gold));
        rubyLabel.setText(String.valueOf(ruby));
        darkstoneLabel.setText(String.valueOf(darkstone));

        goldLabel.pack();
        rubyLabel.pack();
        darkstoneLabel.pack();

        // Items are laid out right to left from x = 0, then shifted right by the total width
        float width = 0;

        // Darkstone is rightmost: its label ends at x = 0 and its icon sits 4 pixels to the
        // label's left.
        if (darkstone > 0) {
            darkstoneLabel.setX(0 - darkstoneLabel.getWidth());
            width += darkstoneLabel.getWidth();
            darkstoneIcon.setX(darkstoneLabel.getX() - darkstoneIcon.getWidth() - 4);
            width += darkstoneIcon.getWidth() + 4;
            addActor(darkstoneIcon);
            addActor(darkstoneLabel);
        } else {
            // Without darkstone its icon's x is 0, so the ruby branch, which measures from
            // darkstoneIcon.getX(), starts at the right edge.
            darkstoneIcon.setX(0);
        }

        if (ruby > 0) {

            // A 9-pixel gap separates groups; no gap is added when ruby is the first item placed.
            if (darkstone > 0) {
                rubyLabel.setX(darkstoneIcon.getX() - rubyLabel.getWidth() - 9);
                width += rubyLabel.getWidth() + 9;
            } else {
                rubyLabel.setX(darkstoneIcon.getX() - rubyLabel.getWidth());
                width += rubyLabel.getWidth();
            }

            rubyIcon.setX(rubyLabel.getX() - rubyIcon.getWidth() - 4);
            width += rubyIcon.getWidth() + 4;
            addActor(rubyIcon);
            addActor(rubyLabel);
        } else {
            rubyIcon.setX(0);
        }

        if (gold > 0) {

            // Gold goes left of the last icon placed: darkstone's when only darkstone precedes it,
            // ruby's when ruby is shown, or x = 0, held by the zeroed ruby icon, when neither is.
            if (ruby == 0 && darkstone > 0) {
                goldLabel.setX(darkstoneIcon.getX() - goldLabel.getWidth() - 9);
                width += goldLabel.getWidth() + 9;
            } else if (ruby > 0) {
                goldLabel.setX(rubyIcon.getX() - goldLabel.getWidth() - 9);
                width += goldLabel.getWidth() + 9;
            } else {
                goldLabel.setX(rubyIcon.getX() - goldLabel.getWidth());
                width += goldLabel.getWidth();
            }

            goldIcon.setX(goldLabel.getX() - goldIcon.getWidth() - 7);
            width += goldIcon.getWidth() + 7;
            addActor(goldIcon);
            addActor(goldLabel);
        }

        // Only gold, with a label 30 wide: label at -30, icon at -30 - 45 - 7 = -82, width 82.
        // After the shift the icon starts at 0 and the label at 52. With all three amounts at zero
        // there are no children and the width stays 0.
        for (Actor actor: getChildren())
            actor.setX(actor.getX() + width);

        goldIcon.setY(1);
        rubyIcon.setY(1);
        darkstoneIcon.setY(-2);

        goldLabel.setY(-5 + game.langOffsetD);
        rubyLabel.setY(-5 + game.langOffsetD);
        darkstoneLabel.setY(-5 + game.langOffsetD);

        setWidth(width);
        // Height is the gold icon's 45 plus 4, so 49 whichever items are shown.
        setHeight(goldIcon.getHeight() + 4);
    }
}

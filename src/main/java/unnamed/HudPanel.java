/*
 * Builds a heads-up display out of two groups on the panel's stage. The box group holds three
 * currency boxes, each made of a background, an icon and a count label. The hp group holds a bar
 * background, a bar and a value label. build2 creates every actor and fills in the layout numbers,
 * so it must run before showHud, hide or reattach, which would otherwise touch null groups.
 * showHud and hide attach and detach both groups together, while reattach moves only the box
 * group.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class HudPanel extends Panel {

    public Label killsLabel;
    public Label bestLabel;

    public Label valueLabelA;
    public Label valueLabelB;
    public Label valueLabelC;

    private Group hpGroup;
    public Image hpBarBackground;
    public Group boxGroup;
    public Image goldBackground, rubyBackground, darkstoneBackground;
    public Image goldIcon, rubyIcon, darkstoneIcon;
    public Label goldCount, rubyCount, darkstoneCount;
    public Label hpLabel;
    public Image hpBar;

    /** layout data */
    public float[] slotXPositions;
    public float goldWidth, goldHeight;
    public float rubyWidth, rubyHeight;
    public float darkstoneWidth, darkstoneHeight;
    public float panelY;
    public float topY;

    /** utility fields */
    public float goldScale = 1f, rubyScale = 1f, darkstoneScale = 1f,
            hpScale = 1f, labelScale = 1f, iconScale = 1f;
    public float hpLabelOffset = 85f;
    /**
     * -1 stands for no index; reset puts both back to -1.
     */
    public int selectedIndex = -1, hoveredIndex = -1;

    public HudPanel(MainGame game) {
        super(game);
    }

    public final void showHud() {
        stage.addActor(hpGroup);
        stage.addActor(boxGroup);
    }

    @Override
    public final void hide() {
        hpGroup.remove();
        boxGroup.remove();
    }

    public final void reattach() {
        // remove and add again, so it is drawn on top
        boxGroup.remove();
        stage.addActor(boxGroup);
    }

    @Override
    public final void build2() {
        boxGroup = new Group();
        boxGroup.setTransform(false);
        hpGroup = new Group();
        hpGroup.setTransform(false);

        goldCount = new Label("0", game.largeLabelStyle);
        rubyCount = new Label("0", game.largeLabelStyle);
        darkstoneCount = new Label("0", game.largeLabelStyle);

        goldIcon = new Image(skin.getDrawable("box/gold"));
        rubyIcon = new Image(skin.getDrawable("box/ruby"));
        darkstoneIcon = new Image(skin.getDrawable("box/darkstone"));

        goldBackground = new Image(skin.getDrawable("box/money_bg"));
        rubyBackground = new Image(skin.getDrawable("box/money_bg"));
        darkstoneBackground = new Image(skin.getDrawable("box/money_bg"));

        // Each background is 50 wider than its count label's packed width (the label reads "0"
        // here) and 50 tall, placed 60 below the stage top. Its x is taken from the icon's x as it
        // stands now, before any icon is moved.
        goldBackground.setSize(goldCount.getWidth()+50, 50);
        goldBackground.setPosition(goldIcon.getX(), stage.getHeight()-60);

        rubyBackground.setSize(rubyCount.getWidth()+50, 50);
        rubyBackground.setPosition(rubyIcon.getX(), stage.getHeight()-60);

        darkstoneBackground.setSize(darkstoneCount.getWidth()+50, 50);
        darkstoneBackground.setPosition(darkstoneIcon.getX(), stage.getHeight()-60);

        // Backgrounds are added first, so the icons and counts added after them draw on top.
        boxGroup.addActor(goldBackground);
        boxGroup.addActor(rubyBackground);
        boxGroup.addActor(darkstoneBackground);
        boxGroup.addActor(goldIcon);
        boxGroup.addActor(rubyIcon);
        boxGroup.addActor(darkstoneIcon);
        boxGroup.addActor(goldCount);
        boxGroup.addActor(rubyCount);
        boxGroup.addActor(darkstoneCount);


        hpBarBackground = new Image(skin.getDrawable("box/hpbar_bg"));
        hpBar = new Image(skin.getDrawable("box/hpbar"));

        // The bar sits inside its background. The background spans x 16 to 474 and y 1026 to 1064,
        // and the bar starts at x 20, y 1030 and is 31 tall, so it ends at 1061. That leaves a 4
        // px inset on the left and below and 3 px above, and the bar starts only 1 px wide.
        hpBarBackground.setSize(458f, 38f);
        hpBarBackground.setPosition(16f, 1026f);
        hpGroup.addActor(hpBarBackground);

        hpBar.setSize(1f, 31f);
        hpBar.setPosition(20f, 1030f);
        hpGroup.addActor(hpBar);

        hpLabel = new Label("100", game.largeLabelStyle);
        // Centred on x 245, the middle of the bar background (16 + 458 / 2), using the measured
        // width of the text "100".
        hpLabel.setPosition(245f-hpLabel.getWidth()/2, game.stage.getHeight()-hpLabel.getHeight()+11f);
        hpGroup.addActor(hpLabel);

        goldWidth = 54f;
        goldHeight = 54f;
        rubyWidth = 62f;
        rubyHeight = 62f;
        darkstoneWidth = 63f;
        darkstoneHeight = 63f;

        goldIcon.setSize(goldWidth, goldHeight);
        rubyIcon.setSize(rubyWidth, rubyHeight);
        darkstoneIcon.setSize(darkstoneWidth, darkstoneHeight);

        panelY = 585f;
        topY = 1046f;



        // Twenty x positions. The bases for indices 0 to 18 step by 27 from 26, and each gets a
        // small extra that grows from 1 to 6.2. Index 19 uses 528 + 7.
        slotXPositions = new float[20];
        slotXPositions[0]  = 26f + 1f;
        slotXPositions[1]  = 53f + 1.3f;
        slotXPositions[2]  = 80f + 1.5f;
        slotXPositions[3]  = 107f + 1.6f;
        slotXPositions[4]  = 134f + 1.8f;
        slotXPositions[5]  = 161f + 2.1f;
        slotXPositions[6]  = 188f + 2.3f;
        slotXPositions[7]  = 215f + 2.5f;
        slotXPositions[8]  = 242f + 2.8f;
        slotXPositions[9]  = 269f + 2.9f;
        slotXPositions[10] = 296f + 3.1f;
        slotXPositions[11] = 323f + 3.4f;
        slotXPositions[12] = 350f + 3.5f;
        slotXPositions[13] = 377f + 3.6f;
        slotXPositions[14] = 404f + 3.8f;
        slotXPositions[15] = 431f + 3.9f;
        slotXPositions[16] = 458f + 5.7f;
        slotXPositions[17] = 485f + 6.1f;
        slotXPositions[18] = 512f + 6.2f;
        slotXPositions[19] = 528f + 7f;

        // These five labels are created here but added to neither group.
        killsLabel = new Label("kills", game.smallLabelStyle);
        bestLabel = new Label("best", game.smallLabelStyle);

        valueLabelA = new Label("", game.smallLabelStyle);
        valueLabelB = new Label("", game.smallLabelStyle);
        valueLabelC = new Label("", game.smallLabelStyle);
    }

    public final void reset() {
        // Actor.remove does nothing to an actor without a parent, so reset can run whether or not
        // these labels were ever shown.
        hoveredIndex = -1;
        selectedIndex = -1;
        killsLabel.remove();
        bestLabel.remove();
        valueLabelA.remove();
        valueLabelB.remove();
        valueLabelC.remove();
    }
}

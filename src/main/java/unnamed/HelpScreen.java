/*
 * Shows a small panel beside the settings window whose message depends on the saved consent answer
 * and on whether ads are disabled, with a button that opens the consent dialog again. build2 must
 * run first to create the group, panel, labels and button. show adds the group to the stage and
 * then calls layout, which picks the text, sizes the panel to its widest element and places the
 * children. hide detaches the group and finishes the panel's pending actions.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class HelpScreen extends Panel {
    Group root;
    TabbedBox panel;

    private Label bodyLabel;
    private Label titleLabel;
    private TextButton reviewButton;

    public HelpScreen(MainGame game) {
        super(game);
    }

    public final void layout() {
        // The first message is used only when getCr is nonzero (NewGameSetup's yes button stores
        // 1) and game.adsDisabled() is true; every other case gets the second message.
        if (game.gameData.liveSave.getCr() != 0 && game.adsDisabled()) {
            this.bodyLabel.setText(game.i18nBundle.get("consent_settings_1"));
        } else {
            this.bodyLabel.setText(game.i18nBundle.get("consent_settings_2"));
        }
        this.bodyLabel.pack();
        this.bodyLabel.setColor(Color.valueOf("#7DAFED"));
        this.titleLabel.setText(game.i18nBundle.get("consent_settings_top"));
        this.titleLabel.pack();
        // The panel width is the widest of body label, button and title plus 40, e.g. widths 300,
        // 250 and 420 give 460.
        float charWidth = Math.max(
                Math.max(bodyLabel.getWidth() + 40, reviewButton.getWidth() + 40), titleLabel.getWidth() + 40
        );
        this.panel.clearContent();
        // The horizontal term subtracts half the panel width from a point 90 left of the settings
        // window's left edge, which puts the panel's centre at that point.
        this.panel.setBounds(charWidth, 180,
                game.screenLayers.settingsMenu.window.centerX
                        - game.screenLayers.settingsMenu.window.width / 2.0F
                        - 90
                        - charWidth / 2,
                game.sceneUpdater.padding
                        + game.gapX
                        + 90
        );
        this.panel.positionTabChildren(0);
        this.panel.detach();
        this.panel.attach();
        this.panel.addToTab(reviewButton, 0);
        this.panel.addToTab(bodyLabel, 0);
        // The body label is centred and hung from the panel top, lowered by 2 plus both language
        // offsets.
        this.bodyLabel.setPosition(
                this.panel.width / 2.0F - bodyLabel.getWidth() / 2,
                panel.height - bodyLabel.getHeight() - 2 - game.langOffsetE - game.langOffsetA
        );
        this.reviewButton.setPosition(
                this.panel.width / 2.0F - reviewButton.getWidth() / 2,
                9
        );
        // The title sits 3 below the panel top and goes straight into the tab group rather than
        // through addToTab like the other two children.
        this.titleLabel.setPosition(
                this.panel.width / 2.0F - titleLabel.getWidth() / 2,
                panel.height - 3
        );
        this.panel.getTabGroup().addActor(titleLabel);
    }

    /** Opens beside the settings window, at its foot. */
    public final void show() {
        stage.addActor(root);
        // layout runs after the group is on the stage, so the text and sizes are refreshed on
        // every show.
        layout();
    }

    @Override
    public final void hide() {
        root.remove();
        panel.finishAllActions();
    }

    @Override
    public final void build2() {
        root = new Group();
        root.setTransform(false);
        panel = new TabbedBox(game, 0, 0, 0, 0, null);
        panel.root = root;
        titleLabel = new Label("", game.mediumLabelStyle);
        bodyLabel = new Label("", game.mediumLabelStyle);
        reviewButton = new TextButton(game.i18nBundle.get("consent_review"), game.buttonStyle);
        reviewButton.setSize(
                reviewButton.getLabel().getWidth() + 70,
                reviewButton.getLabel().getHeight() + 30
        );
        reviewButton.getLabelCell().padBottom(7 + game.langOffsetB);
        reviewButton.addListener(
                new ClickListener() {
                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        // Each click builds a fresh NewGameSetup, which loads its own atlas and
                        // fonts and shows the consent dialog again.
                        new NewGameSetup(game).build();
                        super.clicked(event, x, y);
                        return;
                    }
                }
        );
    }
}

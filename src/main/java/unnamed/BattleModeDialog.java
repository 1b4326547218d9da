/*
 * Presents a choice between two modes: a box that starts the next level battle, a box that starts
 * an endless run, and a back image that returns to the loadout and main menu. build2 creates every
 * actor once, so show can only run after it. show fills the labels, lays out both boxes and
 * enables touch. hide finishes running animations and disables touch at once, but removes the root
 * group only after a delay. The endless handler resets the shared LevelManager field by field and
 * derives the target, checkpoint and start levels from save values.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.io.PrintStream;

public final class BattleModeDialog extends Panel {

    /**
     * Parent of every actor this dialog puts on the stage; show adds it and hide removes it after
     * a delay, so one add or remove moves the whole dialog.
     */
    Group rootGroup;
    TextButton battleButton;
    TextButton endlessButton;
    Label battleLabel;
    Label endlessLabel;
    public TabbedBox battlePopup;
    public TabbedBox endlessPopup;
    Image battleImage;
    Image endlessImage;
    Image backImage;
    WarningGroup battleWarning;
    WarningGroup endlessWarning;
    RankBanner battleCard;
    RankBanner endlessCard;

    public BattleModeDialog(MainGame game) {
        super(game);
    }

    @Override
    public final void hide() {
        // Touch focus is cancelled first so that a press already in progress on a button cannot
        // complete as a click once closing begins.
        game.flushMessages();
        stage.cancelTouchFocus();
        ((Tween) Tween.call(new Callback() {
            @Override
            public final void run() {
                rootGroup.remove();
            }
        }).delay(game.critChance)).start(game.messageQueue);
        battlePopup.finishAllActions();
        endlessPopup.finishAllActions();
        battlePopup.detach();
        endlessPopup.detach();
        battleWarning.remove();
        endlessWarning.remove();
        // finishActions plays every fade to its end, so a warning shown later does not resume a
        // half-done fade.
        battleWarning.finishActions();
        endlessWarning.finishActions();
        slideBackIn();
        // Touch is turned off right away because the actors stay on the stage until the delayed
        // removal and could otherwise be clicked again during it.
        backImage.setTouchable(Touchable.disabled);
        battleButton.setTouchable(Touchable.disabled);
        endlessButton.setTouchable(Touchable.disabled);
        battleCard.hide();
        endlessCard.hide();
    }

    /**
     * Opens the choice: the level battle on the left, the endless run on the right, each in its
     * own box, and the back button sliding down from above the screen.
     */
    public final void show() {
        stage.cancelTouchFocus();
        stage.addActor(rootGroup);
        battleLabel.setText(game.i18nBundle.get("next") + " " + game.gameData.liveSave.getO());
        endlessLabel.setText(game.i18nBundle.get("endless"));
        // Boxes are centered 330 to the left and right of x 960, that is at 630 and 1290.
        layoutChoice(battlePopup, battleButton, battleImage, battleLabel, 960f - 330f);
        layoutChoice(endlessPopup, endlessButton, endlessImage, endlessLabel, 960f + 330f);
        battlePopup.show();
        endlessPopup.show();
        ((Tween.to(backImage, 0, game.dropChance)).target(stage.getHeight() - backImage.getHeight() - 20f)).start(game.messageQueue);
        backImage.setTouchable(Touchable.enabled);
        battleButton.setTouchable(Touchable.enabled);
        endlessButton.setTouchable(Touchable.enabled);
    }

    private void layoutChoice(TabbedBox box, TextButton button, Image image, Label label, float centerX) {
        box.clearContent();
        box.setBounds(560f, 620f, centerX, 540f);
        // Image and label are both centered on x 280, half of the 560 box width: the 300 wide
        // image starts at 130, and the label at 280 minus half its packed width.
        image.setSize(300f, 300f);
        image.setPosition(130f, 250f);
        box.addToTab(image, 0);
        label.pack();
        label.setPosition(280f - label.getWidth() / 2f, 170f);
        box.addToTab(label, 0);
        // The button is added last, covers the whole box and is fully transparent, so the whole
        // box area acts as the button while the image and label show through.
        button.setSize(box.width, box.height);
        button.setColor(1f, 1f, 1f, 0f);
        button.setPosition(0f, 0f);
        box.addToTab(button, 0);
    }

    /**
     * Returns the back image to y 1130, where build2 first placed it, over game.dropChance.
     */
    private void slideBackIn() {
        ((Tween.to(backImage, 0, game.dropChance)).target(1130f)).start(game.messageQueue);
    }

    @Override
    public final void build2() {
        rootGroup = new Group();
        rootGroup.setTransform(false);
        backImage = new Image(skin.getDrawable("box/back"));
        backImage.setSize(100f, 100f);
        battleWarning = new WarningGroup();
        endlessWarning = new WarningGroup();
        backImage.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                game.upgradeManager.playSound("Menu-Click-Low", true, 1);
                game.flushMessages();
                hide();
                game.screenLayers.loadout.show();
                game.screenLayers.mainMenu.show();
                super.clicked(event, x, y);
            }
        });
        backImage.setPosition(stage.getWidth() - backImage.getWidth() - 20f, 1130f);
        rootGroup.addActor(backImage);
        battlePopup = new TabbedBox(game, 0f, 0f, 0f, 0f, null);
        battlePopup.root = rootGroup;
        endlessPopup = new TabbedBox(game, 0f, 0f, 0f, 0f, null);
        endlessPopup.root = rootGroup;
        battleButton = new TextButton("", game.largeButtonStyle);
        battleButton.setSize(200f, 200f);
        battleButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                game.upgradeManager.playSound("Menu-Click", true, 1);
                game.shopController.startNextLevel();
                hide();
                game.screenLayers.battleHud.showHud();
                game.screenLayers.battleHud.showAll();
                // Only while the player controller is active: when getO() is 1 the save's U flag
                // is set, and when it is 2 the W flag; other values set neither, and advance runs
                // in every active case.
                if (game.screenLayers.playerController.active) {
                    if (game.gameData.liveSave.getO() == 1) {
                        game.gameData.liveSave.setU(true);
                    } else if (game.gameData.liveSave.getO() == 2) {
                        game.gameData.liveSave.setW(true);
                    }
                    game.screenLayers.playerController.advance();
                }
            }
        });
        battleLabel = new Label("", game.largeLabelStyle);
        endlessButton = new TextButton("", game.largeButtonStyle);
        endlessButton.setSize(200f, 200f);
        endlessButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                game.upgradeManager.playSound("Menu-Click", true, 1);
                // Endless start resets the LevelManager inline: input, entities, the shared shot
                // counter, HUD labels, music and the elapsed, total, countdown and speedup values
                // are cleared before the target is computed.
                LevelManager levelManager = game.shopController;
                levelManager.game.touchHandler.consume();
                levelManager.game.clearEntities();
                AttackPatternSpawner.shotCounter = 0;
                levelManager.game.screenLayers.battleHud.clearLabels();
                levelManager.game.upgradeManager.stopMusic();
                levelManager.game.upgradeManager.playLevelMusic();
                levelManager.elapsed = 0f;
                levelManager.totalTime = 0f;
                levelManager.countdown = 0f;
                levelManager.speedupBudget = 0f;
                // Reseeds the shared generator from a random long, so each endless run draws a
                // different sequence.
                RandomUtil.random.setSeed(MathUtils.random(Long.MAX_VALUE));
                levelManager.game.gameData.liveSave.setBb(levelManager.game.gameData.liveSave.getBb() + 1);
                levelManager.state = LevelManager.LevelState.PLAYING;
                levelManager.currentWave = null;
                levelManager.finished = false;
                levelManager.game.saveManager.verifyStats();
                // the target lies 90% of the way from the current level to the best endless result
                levelManager.targetLevel = levelManager.game.gameData.liveSave.getO() >= levelManager.game.gameData.liveSave.getCv() ? levelManager.game.gameData.liveSave.getO()
                        : Math.max(levelManager.game.gameData.liveSave.getO() + (int) ((levelManager.game.gameData.liveSave.getCv() - levelManager.game.gameData.liveSave.getO()) * 0.9f) - 20,
                        levelManager.game.gameData.liveSave.getO());
                PrintStream out = System.out;
                new StringBuilder("endless target: ").append(levelManager.targetLevel);
                // The checkpoint is 65 percent of the target but at most 300 below it, rounded
                // down to a multiple of 10. With save values 100 and 600, the target is max(100 +
                // 450 - 20, 100) = 530 and the checkpoint is max(230, 344) = 344, then 340. A
                // target of 5000 gives max(4700, 3250) = 4700.
                levelManager.checkpointLevel = (int) (levelManager.targetLevel * 0.65f);
                levelManager.checkpointLevel = Math.max(levelManager.targetLevel - 300, levelManager.checkpointLevel);
                levelManager.checkpointLevel -= levelManager.checkpointLevel % 10;
                // Start is 30 percent of the target; when that lies more than 1000 below the
                // target, it is moved halfway toward target minus 1000. It is then kept at least
                // 10 and rounded down to a multiple of 10. Target 530 gives 159, then 150; target
                // 5000 gives 1500, averaged with 4000 to 2750.
                int startLevel = (int) (levelManager.targetLevel * 0.3f);
                levelManager.level = Math.max(startLevel < levelManager.targetLevel - 1000 ? (int) ((startLevel + (levelManager.targetLevel - 1000)) / 2f) : startLevel, 10);
                levelManager.level -= levelManager.level % 10;
                // Old waves go back to the pool before the list is cleared, so spawnWaves can
                // reuse their objects.
                for (AttackPatternSpawner entry : levelManager.waves) {
                    levelManager.game.pools.wavePool.free(entry);
                }
                levelManager.waves.clear();
                levelManager.spawnTime = 0f;
                levelManager.batchIndex = 0;
                levelManager.game.gameSpeed = 1f;
                levelManager.spawnWaves();
                levelManager.spawnTime = 0f;
                levelManager.game.saveManager.encodeStats();
                levelManager.waveIterator = levelManager.waves.iterator();
                // Takes the first spawned wave; spawnWaves must produce at least one, since next()
                // on an empty iterator throws NoSuchElementException.
                levelManager.currentWave = levelManager.waveIterator.next();
                levelManager.levelTime = 0f;
                levelManager.waveTime = 0f;
                levelManager.speedupCount = 0;
                PrintStream out1 = System.out;
                hide();
                game.screenLayers.battleHud.showHud();
                game.screenLayers.battleHud.showAll();
                // When the save's X flag is set, the HUD's kills, best and three value labels are
                // attached, and both selection indexes are reset to -1.
                if (game.gameData.liveSave.isX()) {
                    HudPanel hud = game.screenLayers.hud;
                    hud.selectedIndex = -1;
                    hud.hoveredIndex = -1;
                    hud.boxGroup.addActor(hud.killsLabel);
                    hud.boxGroup.addActor(hud.bestLabel);
                    hud.boxGroup.addActor(hud.valueLabelA);
                    hud.boxGroup.addActor(hud.valueLabelB);
                    hud.boxGroup.addActor(hud.valueLabelC);
                    Label scoreLabel = hud.killsLabel;
                    // Kills and best labels are right-aligned to x 1780. Kills sits 3 below the
                    // top at 1080, and best sits directly under it, raised 8 so the two overlap
                    // slightly.
                    float scoreX = 1780f - hud.killsLabel.getWidth();
                    scoreLabel.setPosition(scoreX, 1080f - hud.killsLabel.getHeight() - 3f);
                    hud.bestLabel.setText(hud.game.gameData.liveSave.getP() + " best");
                    hud.bestLabel.pack();
                    Label bestLabel = hud.bestLabel;
                    bestLabel.setPosition(1780f - hud.bestLabel.getWidth(), hud.killsLabel.getY() - hud.bestLabel.getHeight() + 8f);
                }
            }
        });
        endlessLabel = new Label("", game.largeLabelStyle);
        battleImage = new Image(skin.getDrawable("box/battle_level"));
        endlessImage = new Image(skin.getDrawable("box/battle_endless"));
        battleCard = new RankBanner(game);
        endlessCard = new RankBanner(game);
        battleCard.init();
        endlessCard.init();
    }

    /**
     * A row of warning icon, red text and warning icon, with gaps of 5. Its size covers the row,
     * so a 100 wide label gives 44 * 2 + 100 + 10 = 198.
     */
    final class WarningGroup extends Group {
        private Image leftIcon = new Image(skin.getDrawable("box/warning"));
        private Image rightIcon = new Image(skin.getDrawable("box/warning"));
        private Label warningLabel = new Label(game.i18nBundle.get("quest_singular"), game.smallLabelStyle);

        public WarningGroup() {
            warningLabel.setColor(Color.RED);
            addActor(leftIcon);
            addActor(rightIcon);
            addActor(warningLabel);
            leftIcon.setSize(44f, 38f);
            rightIcon.setSize(44f, 38f);
            leftIcon.setPosition(0f, 0f);
            warningLabel.setPosition(leftIcon.getWidth() + 5f, -2f);
            rightIcon.setPosition(warningLabel.getX() + warningLabel.getWidth() + 5f, 0f);
            setSize(leftIcon.getWidth() * 2f + warningLabel.getWidth() + 10f, Math.max(leftIcon.getHeight(), warningLabel.getHeight()));
        }

        public final void fadeIn() {
            // Alpha is zeroed before the fades are added; the label keeps its red (1, 0, 0), and
            // all three fade in over a third of game.critChance.
            warningLabel.setColor(1f, 0f, 0f, 0f);
            leftIcon.setColor(1f, 1f, 1f, 0f);
            rightIcon.setColor(1f, 1f, 1f, 0f);
            warningLabel.addAction(Actions.fadeIn(game.critChance / 3f));
            leftIcon.addAction(Actions.fadeIn(game.critChance / 3f));
            rightIcon.addAction(Actions.fadeIn(game.critChance / 3f));
        }

        public final void finishActions() {
            // Acting each action with a delta of 999 seconds drives a timed fade to its end,
            // leaving the actors fully shown at once.
            for (Action a : warningLabel.getActions()) {
                a.act(999f);
            }
            for (Action a : leftIcon.getActions()) {
                a.act(999f);
            }
            for (Action a : rightIcon.getActions()) {
                a.act(999f);
            }
        }
    }
}

/*
 * Shows a one-button battle panel and, when that button is pressed, sets up and starts the fight
 * described by the battle record. build2 creates the widgets once. open adds the content group to
 * the stage, rebuilds the button inside the tabbed frame and slides the back button in. hide
 * reverses this, but removes the group only after a tweened delay. The action button's listener
 * either builds the whole wave schedule on the shop controller inline for type "battle", or passes
 * the record to startLevel for type "boss"; after that it hides the panel, shows the battle HUD
 * and removes the record from the live save.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.io.PrintStream;

public final class BattleLevelPanel extends Panel {
    /**
     * Record the action button plays. It must be set before that button is clicked, because the
     * listener calls getType on it and removes it from the live save list.
     */
    BattleRecord battle;
    /**
     * Root group of the panel. It is added to the stage in open and removed by a delayed callback
     * in hide.
     */
    private Group content;
    /**
     * Sized 200 by 200 in build2, but open resizes it to 240 by 240 before centring its children
     * on it.
     */
    private TextButton actionButton;
    private Label titleLabel;
    private TabbedBox frame;
    private Image levelIcon;
    /**
     * build2 places it at y 1130, the value slideOutBackButton tweens back to; slideInBackButton
     * tweens it to 960.
     */
    private Image backButton;

    public BattleLevelPanel(MainGame game) {
        super(game);
    }
    /**
     * Expects build2 to have created every widget. Each call detaches the frame and attaches the
     * same icon and label to the button again.
     */
    public final void open() {
        stage.cancelTouchFocus();
        stage.addActor(content);
        game.screenLayers.phase = GameSystems.Phase.three;
        frame.detach();
        levelIcon.setSize(180.0F, 180.0F);
        actionButton.setSize(240.0F, 240.0F);
        // Centres the 180-unit icon on the 240-unit button: 120 - 90 = 30 on both axes. This is
        // why the button is resized first.
        levelIcon.setPosition(actionButton.getWidth() / 2.0F - levelIcon.getWidth() / 2.0F, actionButton.getHeight() / 2.0F - levelIcon.getHeight() / 2.0F);
        titleLabel.setText(game.i18nBundle.get("quest_singular"));
        // pack sizes the label to its new text, so the centring below uses the real width; the
        // label ends up 3 units above true centre.
        titleLabel.pack();
        titleLabel.setPosition(actionButton.getWidth() / 2.0F - titleLabel.getWidth() / 2.0F, actionButton.getHeight() / 2.0F - titleLabel.getHeight() / 2.0F + 3.0F);
        actionButton.addActor(levelIcon);
        actionButton.addActor(titleLabel);
        frame.setBounds(actionButton.getWidth(), actionButton.getHeight(), 1602.0F, 540.0F);
        frame.positionTabChildren(0);
        frame.addToTab(actionButton, 0);
        frame.show();
        slideInBackButton();
        // Touch is enabled only at the end, after hide disabled it, so neither button reacts until
        // the panel is laid out again.
        backButton.setTouchable(Touchable.enabled);
        actionButton.setTouchable(Touchable.enabled);
    }
    /**
     * Disables both buttons so nothing can be pressed during the slide-out, and schedules the
     * group's removal instead of removing it at once.
     */
    @Override
    public final void hide() {
        game.flushMessages();
        // content stays on the stage until the callback fires after game.critChance on
        // game.messageQueue, so the back-button slide-out started below stays visible during that
        // delay.
        stage.cancelTouchFocus();
        ((Tween) Tween.call(new Callback() {
            @Override
            public final void run() {
                content.remove();
            }
        }).delay(game.critChance)).start(game.messageQueue);
        // Finishing pending actions before detaching leaves the frame in its end state rather than
        // partway through a tween.
        frame.finishAllActions();
        frame.detach();
        slideOutBackButton();
        backButton.setTouchable(Touchable.disabled);
        actionButton.setTouchable(Touchable.disabled);
    }
    /**
     * Tweens for game.dropChance to 1080 - 100 - 20 = 960, which leaves a 20-unit margin below the
     * 1080 edge for the 100-high button.
     */
    private void slideInBackButton() {
        Tween builder = Tween.to(backButton, 0, game.dropChance);
        float margin = 20.0F;
        builder.target(1080.0F - backButton.getHeight() - margin).start(game.messageQueue);
    }
    /**
     * Tweens back to 1130, the y value build2 gives the button, so it leaves the way it started.
     */
    private void slideOutBackButton() {
        Tween builder = Tween.to(backButton, 0, game.dropChance);
        builder.target(1130.0F).start(game.messageQueue);
    }
    /**
     * Creates every widget once. open and hide reuse them, so this must run before either.
     */
    @Override
    public final void build2() {
        content = new Group();
        // With transform off, the group skips its own matrix work; libGDX allows this for a group
        // that is not scaled or rotated.
        content.setTransform(false);
        backButton = new Image(skin.getDrawable("box/back"));
        backButton.setSize(100.0F, 100.0F);
        backButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                game.upgradeManager.playSound("Menu-Click-Low", true, 1);
                game.flushMessages();
                // Hides this panel first, then shows the loadout and main menu layers.
                BattleLevelPanel.this.hide();
                game.screenLayers.loadout.show();
                game.screenLayers.mainMenu.show();
                super.clicked(event, x, y);
            }
        });
        Image back = backButton;
        // Right-aligns the 100-wide button 20 units from the stage's right edge.
        float backX = stage.getWidth() - backButton.getWidth() - 20.0F;

        back.setPosition(backX, 1130.0F);
        content.addActor(backButton);
        // The frame is built empty; it gets its bounds and the action button in open.
        frame = new TabbedBox(game, 0.0F, 0.0F, 0.0F, 0.0F, null);
        frame.root = content;
        actionButton = new TextButton("", game.orangeButtonStyle);
        actionButton.setSize(200.0F, 200.0F);
        actionButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {

                game.upgradeManager.playSound("Menu-Click", true, 1);
                // A type other than "battle" or "boss" starts nothing, but the panel is still
                // hidden and the record still consumed below.
                if (battle.getType().equals("battle")) {
                    LevelManager manager = game.shopController;
                    BattleRecord record = battle;
                    manager.game.touchHandler.consume();
                    manager.game.updateScaling();
                    AttackPatternSpawner.shotCounter = 0;
                    manager.game.screenLayers.battleHud.clearLabels();
                    manager.game.upgradeManager.stopMusic();
                    manager.game.upgradeManager.playLevelMusic();
                    manager.elapsed = 0.0F;
                    manager.expectedGold = 0.0F;
                    manager.expectedRuby = 0.0F;
                    manager.expectedDarkGold = 0.0F;
                    // Reseeds the shared RandomUtil generator with a fresh random long, so the
                    // rolls differ for each battle.
                    RandomUtil.random.setSeed(MathUtils.random(Long.MAX_VALUE));
                    manager.game.waveState.reset();
                    manager.state = LevelManager.LevelState.INTRO;
                    manager.waiting = false;
                    manager.currentWave = null;
                    manager.waveDone = false;
                    manager.game.saveManager.verifyCurrencyTotals();
                    // The base level is 30% of the effective level, averaged with level - 1000
                    // once that is larger (above about 1429), and never below 31. For example,
                    // 2000 gives 600 and 1000, so (600 + 1000) / 2 = 800, while 100 gives 30,
                    // which is raised to 31.
                    int playerLevel = manager.game.gameBalance.getEffectiveLevel();
                    int reducedLevel = (int) (playerLevel * 0.3F);
                    int cappedLevel = playerLevel - 1000;
                    int baseLevel = manager.level = Math.max(reducedLevel < cappedLevel ? (int) ((reducedLevel + cappedLevel) / 2.0F) : reducedLevel, 31);

                    // Step down until the power drops by a factor of 1.4
                    int steps = 1;
                    // Walks down in steps of 20 until xpRequired times rewardMultiplier has fallen
                    // by a factor of 1.4; if the next step would reach 0 or below, it keeps the
                    // last positive step. If no step reaches the factor, level 50 tries 30 and 10,
                    // then -10 stops it, giving 10; at level 20 or less the result is the level
                    // itself.
                    while (true) {
                        int lowerLevel = playerLevel - steps * 20;
                        if (lowerLevel <= 0) {
                            steps--;
                            break;
                        }
                        if (manager.game.gameBalance.getXpRequired(playerLevel) * manager.game.gameBalance.getRewardMultiplier(playerLevel)
                                / (manager.game.gameBalance.getXpRequired(lowerLevel) * manager.game.gameBalance.getRewardMultiplier(lowerLevel)) >= 1.4F) {
                            break;
                        }
                        steps++;
                    }
                    int lowestLevel = playerLevel - steps * 20;
                    int topLevel = Math.max(playerLevel, 31);
                    // Both ends are clamped to 31, the same floor used for the base level.
                    int floorLevel = Math.max(lowestLevel, 31);
                    PrintStream out = System.out;
                    new StringBuilder("test result 1: ").append(topLevel).append(" - ").append(floorLevel);

                    // Step up until the power grows by a factor of 1.3
                    int stepsUp = 1;
                    int peakLevel;
                    // Walks up from topLevel in steps of 20 and stops at the first level whose
                    // xpRequired times rewardMultiplier is at least 1.3 times that at topLevel; it
                    // has no other exit.
                    while (true) {
                        float topPower = manager.game.gameBalance.getXpRequired(topLevel) * manager.game.gameBalance.getRewardMultiplier(topLevel);
                        GameBalance balance = manager.game.gameBalance;
                        peakLevel = stepsUp * 20 + topLevel;
                        if (balance.getXpRequired(peakLevel) * manager.game.gameBalance.getRewardMultiplier(peakLevel) / topPower >= 1.3F) {
                            break;
                        }
                        stepsUp++;
                    }
                    PrintStream out1 = System.out;
                    new StringBuilder("test result 2: ").append(topLevel).append(" - ").append(peakLevel);
                    manager.game.saveManager.encodeStats();
                    // Returns the previous battle's waves to the pool before clearing the list, so
                    // those objects can be obtained again below.
                    for (AttackPatternSpawner pooled : manager.waves) {
                        manager.game.pools.wavePool.free(pooled);
                    }
                    manager.waves.clear();
                    manager.waveTime = 0.0F;
                    manager.scene = manager.game.jobRegistry.findJobFor(record);
                    manager.levelData = record;
                    // Special scenes are scaled by rewardMultiplier over bountyMultiplier at
                    // peakLevel; all other scenes use 1.
                    float rewardScale = manager.scene.special ? manager.game.gameBalance.getRewardMultiplier(peakLevel) / manager.game.gameBalance.getBountyMultiplier(peakLevel) : 1.0F;
                    manager.game.gameData.liveSave.setBr(manager.game.gameData.liveSave.getBr() + 1);
                    int difficulty = manager.game.gameData.liveSave.getBq();
                    PrintStream out2 = System.out;
                    // Each Bq point adds 5%: Bq 4 gives 1.2 times rewardScale, and a hard battle
                    // multiplies that by 1.1, giving 1.32.
                    float powerScale = rewardScale * (difficulty * 0.05F + 1.0F);
                    if (manager.levelData.isHardBattle()) {
                        powerScale *= 1.1F;
                    }
                    PrintStream out3 = System.out;
                    float interval;
                    // The scene named suicide_madness starts with 1 unit between waves; every
                    // other scene starts with 3.
                    if (manager.scene.name.equals("suicide_madness")) {
                        interval = 1.0F;
                    } else {
                        interval = 3.0F;
                    }

                    // Build the waves up to time 450, tightening the interval after 150
                    float time = 1.0F;
                    float spawnTimer = 0.0F;
                    float spawned = 0.0F;
                    float remainder = 0.0F;
                    // Each wave starts at the current time and lasts one interval. After time 150
                    // the interval shrinks by 0.1 per wave while it is still at least 1.
                    while (!(time >= 450.0F)) {
                        if (time > 150.0F && interval >= 1.0F) {
                            interval -= 0.1F;
                        }
                        AttackPatternSpawner wave = (AttackPatternSpawner) manager.game.pools.wavePool.obtain();
                        wave.reset();
                        wave.phaseTimer = time;
                        time += interval;
                        wave.laserWidth = interval;
                        // spreadRatio is the wave's start time as a fraction of the scene's
                        // timeLimit, capped at 1.
                        wave.spreadRatio = Math.min(1.0F, wave.phaseTimer / manager.scene.timeLimit);
                        spawnTimer += interval;
                        // Levels are added only once 3 units of time have built up: on every wave
                        // at interval 3, on every third wave at interval 1.
                        if (spawnTimer >= 3.0F) {
                            int levelSpan;
                            float count;
                            // time has already been advanced, so these bands use the wave's end
                            // time. Up to 60 each trigger adds a twentieth of baseLevel to
                            // floorLevel, and up to 120 a twentieth of floorLevel to peakLevel. Up
                            // to 240 it adds 1% of the current level, and after that 2%, in both
                            // cases at least 5.
                            if (time <= 60.0F) {
                                levelSpan = floorLevel - baseLevel;
                                count = levelSpan / 20.0F;
                            } else if (!(time <= 120.0F)) {
                                count = time <= 240.0F ? Math.max(5, (int) ((manager.level + spawned) * 0.01F))
                                        : Math.max(5, (int) ((manager.level + spawned) * 0.02F));
                            } else {
                                levelSpan = peakLevel - floorLevel;
                                count = levelSpan / 20.0F;
                            }
                            // Carry the fractional part over to later waves
                            int whole = (int) count;
                            // For example, a count of 2.5 gives 2 with 0.5 kept, then 2 more with
                            // 1.0 kept, which becomes 3 and resets the carry to 0.
                            remainder += count - whole;
                            if (remainder >= 1.0F) {
                                remainder -= 1.0F;
                                whole++;
                            }
                            wave.levelBoost = whole;
                            spawned += (float) wave.levelBoost;
                        }
                        // spawned sums every levelBoost so far, so each wave's level is baseLevel
                        // plus all earlier boosts.
                        int waveLevel = manager.level + (int) spawned;
                        if (spawnTimer >= 3.0F) {
                            // Subtracting instead of zeroing carries any excess toward the next 3.
                            spawnTimer -= 3.0F;
                        }
                        float intervalSeconds = interval / 60.0F;
                        // levelScale grows linearly from 1 up to 1.45 at level 1600 and stays
                        // there. Level 800 gives 1 + 0.5 * 0.45 = 1.225.
                        float levelScale = waveLevel < 1600 ? waveLevel / 1600.0F * 0.45F + 1.0F : 1.45F;
                        wave.remainingBudget = manager.game.gameBalance.getXpRequired(waveLevel) * levelScale * intervalSeconds * manager.scene.strengthFactor * powerScale;
                        float healthRate = manager.game.gameBalance.getEnemyHealth(waveLevel) / 60.0F;
                        // Dividing by healthRate cancels the /60 on both sides, so velocityX is
                        // baseCost * interval * 0.6 / enemyHealth. velocityY and spinSpeed follow
                        // the same pattern with 0.8 and 1.5.
                        wave.velocityX = manager.game.gameBalance.getBaseCost(waveLevel) * intervalSeconds * 0.6F;
                        wave.velocityX /= healthRate;
                        wave.velocityY = GameBalance.getSpellDamage(waveLevel) * intervalSeconds * 0.8F;
                        wave.velocityY /= healthRate;
                        wave.spinSpeed = manager.game.gameBalance.getDropRate(waveLevel) * intervalSeconds * 1.5F;
                        wave.spinSpeed /= healthRate;
                        wave.unitScale = wave.remainingBudget;
                        wave.aimedFlag = true;
                        manager.waves.add(wave);
                    }

                    // A closing entry at 460, after the loop's 450 cutoff, with zero velocities
                    // and a budget of 1. It keeps the list non-empty, so the next call below
                    // always has an element.
                    AttackPatternSpawner lastWave = (AttackPatternSpawner) manager.game.pools.wavePool.obtain();
                    lastWave.reset();
                    lastWave.phaseTimer = 460.0F;
                    lastWave.laserWidth = 1.0F;
                    lastWave.aimedFlag = true;
                    lastWave.velocityX = 0.0F;
                    lastWave.velocityY = 0.0F;
                    lastWave.spinSpeed = 0.0F;
                    lastWave.unitScale = 1.0F;
                    lastWave.remainingBudget = 1.0F;
                    manager.waves.add(lastWave);
                    // The iterator is taken only after the list is complete; currentWave starts as
                    // the first wave.
                    manager.waveIterator = manager.waves.iterator();
                    manager.currentWave = manager.waveIterator.next();
                    manager.levelTime = 0.0F;
                    manager.totalTime = 0.0F;
                    manager.speedupCount = 0;
                    manager.speedupBudget = 0.0F;
                    PrintStream out4 = System.out;
                } else if (battle.getType().equals("boss")) {
                    // Boss records go through the shop controller's own startLevel instead of the
                    // inline setup above.
                    game.shopController.startLevel(battle);
                }

                BattleLevelPanel.this.hide();
                game.screenLayers.battleHud.showHud();
                // After either start, the record is marked done and removed from the live save
                // list by identity, and the pending count drops by one.
                battle.setJobDone(1);
                game.gameData.liveSave.getBt().removeValue(battle, true);
                BattleLevelPanel.this.game.achievements.pendingCount--;
                BattleLevelPanel.this.game.screenLayers.mainMenu.refresh();
                super.clicked(event, x, y);
            }
        });
        // The icon and label are attached to the action button only in open.
        levelIcon = new Image(skin.getDrawable("box/battle_level"));
        titleLabel = new Label("", game.largeLabelStyle);
    }
}

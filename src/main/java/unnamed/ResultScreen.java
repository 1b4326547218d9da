/*
 * Builds and runs the end-of-level results screen: build2 creates the actors and listeners, show
 * resets the flags and calls layoutResults, and hide or SkipClickListener takes everything down
 * again. layoutResults rebuilds resultPanel with result rows stacked upward, each 20 units above
 * the previous row's top, then sizes the coin and XP bonus buttons and calls showNewsPanel. The
 * bonus buttons either grant their bonus at once or dim the screen and request a rewarded video;
 * busy and lastClickTime block repeated presses until hideLoadingOverlay clears them. Share images
 * live in sharePixmap and shareTexture, which disposeResources frees inside a block synchronized
 * on the trap controller's lock.
 */
package unnamed;

import unnamed.GameSystems.Phase;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public final class ResultScreen extends Panel {

    private PriceDisplay coinRow;

    private PriceDisplay killBonusRow;
    private PriceDisplay collectedDisplay;

    private Label coinLabel;

    /**
     * Compared against LevelManager.LevelState constants to choose the panel size, the texts and
     * which bonus panels appear; PLAYING is the mode whose level text reads "(Endless)".
     */
    public int mode = 0;

    private Label survivedLabel;

    private Group bonusGroup;
    private Image potionIcon;
    private Label potionCountLabel;

    private Image victoryLogo;
    private Image defeatLogo;

    private Label bonusLabel;


    public Label newsLabel;

    /**
     * Added to rootGroup by showNewsPanel only when sharePixmap already exists; removals elsewhere
     * check it for null first.
     */
    public TextButton videoButton;

    private Label shareHintLabel;

    /**
     * Set while the rewarded-video loading overlay is up, and cleared again by hideLoadingOverlay.
     */
    public boolean adShown = false;

    private PriceDisplay xpRow;

    /**
     * Filled by setPendingValues and shown in the bonus row only when layoutResults runs with
     * animate false.
     */
    private int killsAtDeath;
    private int goldAtDeath;

    public void setPendingValues(int kills, int gold) {
        this.killsAtDeath = kills;
        this.goldAtDeath = gold;
    }

    /**
     * Snapshot of goldCollected, rubyDrops and darkstoneDrops taken when layoutResults runs with
     * animate true, so a later relayout with animate false shows the same numbers; kills works the
     * same way with killCount.
     */
    private int health = 0;
    private int shield = 0;
    private int ammo = 0;
    private int kills;
    private Label collectedLabel;
    private Label levelLabel;
    private Label killsLabel;

    private Group killsLabelGroup;

    TextButton coinButton;
    TextButton xpButton;

    private Label xpLabel;

    /**
     * True while a video request or a skip is in progress; both bonus listeners and skip then only
     * play the click sound, and show and hideLoadingOverlay reset it.
     */
    boolean busy = false;

    private Label shareLabel;
    private TextButton button;

    private Image dimImage2;

    private Image coinBox;
    private Image xpBox;

    Label loadingLabel;

    Label noVideoLabel;

    /**
     * Shared by both bonus buttons, so a press on either one blocks presses on both for one
     * second.
     */
    long lastClickTime;

    Image dimImage;

    public Group rootGroup;
    public TabbedBox resultPanel;
    public TabbedBox coinPanel;
    public TabbedBox xpPanel;
    public boolean shown = false;
    /**
     * Added to resultPanel's content on every layout, so a tap anywhere on the results advances a
     * tutorial step or leaves the screen.
     */
    public SkipClickListener skipListener = new SkipClickListener();
    /**
     * Millisecond time of the last accepted share; ShareClickListener reads and writes it to keep
     * shares at least 1.5 s apart.
     */
    long lastSharedTime = 0L;
    /**
     * Reset in show and set when either bonus panel is shown; it gates the one-time bonus tutorial
     * prompt.
     */
    public boolean bonusOffered = false;
    /** A milestone level was cleared: its dark gold is granted when the results show. */
    public boolean milestoneFlag;

    public RankBanner statsPanel;

    /**
     * These drive updateBarAnimation: the shown pair moves linearly from (startX, startY) to
     * (endX, endY) as progress grows from 0 to 1.
     */
    public float progress;
    public int startX;
    public int startY;
    public int endX;
    public int endY;

    /**
     * Both places that size the news panel make its height 0.5625 times this width, 281.25 for the
     * default 500.
     */
    public float newsPanelWidth = 500.0F;

    /**
     * Freed by disposeResources under game.trapController.lock; while it is null, showNewsPanel
     * asks trapController.requestImage for a new one.
     */
    public Pixmap sharePixmap;
    public Texture shareTexture;

    public Image shareImage;
    
    public TabbedBox newsPanel;

    private boolean handled = false;

    private Label killCountLabel;

    public ResultScreen(final MainGame game) {
        super(game);
    }

    /**
     * Pending touches are consumed and touch focus cleared before the new actors go on stage; the
     * numbers are laid out before deciding which bonus panels slide in.
     */
    public final void show() {
        game.touchHandler.consume();

        shown = true;

        busy = false;
        hideLoadingOverlay();
        handled = false;

        stage.cancelTouchFocus();
        stage.addActor(this.rootGroup);
        game.screenLayers.battleHud.hide();
        game.spellController.stopPotions();
        // Frees the share image of an earlier showing before layoutResults reaches showNewsPanel,
        // which only requests a new image while sharePixmap is null.
        disposeResources();
        layoutResults(true);
        // Restarts the clock that skip checks, so the results cannot be dismissed during their
        // first 1.5 seconds.
        elapsedTime = 0.0F;
        bonusOffered = false;

        resultPanel.show();

        // The first three milestones grant 5, 10 and 20 dark gold.
        if (milestoneFlag) {
            milestoneFlag = false;
            // The grant doubles with each step of getBw(): 0 gives 5, and 2 gives 5 << 2 = 20.
            game.waveState.awardMilestone(5 << game.gameData.liveSave.getBw());
        }

        // Offer the coin bonus when there is one
        if (game.waveState.goldBonus > 0.0F && game.gameData.liveSave.getO() != 6) {
            coinPanel.show();
            bonusOffered = true;
            // The coin panel slides in after 1 s, or after 0.75 s in PLAYING mode, matching the XP
            // panel's delay there.
            if (mode != LevelManager.LevelState.PLAYING) {
                coinPanel.slideInAfter(1.0f);
            } else {
                coinPanel.slideInAfter(0.75f);
            }

            // On the video path a save counter goes up once for each coin bonus offered.
            if (game.adsDisabled()) {
                game.gameData.liveSave.setBg(game.gameData.liveSave.getBg() + 1);
            }
        }

        // Show XP panel if XP earned and only in endless mode
        if (game.waveState.rubyBonus > 0 && mode == LevelManager.LevelState.PLAYING) {
            xpPanel.show();
            bonusOffered = true;
            xpPanel.slideInAfter(0.75f);
        } else if (mode == LevelManager.LevelState.COUNTDOWN) {
            game.waveState.commitRubyBonus();

            if (game.gameData.liveSave.getO() == 2 && !game.gameData.liveSave.isQ()) {
                // When slot 3 is already filled the step is only marked done in the save instead
                // of being queued.
                if (game.sceneUpdater.slots[3] != null) {
                    game.gameData.liveSave.setQ(true);
                } else {
                    // Queue the next tutorial step after a short delay
                    ((Tween) Tween.call(new Callback() {
                        @Override
                        public final void run() {
                            game.screenLayers.playerController.mode = GameMode.GameModeValue.RESULTS_INTRO;
                            game.screenLayers.playerController.advance();
                        }
                    }).delay(1.0f)).start(game.messageQueue);
                }
            }

            if (game.gameData.liveSave.getO() == 6 && !game.gameData.liveSave.isR()) {
                ((Tween) Tween.call(new Callback() {
                    @Override
                    public final void run() {
                        game.gameData.liveSave.setR(true);
                        game.screenLayers.playerController.mode = GameMode.GameModeValue.TUTORIAL_END;
                        game.screenLayers.playerController.advance();
                    }
                }).delay(1.0f)).start(game.messageQueue);
            }
        }

        game.screenLayers.phase = Phase.seven;

        // Remove both logos before adding the correct one
        victoryLogo.remove();
        defeatLogo.remove();

        // A castle wall at zero health means defeat: the defeat logo is shown and the music
        // switched; otherwise the victory logo appears, shifted 9 units left. Both logos have
        // their bottom edge 5 units below the result panel's top edge.
        if (game.castleWall.health == 0) {
            defeatLogo.setPosition(960f - defeatLogo.getWidth() / 2, resultPanel.centerY + resultPanel.height / 2 - 5f);
            rootGroup.addActor(defeatLogo);
            popIn(defeatLogo);
            game.upgradeManager.stopMusic();
            game.upgradeManager.playDefeatMusic();
        } else {
            victoryLogo.setPosition(960f - victoryLogo.getWidth() / 2 - 9f, resultPanel.centerY + resultPanel.height / 2 - 5f);
            rootGroup.addActor(victoryLogo);
            popIn(victoryLogo);
        }

        // Only the video path keeps the boxes drawn inside the two bonus buttons.
        if (!game.adsDisabled()) {
            coinBox.remove();
            xpBox.remove();
        }

        if (game.adsDisabled() && !bonusOffered) {
            game.gameData.liveSave.getO();
        }

        // One-time prompt about the bonus offer, guarded by the save flag it sets, so it cannot
        // repeat once saved.
        if (bonusOffered && game.adsDisabled() && !game.screenLayers.playerController.active && !game.gameData.liveSave.isS() && mode == LevelManager.LevelState.COUNTDOWN) {
            game.gameData.liveSave.setS(true);
            game.screenLayers.playerController.mode = GameMode.GameModeValue.BONUS_OFFER;
            game.screenLayers.playerController.advance();
        }
        // Persists the flags and counters changed above, including the milestone grant.
        game.gameData.save();
    }

    @Override
    public final void hide() {
        shown = false;
        noVideoLabel.remove();
        stage.cancelTouchFocus();
        rootGroup.remove();
        // Jumps any running slide or fade actions to their end so the panels are not left
        // mid-animation when they are shown again.
        resultPanel.finishAllActions();
        coinPanel.finishAllActions();
        xpPanel.finishAllActions();

        // The shop controller moves from STARTING to REPORTING only if it is still STARTING, and
        // the battle HUD returns only for COUNTDOWN, INTRO and SPAWNING.
        if (game.shopController.state == LevelManager.LevelState.STARTING) {
            game.shopController.state = LevelManager.LevelState.REPORTING;
            if (mode == LevelManager.LevelState.COUNTDOWN
                    || mode == LevelManager.LevelState.INTRO
                    || mode == LevelManager.LevelState.SPAWNING) {
                game.screenLayers.battleHud.showHud();
            }
        }

        if (game.adsDisabled()) {

        }

        game.upgradeManager.playSound("Menu-Click", false, 1);

        // Refreshes the main menu and frees any share image before the next showing.
        game.screenLayers.mainMenu.refresh();
        disposeResources();
    }

    /**
     * Makes the actor fully transparent, keeps it that way for delay seconds, then turns it opaque
     * and bounces it around its centre to 1.4 times its size and back within 0.3 s; with delay 0
     * the bounce starts at once.
     */
    private static void animateIn(final Actor actor, final float delay) {
        actor.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 0f);
        actor.setOrigin(Align.center);
        actor.addAction(Actions.sequence(Actions.alpha(0f, delay), Actions.alpha(1f),
                Actions.scaleTo(1.4f, 1.4f, 0.15f), Actions.scaleTo(1f, 1f, 0.15f)));
    }

    /**
     * Like animateIn but with no delay and a smaller 1.15 bounce; it is used for the logos.
     */
    private static void popIn(final Actor actor) {
        actor.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, 0f);
        actor.setOrigin(Align.center);
        actor.addAction(Actions.sequence(Actions.alpha(0f), Actions.alpha(1f),
                Actions.scaleTo(1.15f, 1.15f, 0.15f), Actions.scaleTo(1f, 1f, 0.15f)));
    }

    /**
     * Rebuilds the result panel from scratch. animate true takes fresh numbers from waveState and
     * staggers the row animations (0.75, 0.5 and 0.25 s from bottom to top); animate false reuses
     * the stored snapshot, fills the bonus row with the pending values and attaches the panel at
     * once.
     */
    public final void layoutResults(boolean animate) {

        if (game.adsDisabled()) {
            coinLabel.setText(game.i18nBundle.get("getbonus2"));
            xpLabel.setText(game.i18nBundle.get("getbonus2"));
        } else {
            coinLabel.setText(game.i18nBundle.get("getbonus"));
            xpLabel.setText(game.i18nBundle.get("getbonus"));
        }
        coinLabel.pack();
        xpLabel.pack();

        resultPanel.clearContent();

        // The panel widens by 50 past a progress threshold and by any overflow of the collected
        // row past 360: a 400-wide row adds another 40.
        float extraWidth = 0.0f;
        if (game.gameData.liveSave.getO() > 1400) {
            extraWidth += 50.0f;
        }

        if (animate) {
            health = (int) game.waveState.goldCollected;
            shield = game.waveState.rubyDrops;
            ammo = game.waveState.darkstoneDrops;
        }

        collectedDisplay.setRewards(health, shield, ammo);
        if (collectedDisplay.getWidth() > 360.0f) {
            extraWidth += collectedDisplay.getWidth() - 360.0f;
        }

        // Each call passes width, height, then centre x and y, as the coin panel calls below show
        // by passing resultPanel.centerX as the third argument. More rows give a taller panel:
        // with a collection in COUNTDOWN that shows the ruby bonus it is 330 tall and centred at
        // 540, and with nothing collected outside PLAYING it is 170 tall.
        if (game.waveState.goldCollected != 0.0f || game.waveState.rubyDrops != 0 || game.waveState.darkstoneDrops != 0) {
            if (game.waveState.rubyBonus > 0 && mode == LevelManager.LevelState.COUNTDOWN) {
                resultPanel.setBounds(610.0f + extraWidth, 330.0f,
                        960.0f, 540.0f);
            } else if (mode == LevelManager.LevelState.PLAYING) {
                if (!animate) {
                    resultPanel.setBounds(610.0f + extraWidth, 412f,
                            960.0f, 500.0f);
                } else {
                    resultPanel.setBounds(610.0f + extraWidth, 332.0f,
                            960.0f, 540.0f);
                }
            } else {
                if (!animate) {
                    resultPanel.setBounds(610.0f + extraWidth, 330.0f,
                            960.0f, 500.0f);
                } else {
                    resultPanel.setBounds(610.0f + extraWidth, 250.0f,
                            960.0f, 540.0f);
                }
            }
        } else if (mode == LevelManager.LevelState.PLAYING) {
            resultPanel.setBounds(610.0f + extraWidth, 250.0f,
                    960.0f, 540.0f);
        } else {
            resultPanel.setBounds(610.0f + extraWidth, 170.0f,
                    960.0f, 540.0f);
        }

        resultPanel.positionTabChildren(0);
        // Both bonus panels are detached here; show brings them back only when a bonus exists.
        coinPanel.detach();
        xpPanel.detach();
        resultPanel.getContent().addListener(skipListener);
        // x is the panel width without the extra, so the column split y sits 40% across. With a
        // width of 610, y is 244: labels end 20 to its left and values start 20 to its right.
        final float x = resultPanel.width - extraWidth;
        final float y = x * 0.4f;
        bonusLabel.setPosition(y - bonusLabel.getWidth() - 20.0f, game.langOffsetE * 3.0f + 20.0f - game.langOffsetB);

        // The animated layout starts the bonus row's first slot at 0; the non-animated one shows
        // the kills from setPendingValues, with the ruby bonus in COUNTDOWN or the pending gold
        // otherwise.
        if (!animate) {
            if (mode == LevelManager.LevelState.COUNTDOWN) {
                killBonusRow.setRewards(killsAtDeath, game.waveState.rubyBonus, 0);
            } else {
                killBonusRow.setRewards(killsAtDeath, goldAtDeath, 0);
            }
        } else {
            killBonusRow.setRewards(0L, game.waveState.rubyBonus, 0);
        }

        killBonusRow.setPosition(y + 20.0f, game.langOffsetE * 3.0f + 23.0f - game.langOffsetC - game.langOffsetB);
        // lastAddedY holds the top of the highest row placed so far, and each next row goes 20
        // above it. It starts from a language-dependent base when the bonus row is not placed.
        float lastAddedY = game.langOffsetE * 3.0f - game.langOffsetC;
        // By operator precedence this reads as (rubyBonus > 0 and COUNTDOWN) or not animate.
        if (game.waveState.rubyBonus > 0 && mode == LevelManager.LevelState.COUNTDOWN || !animate) {
            resultPanel.addToTab(bonusLabel, 0);
            resultPanel.addToTab(killBonusRow, 0);
            if (animate) {
                animateIn(killBonusRow, 0.75f);
            } else {
                animateIn(killBonusRow, 0.0f);
            }
            lastAddedY = bonusLabel.getY() + bonusLabel.getHeight();
        }
        // The potion bonus sits 5 units right of the bonus row and 4 units lower, as a 60x60 icon
        // followed by its count.
        if (game.waveState.darkstoneBonus > 0 && mode == LevelManager.LevelState.COUNTDOWN) {
            bonusGroup.clear();
            potionIcon.setSize(60.0f, 60.0f);
            potionIcon.setY(5.0f);
            potionCountLabel.setText("" + game.waveState.darkstoneBonus);
            potionCountLabel.pack();
            potionCountLabel.setPosition(potionIcon.getWidth() + 4.0f, potionIcon.getY() - 6.0f);
            bonusGroup.addActor(potionIcon);
            bonusGroup.addActor(potionCountLabel);
            // The group is as wide as the icon and the count together, less 7 units, so its size
            // matches the tightened drawing.
            bonusGroup.setSize(potionIcon.getWidth() + potionCountLabel.getWidth() - 7.0f, potionIcon.getHeight());
            bonusGroup.setPosition(killBonusRow.getX() + killBonusRow.getWidth() + 5.0f, killBonusRow.getY() - 4.0f);
            resultPanel.addToTab(bonusGroup, 0);
            if (animate) {
                animateIn(bonusGroup, 0.75f);
            } else {
                animateIn(bonusGroup, 0.0f);
            }
        }
        collectedLabel.setPosition(y - collectedLabel.getWidth() - 20.0f, lastAddedY + 20.0f);
        collectedDisplay.setPosition(y + 20.0f, collectedLabel.getY() + 3 - game.langOffsetC);
        lastAddedY = game.langOffsetE * 1.6f;
        // The collected row is placed only when something was collected; otherwise lastAddedY
        // keeps the base set just above.
        if (game.waveState.goldCollected <= 0.0f && game.waveState.rubyDrops <= 0 && game.waveState.darkstoneDrops <= 0) {
            // don't show
        } else {
            resultPanel.addToTab(collectedLabel, 0);
            resultPanel.addToTab(collectedDisplay, 0);
            if (animate) {
                animateIn(collectedDisplay, 0.5f);
            }
            lastAddedY = collectedLabel.getY();
            lastAddedY += collectedLabel.getHeight();
        }

        if (animate) {
            kills = game.waveState.killCount;
        }

        killsLabel.setPosition(y - killsLabel.getWidth() - 20.0f, lastAddedY + 20.0f);
        killCountLabel.setText("" + kills);
        killCountLabel.pack();
        // addActor first takes the label from its current parent, so re-adding it on every layout
        // does not duplicate it.
        killsLabelGroup.addActor(killCountLabel);
        killsLabelGroup.setSize(killCountLabel.getWidth(), killCountLabel.getHeight());
        killsLabelGroup.setPosition(y + 20.0f, killsLabel.getY());
        resultPanel.addToTab(killsLabel, 0);
        resultPanel.addToTab(killsLabelGroup, 0);
        if (animate) {
            animateIn(killsLabelGroup, 0.25f);
        }
        lastAddedY = killsLabel.getY() + killsLabel.getHeight();
        if (mode == LevelManager.LevelState.PLAYING) {
            lastAddedY = killsLabel.getY() + killsLabel.getHeight();
            // Survival seconds are formatted as minutes and zero-padded seconds: 125 gives "
            // 2:05".
            final int survived = (int) game.shopController.totalTime;
            final int sMinutes = survived / 60;
            final String sSeconds = String.format("%2d:%02d", sMinutes, survived - sMinutes * 60);
            survivedLabel.setText(game.i18nBundle.format("text_you_survived", sSeconds));
            survivedLabel.pack();
            survivedLabel.setPosition(resultPanel.width / 2 - survivedLabel.getWidth() / 2, lastAddedY + 20.0f);
            resultPanel.addToTab(survivedLabel, 0);
            lastAddedY = survivedLabel.getY() + survivedLabel.getHeight();
        }

        // The level line is always placed last, so it ends up as the top row.
        if (mode == LevelManager.LevelState.COUNTDOWN) {
            levelLabel.setText("Level " + game.shopController.level);
        } else if (mode == LevelManager.LevelState.PLAYING) {
            levelLabel.setText("Level " + game.shopController.level + " (Endless)");
        } else if (mode == LevelManager.LevelState.INTRO || mode == LevelManager.LevelState.SPAWNING) {
            // In INTRO and SPAWNING the top row shows the level data's getJobDone seconds in the
            // same format instead of a level number.
            final int giveUpAt = game.shopController.levelData.getJobDone();
            final int giveUpMin = giveUpAt / 60;
            final String giveUpStr = String.format("%2d:%02d", giveUpMin, giveUpAt - giveUpMin * 60);
            levelLabel.setText(game.i18nBundle.format("text_you_survived", giveUpStr));
        }
        levelLabel.pack();
        levelLabel.setPosition(resultPanel.width / 2 - levelLabel.getWidth() / 2, lastAddedY + 20.0f);
        resultPanel.addToTab(levelLabel, 0);
        coinRow.setRewards(game.waveState.goldBonus, 0, 0);
        coinButton.addActor(coinBox);
        coinButton.addActor(coinLabel);
        coinButton.addActor(coinRow);
        // The button is at least 200 wide, then 25 wider: label 150 and row 120 give max(180, 150)
        // = 180, raised to 200, so the button is 225 wide and its box 195 wide with a 15 inset on
        // each side.
        float coinButtonW = Math.max(coinLabel.getWidth() + 30f, coinRow.getWidth() + 30f);
        if (coinButtonW < 200) coinButtonW = 200f;
        coinButton.setSize(coinButtonW + 25f, game.buttonHeight);
        coinBox.setSize(coinButton.getWidth() - 30f, coinButton.getHeight() - 30f);
        coinBox.setPosition(15f, 15f);
        coinRow.setPosition(coinButton.getWidth() / 2f - coinRow.getWidth() / 2f, game.langOffsetC + 16f);
        coinLabel.setPosition(coinButton.getWidth() / 2f - coinLabel.getWidth() / 2f, game.langOffsetC + 66f);
        xpRow.setRewards(0L, game.waveState.rubyBonus, 0);
        xpButton.addActor(xpBox);
        xpButton.addActor(xpLabel);
        xpButton.addActor(xpRow);
        float xpButtonW = Math.max(xpLabel.getWidth() + 30f, xpRow.getWidth() + 30f);
        if (xpButtonW < 200) xpButtonW = 200f;
        xpButton.setSize(xpButtonW + 25f, game.buttonHeight);
        xpBox.setSize(xpButton.getWidth() - 30f, xpButton.getHeight() - 30f);
        xpBox.setPosition(15f, 15f);
        xpRow.setPosition(xpButton.getWidth() / 2f - xpRow.getWidth() / 2f, game.langOffsetC + 16f);
        xpLabel.setPosition(xpButton.getWidth() / 2f - xpLabel.getWidth() / 2f, game.langOffsetC + 66f);
        // Position coin and XP tabs side by side if both exist
        if (game.waveState.rubyBonus > 0 && mode == LevelManager.LevelState.PLAYING) {
            // Both 225 wide gives totalW 520 and startX 700, so the coin centre lands at 812.5 and
            // the XP centre at 1107.5. Both sit 70 units below the result panel's bottom edge,
            // measured to the top of the button.
            float totalW = coinButton.getWidth() + xpButton.getWidth() + 70f;
            final float startX = 960f - totalW / 2f;
            coinPanel.setBounds(coinButton.getWidth(), coinButton.getHeight(),
                    startX + coinButton.getWidth() / 2f,
                    resultPanel.centerY - resultPanel.height / 2f - 70f - coinButton.getHeight() / 2f);
            xpPanel.setBounds(xpButton.getWidth(), xpButton.getHeight(),
                    startX + coinButton.getWidth() + 70f + xpButton.getWidth() / 2f,
                    resultPanel.centerY - resultPanel.height / 2f - 70f - xpButton.getHeight() / 2f);
            coinPanel.positionTabChildren(0);
            xpPanel.positionTabChildren(0);
        } else {
            // With a single bonus, the coin panel is centred horizontally under the result panel.
            coinPanel.setBounds(coinButton.getWidth(), coinButton.getHeight(),
                    resultPanel.centerX,
                    resultPanel.centerY - resultPanel.height / 2f - 70f - coinButton.getHeight() / 2f);
            coinPanel.positionTabChildren(0);
        }

        if (!animate) {
            // The animated path leaves attaching to show, which calls resultPanel.show after this
            // layout.
            resultPanel.attach();
        }

        // Any earlier news panel and video button are taken down before showNewsPanel decides
        // whether to show them again.
        if (newsPanel != null) {
            newsPanel.detach();
        }

        if (videoButton != null) {
            videoButton.remove();
        }

        showNewsPanel();
    }


    /**
     * Clears the overlay and both guard flags; show and showNoVideoMessage call it, so a failed
     * video request unblocks the bonus buttons.
     */
    public final void hideLoadingOverlay() {
        dimImage.remove();
        loadingLabel.remove();
        adShown = false;
        busy = false;
    }

    public final void showNoVideoMessage() {
        hideLoadingOverlay();
        // The message names disabled ads when getCr() is 0, and a video that did not load
        // otherwise.
        if (game.gameData.liveSave.getCr() == 0) {
            noVideoLabel.setText(game.i18nBundle.get("ads_are_off"));
        } else {
            noVideoLabel.setText(game.i18nBundle.get("no_video_loaded"));
        }
        noVideoLabel.pack();
        noVideoLabel.setPosition(960.0f - noVideoLabel.getWidth() / 2.0f, 50.0f);
        noVideoLabel.setColor(Color.RED);
        rootGroup.addActor(noVideoLabel);
    }

    /**
     * Creates the actors, rows and listeners that show and layoutResults later place and reattach.
     */
    @Override
    public final void build2() {
        rootGroup = new Group();
        // Without transform the group draws its children without flushing the batch for its own
        // matrix, and the group itself is not scaled or rotated.
        rootGroup.setTransform(false);
        coinBox = new Image(skin.getDrawable("box/movie"));
        xpBox = new Image(skin.getDrawable("box/movie"));
        dimImage = new Image(skin.getDrawable("ui/trans_pixel_half"));
        // Sized to the full 1920x1080 stage so the dim covers everything behind the loading label.
        dimImage.setSize(1920.0f, 1080.0f);
        resultPanel = new TabbedBox(game, 0.0f, 0.0f, 0.0f, 0.0f, null);
        resultPanel.root = rootGroup;

        victoryLogo = new Image(skin.getDrawable("logo/victory"));
        victoryLogo.setSize(1120.0f, 290.0f);
        defeatLogo = new Image(skin.getDrawable("logo/defeat"));
        defeatLogo.setSize(1062.0f, 300.0f);

        levelLabel = new Label("", game.mediumLabelStyle);
        killsLabel = new Label(game.i18nBundle.get("kills"), game.mediumLabelStyle);
        killCountLabel = new Label("", game.mediumLabelStyle);
        killsLabelGroup = new Group();
        survivedLabel = new Label("", game.mediumLabelStyle);

        collectedLabel = new Label(game.i18nBundle.get("collected"), game.mediumLabelStyle);
        bonusLabel = new Label("Bonus:", game.mediumLabelStyle);

        noVideoLabel = new Label(game.i18nBundle.get("no_video_loaded"), game.smallLabelStyle);
        noVideoLabel.setPosition(960.0f - noVideoLabel.getWidth() / 2.0f, 50.0f);
        noVideoLabel.setColor(Color.RED);
        lastClickTime = 0L;
        adShown = false;
        busy = false;
        coinButton = new TextButton("", game.buttonStyle);
        // Without the video path the coin bonus is collected at once and both panels go away.
        // Otherwise the screen dims, the loading label sits at the coin panel's height, video 0 is
        // requested, and busy stays set until hideLoadingOverlay.
        coinButton.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent inputEvent, final float n, final float n2) {
                if (!ResultScreen.this.busy) {
                    // Ignore repeated clicks within one second
                    if (System.currentTimeMillis() - ResultScreen.this.lastClickTime < 1000) {
                        game.upgradeManager.playSound("Menu-Click", true, 1);
                        super.clicked(inputEvent, n, n2);
                        return;
                    }
                    ResultScreen.this.lastClickTime = System.currentTimeMillis();

                    noVideoLabel.remove();
                    if (!game.adsDisabled()) {
                        coinPanel.detach();
                        xpPanel.detach();
                        game.waveState.collectGoldBonus();
                        super.clicked(inputEvent, n, n2);

                    } else {
                        ResultScreen.this.busy = true;
                        game.upgradeManager.playSound("Menu-Click", true, 1);
                        rootGroup.addActor(dimImage);
                        rootGroup.addActor(loadingLabel);
                        ResultScreen.this.adShown = true;
                        loadingLabel.setPosition(stage.getWidth() / 2.0f - loadingLabel.getWidth() / 2.0f, coinPanel.centerY - loadingLabel.getHeight() / 2.0f);
                        game.statsCache.showRewardedVideo2(0);
                        if (game.gameData.liveSave.getCr() == 1) {
                            game.gameData.liveSave.setCj(game.gameData.liveSave.getCj() + 1);
                        }
                        super.clicked(inputEvent, n, n2);
                    }
                } else {
                    game.upgradeManager.playSound("Menu-Click", true, 1);
                    super.clicked(inputEvent, n, n2);
                }
            }
        });
        coinPanel = new TabbedBox(game, 0.0f, 0.0f, 0.0f, 0.0f, null);
        coinPanel.addToTab(coinButton, 0);
        coinPanel.root = rootGroup;

        xpButton = new TextButton("", game.buttonStyle);
        // Mirrors the coin listener, but collects the ruby bonus or requests video 1; the loading
        // label is still placed at coinPanel's height.
        xpButton.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent inputEvent, final float n, final float n2) {
                if (!ResultScreen.this.busy) {
                    // Ignore repeated clicks within one second
                    if (System.currentTimeMillis() - ResultScreen.this.lastClickTime < 1000) {
                        game.upgradeManager.playSound("Menu-Click", true, 1);
                        super.clicked(inputEvent, n, n2);
                        return;
                    }
                    ResultScreen.this.lastClickTime = System.currentTimeMillis();

                    noVideoLabel.remove();
                    if (!game.adsDisabled()) {
                        coinPanel.detach();
                        xpPanel.detach();
                        game.waveState.collectRubyBonus();
                        super.clicked(inputEvent, n, n2);

                    } else {
                        ResultScreen.this.busy = true;
                        game.upgradeManager.playSound("Menu-Click", true, 1);
                        rootGroup.addActor(dimImage);
                        rootGroup.addActor(loadingLabel);
                        ResultScreen.this.adShown = true;
                        loadingLabel.setPosition(stage.getWidth() / 2.0f - loadingLabel.getWidth() / 2.0f, coinPanel.centerY - loadingLabel.getHeight() / 2.0f);
                        game.statsCache.showRewardedVideo2(1);
                        if (game.gameData.liveSave.getCr() == 1) {
                            game.gameData.liveSave.setCj(game.gameData.liveSave.getCj() + 1);
                        }
                        super.clicked(inputEvent, n, n2);
                    }
                } else {
                    game.upgradeManager.playSound("Menu-Click", true, 1);
                    super.clicked(inputEvent, n, n2);
                }
            }
        });
        xpPanel = new TabbedBox(game, 0.0f, 0.0f, 0.0f, 0.0f, null);
        xpPanel.addToTab(xpButton, 0);
        xpPanel.root = rootGroup;
        killBonusRow = PriceDisplayFactory.obtainReward();
        collectedDisplay = PriceDisplayFactory.obtainReward();
        coinRow = PriceDisplayFactory.obtainReward();
        xpRow = PriceDisplayFactory.obtainReward();

        coinLabel = new Label(game.i18nBundle.get("getbonus2"), game.mediumLabelStyle);
        xpLabel = new Label(game.i18nBundle.get("getbonus2"), game.mediumLabelStyle);
        bonusGroup = new Group();
        potionIcon = new Image(game.skin.getDrawable("consumables/dark_potion"));
        potionCountLabel = new Label("", game.mediumLabelStyle);
        loadingLabel = new Label(game.i18nBundle.get("loading_video"), game.mediumLabelStyle);
        // Not touchable, so taps land on whatever lies under the label instead of stopping at it.
        loadingLabel.setTouchable(Touchable.disabled);
        button = new TextButton("Share", game.buttonStyle);
        button.setSize(180.0f, 80.0f);
        button.getLabelCell().padBottom(9.0f);

        shareLabel = new Label(game.i18nBundle.get("share_your_victory"), game.mediumLabelStyle);
        dimImage2 = new Image(game.skin.getDrawable("ui/trans_pixel_half2"));
        dimImage2.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent inputEvent, final float n, final float n2) {
                super.clicked(inputEvent, n, n2);
            }
        });

        statsPanel = new RankBanner(game);
        statsPanel.init();

        // Built centred at (1440, 540); showNewsPanel later moves it next to the result panel.
        newsPanel = new TabbedBox(game, this.newsPanelWidth, this.newsPanelWidth * 0.5625f, 1440.0f, 540.0f, null);
        newsLabel = new Label(game.i18nBundle.get("news_loading"), game.smallLabelStyle);
        shareHintLabel = new Label(game.i18nBundle.get("share_your_victory"), game.mediumLabelStyle);
    }

    /**
     * Every handle is nulled after disposal, so calling this again changes nothing. The disposal
     * is synchronized on game.trapController.lock, so it cannot run at the same time as other code
     * synchronized on that object.
     */
    public final void disposeResources() {
        if (this.shareImage != null) {
            this.shareImage.remove();
            this.shareImage = null;
        }
        if (videoButton != null) {
            videoButton.remove();
        }

        synchronized (game.trapController.lock) {
            if (shareTexture != null) {
                shareTexture.dispose();
                shareTexture = null;
            }
            // The pixmap may already have been disposed elsewhere; in that case the field is left
            // as it is.
            if (sharePixmap != null && !sharePixmap.isDisposed()) {
                sharePixmap.dispose();
                sharePixmap = null;
            }
        }
    }

    private void showNewsPanel() {
        // Only after a win, on every tenth progress step
        if (game.castleWall.health != 0 && (game.gameData.liveSave.getO() - 1) % 10 == 0) {
            // Centres the panel in the space right of the result panel, plus 5: a right edge at
            // 1265 leaves 655, so x is 1920 - 327.5 + 5 = 1597.5.
            final float x = 1920.0f - (1920.0f - (resultPanel.centerX + resultPanel.width / 2.0f)) / 2.0f + 5.0f;
            newsPanel.setBounds(newsPanelWidth, newsPanelWidth * 0.5625f, x,
                    resultPanel.centerY + resultPanel.height / 2.0f - newsPanelWidth * 0.5625f * 0.5f);
            newsPanel.root = rootGroup;
            newsPanel.positionTabChildren(0);
            // Detached first so that show always starts from the same state when it adds the panel
            // again.
            newsPanel.detach();
            newsPanel.getTabGroup().addActor(shareHintLabel);
            newsLabel.setPosition(newsPanel.width / 2.0f - newsLabel.getWidth() / 2.0f,
                    newsPanel.height / 2.0f - newsLabel.getHeight() / 2.0f + 3.0f);
            shareHintLabel.setPosition(newsPanel.width / 2.0f - shareHintLabel.getWidth() / 2.0f, newsPanel.height - 3.0f);
            newsPanel.show();
            // The share sends the player's code: a player who never opened the mailbox gets it
            // now, the way the mailbox asks for it.
            if (game.gameData.liveSave.getAo().equals("")) {
                game.serverClient.fetchPlayerCode();
            }
            // With no image yet, a loading text fills the panel while one is requested; once the
            // image exists, the video button is added instead.
            if (sharePixmap == null) {
                newsPanel.addToTab(newsLabel, 0);
                game.trapController.requestImage();
            } else {
                rootGroup.addActor(videoButton);
            }
        }
    }

    float elapsedTime;
    private int lastBarX;
    private int lastBarY;
    private float barTimer;

    /**
     * Accumulates elapsedTime for skip and, unless startX equals game.cachedWidthA, moves the bar.
     * Example: start 100, end 200 and progress 0.3 give 130, and any progress of 1 or more clamps
     * to the end values.
     */
    public final void updateBarAnimation(final float n) {
        elapsedTime += n;
        if (startX != this.game.cachedWidthA) {
            progress += n;
            barTimer += n;
            int displayX = startX + (int) ((endX - startX) * progress);
            int displayY = startY + (int) ((endY - startY) * progress);
            int finalX, finalY;
            if (progress >= 1.0f) {
                finalX = endX;
                finalY = endY;
            } else {
                finalX = displayX;
                finalY = displayY;
            }

            // The rank is rebuilt only when the pair changed, and true is passed at most once per
            // 0.4 s of bar time.
            if (lastBarX != finalX || lastBarY != finalY) {
                Group rankGroup;
                if (barTimer > 0.4f) {
                    barTimer = 0.0f;
                    rankGroup = statsPanel.showRank(finalX, finalY, true);
                } else {
                    rankGroup = statsPanel.showRank(finalX, finalY, false);
                }
                // The rank group is placed 35 units left of the result panel, with its top aligned
                // to the panel's top.
                rankGroup.setPosition(resultPanel.centerX - resultPanel.width / 2.0f - rankGroup.getWidth() - 35.0f,
                        resultPanel.centerY + resultPanel.height / 2.0f - rankGroup.getHeight());
                rootGroup.addActor(rankGroup);
            }
            lastBarX = finalX;
            lastBarY = finalY;
        }
    }

    public final class SkipClickListener extends ClickListener {
        @Override
        public final void clicked(final InputEvent inputEvent, final float n, final float n2) {
            skip();
            super.clicked(inputEvent, n, n2);
        }

        /**
         * Taps in the first 1.5 s are ignored. When getO() is 2 and the tutorial is active, taps
         * step it from RESULTS_INTRO to RESULTS_NEXT to RESULTS_DONE before a later tap leaves the
         * screen.
         */
        public final void skip() {
            if (elapsedTime < 1.5) return;
            if (!busy) {
                if (game.screenLayers.playerController.active && game.gameData.liveSave.getO() == 2
                        && game.screenLayers.playerController.mode == GameMode.GameModeValue.RESULTS_INTRO) {
                    game.screenLayers.playerController.mode = GameMode.GameModeValue.RESULTS_NEXT;
                    game.screenLayers.playerController.advance();
                    return;
                }
                if (game.screenLayers.playerController.active && game.gameData.liveSave.getO() == 2
                        && game.screenLayers.playerController.mode == GameMode.GameModeValue.RESULTS_NEXT) {
                    game.screenLayers.playerController.mode = GameMode.GameModeValue.RESULTS_DONE;
                    game.screenLayers.playerController.advance();
                    return;
                }
                // Setting busy before hiding blocks a second skip until show resets it.
                busy = true;
                hide();
                game.screenLayers.loadout.show();
                game.screenLayers.mainMenu.show();
            }
        }
    }
}

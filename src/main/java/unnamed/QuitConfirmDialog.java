/*
 * Pause dialog for a battle in progress. show pauses the game, sizes the single cancel or quit
 * button around its localized text and adds a red warning chosen by the level state.
 * closeListener, shared by the HUD pause button and the popup, moves between running and paused.
 * The cancel button ends the run: it first records a battle's job result or an endless level, then
 * tears the battle down, returns to the menus and saves.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public final class QuitConfirmDialog extends Panel {

    private Group overlay;
    private TabbedBox popup;
    private Image background;
    private Label cancelLabel;
    private TextButton cancelButton;
    private Label messageLabel;
    private ClickListener closeListener;

    public QuitConfirmDialog(MainGame game) {
        super(game);
    }

    public final void show() {
        // No dialog opens while game.bossReady is set or once the level is WON.
        if (game.bossReady) {
            return;
        }
        if (game.shopController.state == LevelManager.LevelState.WON) {
            return;
        }
        // With game.isSkipped the button reads as quitting the game, and its click exits the
        // application; otherwise it cancels the run.
        if (game.isSkipped) {
            cancelLabel.setText(game.i18nBundle.get("preview_quit_game"));
        } else {
            cancelLabel.setText(game.i18nBundle.get("cancel"));
        }
        cancelLabel.pack();
        // The button grows with the label and with game.langOffsetE. A 100 by 40 label with offset
        // 5 gives a 170 by 80 button, with the label at x 35 and y 20 + 3 + 2 = 25.
        cancelButton.setSize(cancelLabel.getWidth() + 70f, cancelLabel.getHeight() + 30f + game.langOffsetE * 2f);
        cancelLabel.setPosition(cancelButton.getWidth() / 2f - cancelLabel.getWidth() / 2f, cancelButton.getHeight() / 2f - cancelLabel.getHeight() / 2f + 3f + game.langOffsetE * 0.4f);
        popup.setBounds(cancelButton.getWidth(), cancelButton.getHeight(), 960f, 540f);
        // Detaching before positionTabChildren and attaching afterwards rebuilds the popup around
        // the resized button.
        popup.detach();
        popup.positionTabChildren(0);
        popup.attach();
        stage.cancelTouchFocus();
        game.soundOn = true;
        stage.addActor(overlay);
        // The warning is chosen before the phase turns PAUSED, from the level state at the moment
        // of opening.
        updateWarning();
        // The cancel button acts only in PAUSED, and in PAUSED closeListener resumes the game
        // instead of opening the quit menu.
        game.screenLayers.phase = GameSystems.Phase.PAUSED;
        game.upgradeManager.pauseAll();
        popup.show();
        game.screenLayers.battleHud.showPlayIcon();
        game.settingsScreen.isPausedByUser = true;
    }

    @Override
    public final void hide() {
        stage.cancelTouchFocus();
        game.soundOn = false;
        game.settingsScreen.isPausedByUser = false;
        overlay.remove();
        popup.finishAllActions();
        // The message fade is completed at once by acting with a 999 second delta.
        for (Action action : messageLabel.getActions()) {
            action.act(999f);
        }
    }

    private void fadeInMessage() {
        messageLabel.setColor(1f, 0f, 0f, 0f);
        messageLabel.addAction(Actions.fadeIn(game.critChance / 3f));
    }

    private void updateWarning() {
        // The label is removed first, so no warning shows unless one of the branches below adds it
        // back.
        messageLabel.remove();
        messageLabel.setColor(Color.RED);
        messageLabel.setAlignment(Align.center);
        // COUNTDOWN and CLEARING warn only when a no-die level job exists, and PLAYING only with
        // an endless job whose target is above the current level. INTRO warns only under 120 of
        // levelTime, or 130 for a hard battle, and SPAWNING always warns.
        if (game.shopController.state == LevelManager.LevelState.COUNTDOWN || game.shopController.state == LevelManager.LevelState.CLEARING) {
            if (game.jobRegistry.levelJobNoDie != null) {
                messageLabel.setText(game.i18nBundle.get("warning_quest_nodie"));
                messageLabel.pack();
                // Centered on x 960 and placed 75 below the popup's lower edge: a popup height of
                // 200 and a label height of 30 give y = 540 - 100 - 75 - 30 = 335.
                messageLabel.setPosition(960f - messageLabel.getWidth() / 2f, 540f - popup.height / 2f - 75f - messageLabel.getHeight());
                overlay.addActor(messageLabel);
                fadeInMessage();
            }
        } else if (game.shopController.state == LevelManager.LevelState.PLAYING) {
            if (game.jobRegistry.endlessJob != null && game.shopController.level < game.jobRegistry.endlessJob.getJobTarget()) {
                messageLabel.setText(game.i18nBundle.get("warning_quest_endless"));
                messageLabel.pack();
                messageLabel.setPosition(960f - messageLabel.getWidth() / 2f, 540f - popup.height / 2f - 75f - messageLabel.getHeight());
                overlay.addActor(messageLabel);
                fadeInMessage();
            }
        } else if (game.shopController.state == LevelManager.LevelState.INTRO) {
            int levelTime = (int) game.shopController.levelTime;
            int minTime = game.shopController.levelData.isHardBattle() ? 130 : 120;
            if (levelTime < minTime) {
                messageLabel.setText(game.i18nBundle.get("warning_quest_battle"));
                messageLabel.pack();
                messageLabel.setPosition(960f - messageLabel.getWidth() / 2f, 540f - popup.height / 2f - 75f - messageLabel.getHeight());
                overlay.addActor(messageLabel);
                fadeInMessage();
            }
        } else if (game.shopController.state == LevelManager.LevelState.SPAWNING) {
            messageLabel.setText(game.i18nBundle.get("warning_quest_battle"));
            messageLabel.pack();
            messageLabel.setPosition(960f - messageLabel.getWidth() / 2f, 540f - popup.height / 2f - 75f - messageLabel.getHeight());
            overlay.addActor(messageLabel);
            fadeInMessage();
        }
    }

    @Override
    public final void build2() {
        overlay = new Group();
        overlay.setTransform(false);
        // Full-screen background image sized to the 1920 by 1080 layout.
        background = new Image(skin.getDrawable("ui/trans_pixel_half"));
        background.setSize(1920f, 1080f);
        overlay.addActor(background);
        cancelLabel = new Label(game.i18nBundle.get("cancel"), game.largeLabelStyle);
        cancelLabel.pack();
        cancelButton = new TextButton("", game.largeButtonStyle);
        cancelButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                if (game.screenLayers.phase != GameSystems.Phase.PAUSED) {
                    super.clicked(event, x, y);
                } else if (game.isSkipped) {
                    game.upgradeManager.playSound("Menu-Click-Low", true, 1);
                    Gdx.app.exit();
                    super.clicked(event, x, y);
                } else {
                    // Ending a run: input is consumed first, then results are recorded from the
                    // state still held by shopController, before reset clears it.
                    game.touchHandler.consume();
                    // Leaving during COUNTDOWN or CLEARING resets the no-die level job.
                    if (game.shopController.state == LevelManager.LevelState.COUNTDOWN || game.shopController.state == LevelManager.LevelState.CLEARING) {
                        game.jobRegistry.resetLevelJobNoDie();
                    }
                    if (game.shopController.state == LevelManager.LevelState.INTRO) {
                        int levelTime = (int) game.shopController.levelTime;
                        int minTime = game.shopController.levelData.isHardBattle() ? 110 : 100;
                        int goodTime = game.shopController.levelData.isHardBattle() ? 130 : 120;
                        // The job thresholds sit below the warning's: normal battles count from
                        // 100 and earn the second values from 120, hard battles from 110 and 130.
                        if (levelTime >= minTime) {
                            game.shopController.levelData.setJobDone(levelTime);
                            game.gameData.liveSave.getBt().add(game.shopController.levelData);
                            game.achievements.pendingCount++;
                            game.screenLayers.mainMenu.refresh();
                            if (levelTime >= goodTime) {
                                // The second set of values replaces G, R, Dg and P, and Bs counts
                                // one more.
                                game.shopController.levelData.setG(game.shopController.levelData.getG2());
                                game.shopController.levelData.setR(game.shopController.levelData.getR2());
                                game.shopController.levelData.setDg(game.shopController.levelData.getDg2());
                                game.shopController.levelData.setP(game.shopController.levelData.getP2());
                                game.gameData.liveSave.setBs(game.gameData.liveSave.getBs() + 1);
                            }
                            int newStreak;
                            // Streak Bq rises by one at goodTime + 20 or more, holding once it is
                            // 6, and otherwise falls by 2, floored at -8. In a normal battle,
                            // levelTime 140 turns 3 into 4, and 125 turns 3 into 1. A falling
                            // streak at -7 ends at -8.
                            if (levelTime >= goodTime + 20f) {
                                newStreak = game.gameData.liveSave.getBq();
                                if (newStreak != 6) {
                                    newStreak++;
                                }
                            } else {
                                newStreak = game.gameData.liveSave.getBq() - 2;
                                if (newStreak < -8) {
                                    newStreak = -8;
                                }
                            }
                            game.gameData.liveSave.setBq(newStreak);
                            // The checksum is computed after every change to levelData above, then
                            // scrambled by StatGuard before it is stored in Cc.
                            game.shopController.levelData.setCc(StatGuard.scrambleInt(game.shopController.levelData.computeChecksum()));
                        }
                    }
                    if (game.shopController.state == LevelManager.LevelState.PLAYING) {
                        // Each record is raised only when beaten, with verifyStats and
                        // verifyCurrencyTotals before the write and encodeStats after it.
                        if (game.shopController.level > game.gameData.liveSave.getP()) {
                            game.saveManager.verifyStats();
                            game.saveManager.verifyCurrencyTotals();
                            game.gameData.liveSave.setP(game.shopController.level);
                            game.saveManager.encodeStats();
                        }
                        if (game.shopController.level > game.gameData.liveSave.getCv()) {
                            game.saveManager.verifyStats();
                            game.saveManager.verifyCurrencyTotals();
                            game.gameData.liveSave.setCv(game.shopController.level);
                            game.saveManager.encodeStats();
                        }
                        // The endless job and the HUD are handled whether or not a record was set.
                        game.jobRegistry.completeEndlessJob(game.shopController.level, false);
                        game.screenLayers.hud.reset();
                    }
                    // Teardown order: hide, stop audio and potions, clear entities, reset the
                    // level, swap the HUD icons, set INACTIVE, show the menus, then save last so
                    // the save sees every change.
                    hide();
                    game.upgradeManager.stopMusic();
                    game.upgradeManager.playSound("Menu-Click-Low", true, 1);
                    game.spellController.stopPotions();
                    game.clearEntities();
                    game.shopController.reset();
                    game.screenLayers.battleHud.hide();
                    game.screenLayers.battleHud.showPauseIcon();
                    game.screenLayers.phase = GameSystems.Phase.INACTIVE;
                    game.screenLayers.loadout.show();
                    game.screenLayers.mainMenu.show();
                    game.gameData.save();
                    super.clicked(event, x, y);
                }
            }
        });
        cancelButton.addActor(cancelLabel);
        // The label sits inside the button but ignores touch, so presses on the text reach the
        // button.
        cancelLabel.setTouchable(Touchable.disabled);
        // Shared by the HUD pause button and the popup: INACTIVE ignores it, PAUSED resumes the
        // game, and any other phase opens the quit menu.
        closeListener = new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                if (game.screenLayers.phase == GameSystems.Phase.INACTIVE) {
                    super.clicked(event, x, y);
                } else if (game.screenLayers.phase == GameSystems.Phase.PAUSED) {
                    hide();
                    game.screenLayers.phase = GameSystems.Phase.RUNNING;
                    game.upgradeManager.playSound("Menu-Click-Low", true, 1);
                    game.upgradeManager.resumeAll();
                    game.screenLayers.battleHud.showPauseIcon();
                    super.clicked(event, x, y);
                } else {
                    game.screenLayers.quitMenu.show();
                    game.upgradeManager.playSound("Menu-Click", true, 1);
                    super.clicked(event, x, y);
                }
            }
        };
        game.screenLayers.battleHud.pauseButton.addListener(closeListener);
        // The popup is built with the button's initial size and this listener; show resizes it
        // each time it opens.
        popup = new TabbedBox(game, cancelButton.getWidth(), cancelButton.getHeight(), 960f, 540f, closeListener);
        popup.addToTab(cancelButton, 0);
        popup.root = overlay;
        messageLabel = new Label("", game.smallLabelStyle);
    }
}

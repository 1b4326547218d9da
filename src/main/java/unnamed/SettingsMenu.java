/*
 * Builds and runs a tabbed settings panel. Tab 0 holds the music and effects sliders, the damage
 * checkbox, the ratio and texture choices, the cloud buttons and the language picker. Tab 1 holds
 * three option checkboxes, tab 2 scrolls the credits, and tab 4, when it exists, lists debug
 * waves. build2 creates every actor once under rootGroup; show attaches that group to the stage
 * and registers the panel in screenLayers.panels, and hide reverses both. Most controls take their
 * start value from game.gameData.liveSave and write changes back through their listeners.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * Every field below stays null until build2 runs, and show, hide, buildRatioSelect and
 * rebuildSpawnList all dereference rootGroup, window, subWindow or damageCheck, so build2 must run
 * before any of them.
 */
public final class SettingsMenu extends Panel {
    public boolean flagged = false;
    boolean busy = false;
    /**
     * Parent of both window and subWindow (their root fields point here). show adds it to the
     * stage and hide removes it, so the whole panel appears and disappears as one unit.
     */
    Group rootGroup;
    /**
     * Credits pane on tab 2; the tab listener resets its scroll to the top on every tab switch.
     */
    ScrollPane creditsScroll;
    ScrollPane listScroll;
    /**
     * Main tabbed box; tab indices 0 to 2 always exist, 3 and 4 only when game.showHints is false.
     */
    TabbedBox window;
    /**
     * Secondary box sharing rootGroup; it is slid out from several listeners and detached and
     * cleared in hide.
     */
    public TabbedBox subWindow;
    /**
     * Created in build2 with a CloudCheckListener but not added to any tab here.
     */
    CheckBox cloudCheck;
    public TextButton cloudButton;
    Image warningImage;
    /**
     * Panel width taken from game.bottomY in build2; every row, the spawn list and the credits are
     * laid out against it.
     */
    float width;

    /**
     * Gap in stage units used for slider margins and row spacing; build2 sets it to 20 before
     * anything reads it.
     */
    private float padding;
    /**
     * Vertical anchor (a third of the window height) for the damage, UI and ratio rows;
     * buildRatioSelect reads it, so it must be set before that call.
     */
    private float sectionY;
    /**
     * Cleared whenever the sub window is slid out here; the ratio listener slides the sub window
     * out only while it is true.
     */
    boolean reopenPending;
    /**
     * Kept so rebuildSpawnList can remove the previous list before adding a new one.
     */
    private ScrollPane unitListScroll;
    /**
     * Its height sets the y of the UI row and of the ratio select, so it must be built before
     * buildRatioSelect runs.
     */
    private CheckBox damageCheck;
    /**
     * Kept so buildRatioSelect can remove the old box when it rebuilds the choices.
     */
    private SelectBox<String> ratioSelect;
    public Label noConnectionLabel;

    /**
     * Builds nothing itself; the actors only exist after build2 has run.
     */
    public SettingsMenu(MainGame game) {
        super(game);
    }

    // Debug list: each entry spawns a test wave when clicked
    public final void rebuildSpawnList() {
        // Removing the old pane first means repeated rebuilds leave only one list on tab 4 instead
        // of stacking panes.
        if (unitListScroll != null) {
            unitListScroll.remove();
        }
        // Transform is off, so the group draws its buttons without its own matrix.
        final Group unitGroup = new Group();
        unitGroup.setTransform(false);
        // Buttons stack upward from y 10, so the first name in debugLevels ends up at the bottom
        // of the list.
        float y = 10;
        for (final String levelName : game.debugLevels.names) {
            TextButton button = new TextButton(levelName, game.buttonStyle);
            // With x at 10 and width minus 20, each button keeps a 10-unit margin on both sides.
            button.setWidth(width - 20);
            button.setPosition(10, y);
            // y grows by each button height; with three 60-high buttons y ends at 190.
            y = y + button.getHeight();
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The settings panel closes first, and the HUDs are reset and shown again, so
                    // the wave starts on a fresh battle view.
                    hide();
                    game.screenLayers.hud.reset();
                    // Hiding and then showing the battle HUD right away resets its shown state
                    // before the wave starts.
                    game.screenLayers.battleHud.hideHud();
                    game.screenLayers.battleHud.showHud();
                    StringListHolder holder = game.debugLevels;
                    String name = levelName;
                    // Difficulty is copied before anything spawns, because the cannon branches
                    // read shopController.level to set the enemy speed.
                    holder.game.shopController.level = holder.game.gameData.liveSave.getO();
                    // The level is put into the DRAINING state before any entity is spawned.
                    holder.game.shopController.state = LevelManager.LevelState.DRAINING;
                    BattleHud hud = holder.game.screenLayers.battleHud;
                    hud.levelLabel.setText("Event");
                    // The label is packed to its new text width before centring; with a 1920-wide
                    // stage and a 200-wide label, x becomes 860.
                    hud.levelLabel.pack();
                    hud.levelLabel.setX(hud.game.stage.getWidth() / 2 - hud.levelLabel.getWidth() / 2);
                    // The entry is chosen by exact name match. A name that matches no branch
                    // spawns nothing, but still runs the sound calls and super.clicked at the end.
                    if (name.equals("4 reiter")) {
                        // All four knights use id 51 and x 2520 and differ only in y (170, 320,
                        // 510, 660). Each one is spawned, started with startDrain and then added
                        // to activeEntities.
                        holder.game.entityPools.firstKnight.spawn(51, 2520, 320, 1, 2, 1);
                        holder.game.entityPools.firstKnight.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.firstKnight);
                        holder.game.entityPools.secondKnight.spawn(51, 2520, 510, 1, 2, 1);
                        holder.game.entityPools.secondKnight.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.secondKnight);
                        holder.game.entityPools.thirdKnight.spawn(51, 2520, 170, 1, 2, 1);
                        holder.game.entityPools.thirdKnight.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.thirdKnight);
                        holder.game.entityPools.fourthKnight.spawn(51, 2520, 660, 1, 2, 1);
                        holder.game.entityPools.fourthKnight.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.fourthKnight);
                    } else if (name.equals("2 summoner")) {
                        // Both sweep instances use id 53 at x 1920, at y 510 and y 320.
                        holder.game.entityPools.sweepA.spawn(53, 1920, 510, 1, 2, 1);
                        holder.game.entityPools.sweepA.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.sweepA);
                        holder.game.entityPools.sweepB.spawn(53, 1920, 320, 1, 2, 1);
                        holder.game.entityPools.sweepB.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.sweepB);
                    } else if (name.equals("12 pferde")) {
                        // middle is the point halfway between headerHeight and fieldWidth, the
                        // same centre the cannon entries use below.
                        float middle = holder.game.levelManager.headerHeight + (holder.game.levelManager.fieldWidth - holder.game.levelManager.headerHeight) / 2f;
                        // Three columns of four pooled enemies with id 152, twelve in all, at x
                        // 1920, 2220 and 2520. The loop recomputes groupOffset on each pass, but
                        // its value stays the same.
                        for (int g = 0; g < 3; g++) {
                            float groupOffset = middle - 225;
                            for (int z = 0; z < 4; z++) {
                                Enemy enemy = (Enemy) holder.game.pools.enemies.obtain();
                                // Each row's y is middle - 245 + z * 150; with middle 540 the four
                                // rows sit at 295, 445, 595 and 745.
                                enemy.spawn(152, 1920 + g * 300, groupOffset + z * 150 - 20, 1, 1, 1);
                                holder.game.activeEntities.add(enemy);
                            }
                        }
                    } else if (name.equals("Dragon")) {
                        // The dragon, shocker, sweepA and firstKnight entries are fixed fields of
                        // entityPools, not pool objects, so each click moves and restarts the same
                        // instance. The "2" variants use the same positions with the id raised by
                        // 100.
                        holder.game.entityPools.dragon.spawn(58, 2920, 1580, 0, 0, 0);
                        holder.game.entityPools.dragon.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.dragon);
                    } else if (name.equals("Dragon 2")) {
                        holder.game.entityPools.dragon.spawn(158, 2920, 1580, 0, 0, 0);
                        holder.game.entityPools.dragon.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.dragon);
                    } else if (name.equals("Shocker")) {
                        holder.game.entityPools.shocker.spawn(54, 1920, 400, 0, 0, 0);
                        holder.game.entityPools.shocker.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.shocker);
                    } else if (name.equals("Shocker 2")) {
                        holder.game.entityPools.shocker.spawn(154, 1920, 400, 0, 0, 0);
                        holder.game.entityPools.shocker.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.shocker);
                    } else if (name.equals("Summoner")) {
                        holder.game.entityPools.sweepA.spawn(53, 1920, 390, 0, 0, 0);
                        holder.game.entityPools.sweepA.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.sweepA);
                    } else if (name.equals("Summoner 2")) {
                        holder.game.entityPools.sweepA.spawn(153, 1920, 390, 0, 0, 0);
                        holder.game.entityPools.sweepA.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.sweepA);
                    } else if (name.equals("Knight")) {
                        holder.game.entityPools.firstKnight.spawn(51, 1920, 390, 0, 0, 0);
                        holder.game.entityPools.firstKnight.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.firstKnight);
                    } else if (name.equals("Knight 2")) {
                        holder.game.entityPools.firstKnight.spawn(151, 1920, 390, 0, 0, 0);
                        holder.game.entityPools.firstKnight.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.firstKnight);
                    } else if (name.equals("Oger")) {
                        // The ogre entries take a fresh Enemy from pools.enemies instead of a
                        // fixed instance; id 50, or 150 for the variant.
                        Enemy enemy = (Enemy) holder.game.pools.enemies.obtain();
                        enemy.spawn(50, 1920, 540, 0, 0, 0);
                        holder.game.activeEntities.add(enemy);
                    } else if (name.equals("Oger 2")) {
                        Enemy enemy = (Enemy) holder.game.pools.enemies.obtain();
                        enemy.spawn(150, 1920, 540, 0, 0, 0);
                        holder.game.activeEntities.add(enemy);
                    } else if (name.equals("All Bosses")) {
                        // Spawns the dragon, shocker, sweepA, first knight and one pooled id 50
                        // enemy, each with the same values as its single entry.
                        holder.game.entityPools.dragon.spawn(58, 2920, 1580, 0, 0, 0);
                        holder.game.entityPools.dragon.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.dragon);
                        holder.game.entityPools.shocker.spawn(54, 1920, 400, 0, 0, 0);
                        holder.game.entityPools.shocker.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.shocker);
                        holder.game.entityPools.sweepA.spawn(53, 1920, 390, 0, 0, 0);
                        holder.game.entityPools.sweepA.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.sweepA);
                        holder.game.entityPools.firstKnight.spawn(51, 1920, 390, 0, 0, 0);
                        holder.game.entityPools.firstKnight.startDrain();
                        holder.game.activeEntities.add(holder.game.entityPools.firstKnight);
                        Enemy enemy = (Enemy) holder.game.pools.enemies.obtain();
                        enemy.spawn(50, 1920, 540, 0, 0, 0);
                        holder.game.activeEntities.add(enemy);
                    } else if (name.equals("Zombie Test")) {
                        // Spawns 500 pooled id 1 enemies, spaced 100 apart from x 1920 to 51820,
                        // each at a random y between headerHeight and fieldWidth.
                        for (int i = 0; i < 500; i++) {
                            Enemy enemy = (Enemy) holder.game.pools.enemies.obtain();
                            enemy.spawn(1, i * 100 + 1920, MathUtils.random(holder.game.levelManager.headerHeight, holder.game.levelManager.fieldWidth), 0, 0, 0);
                            holder.game.activeEntities.add(enemy);
                        }
                    } else if (name.equals("all types")) {
                        // h only advances when an enemy is spawned, so the chosen types sit 100
                        // apart with no gaps. Their order follows the iteration order of
                        // enemyTable.values().
                        float h = 0;
                        for (EnemyData data : holder.game.gameData.enemyTable.values()) {
                            // Bosses and siege types are skipped, so only ordinary enemy types
                            // appear.
                            if (!data.isBoss() && !data.isSiege()) {
                                Enemy enemy = (Enemy) holder.game.pools.enemies.obtain();
                                enemy.spawn(data.getId(), h + 1920, MathUtils.random(holder.game.levelManager.headerHeight, holder.game.levelManager.fieldWidth), 0, 0, 0);
                                holder.game.activeEntities.add(enemy);
                                h += 100;
                            }
                        }
                    } else if (name.equals("canons")) {
                        // Each cannon is set up only while its active flag is false, so clicking
                        // again does not reset a cannon that is already running. Each cannon gets
                        // its own enemy taken from the spawn entry with id 4.
                        if (!holder.game.entityPools.cannonA.active) {
                            SpawnEntry spawn = holder.game.levelManager.findEntryById(4);
                            {
                                Enemy enemy = (Enemy) holder.game.pools.enemies.obtain();
                                // The paired enemy starts 200 units to the right of its cannon
                                // (2120 against 1920) at the same y, here the field middle.
                                enemy.spawn(spawn.data.getId(), 2120, holder.game.levelManager.headerHeight + (holder.game.levelManager.fieldWidth - holder.game.levelManager.headerHeight) / 2, 0, 0, 0);
                                enemy.state = Enemy.State.release;
                                // Speed is the health multiplier for shopController.level times
                                // 80; that level was copied from the save just above, so this
                                // depends on that earlier step.
                                enemy.baseSpeed = holder.game.gameBalance.getHealthMultiplier(holder.game.shopController.level) * 80;
                                holder.game.entityPools.frontBlocked = false;
                                holder.game.entityPools.cannonA.spawn(56, 1920, (holder.game.levelManager.fieldWidth - holder.game.levelManager.headerHeight) / 2 + holder.game.levelManager.headerHeight, 0, 0, 0);
                                // The cannon and the enemy are linked both ways: the cannon
                                // attacks the enemy, and the enemy's boundEnemy and defender point
                                // back at the cannon. Both are then added to activeEntities.
                                holder.game.entityPools.cannonA.startAttack(enemy);
                                enemy.boundEnemy = holder.game.entityPools.cannonA;
                                enemy.defender = holder.game.entityPools.cannonA;
                                holder.game.activeEntities.add(holder.game.entityPools.cannonA);
                                holder.game.activeEntities.add(enemy);
                            }
                        }
                        if (!holder.game.entityPools.cannonB.active) {
                            SpawnEntry spawn = holder.game.levelManager.findEntryById(4);
                            {
                                Enemy enemy = (Enemy) holder.game.pools.enemies.obtain();
                                // Cannon B and its enemy sit 200 above the middle, and cannon C
                                // below sits 200 under it.
                                enemy.spawn(spawn.data.getId(), 2120, holder.game.levelManager.headerHeight + (holder.game.levelManager.fieldWidth - holder.game.levelManager.headerHeight) / 2 + 200, 0, 0, 0);
                                enemy.state = Enemy.State.release;
                                enemy.baseSpeed = holder.game.gameBalance.getHealthMultiplier(holder.game.shopController.level) * 80;
                                holder.game.entityPools.frontBlocked = false;
                                holder.game.entityPools.cannonB.spawn(56, 1920, holder.game.levelManager.headerHeight + (holder.game.levelManager.fieldWidth - holder.game.levelManager.headerHeight) / 2 + 200, 0, 0, 0);
                                holder.game.entityPools.cannonB.startAttack(enemy);
                                enemy.boundEnemy = holder.game.entityPools.cannonB;
                                enemy.defender = holder.game.entityPools.cannonB;
                                holder.game.activeEntities.add(holder.game.entityPools.cannonB);
                                holder.game.activeEntities.add(enemy);
                            }
                        }
                        if (!holder.game.entityPools.cannonC.active) {
                            SpawnEntry spawn = holder.game.levelManager.findEntryById(4);
                            {
                                Enemy enemy = (Enemy) holder.game.pools.enemies.obtain();
                                enemy.spawn(spawn.data.getId(), 2120, holder.game.levelManager.headerHeight + (holder.game.levelManager.fieldWidth - holder.game.levelManager.headerHeight) / 2 - 200, 0, 0, 0);
                                enemy.state = Enemy.State.release;
                                enemy.baseSpeed = holder.game.gameBalance.getHealthMultiplier(holder.game.shopController.level) * 80;
                                holder.game.entityPools.frontBlocked = false;
                                // Unlike cannons A and B, cannon C is spawned with 1f as its fifth
                                // argument.
                                holder.game.entityPools.cannonC.spawn(56, 1920, holder.game.levelManager.headerHeight + (holder.game.levelManager.fieldWidth - holder.game.levelManager.headerHeight) / 2 - 200, 0, 1f, 0);
                                holder.game.entityPools.cannonC.startAttack(enemy);
                                enemy.boundEnemy = holder.game.entityPools.cannonC;
                                enemy.defender = holder.game.entityPools.cannonC;
                                holder.game.activeEntities.add(holder.game.entityPools.cannonC);
                                holder.game.activeEntities.add(enemy);
                            }
                        }
                    } else if (name.equals("canon special")) {
                        holder.game.levelManager.findEntryById(104);
                        {
                            Enemy enemy = (Enemy) holder.game.pools.enemies.obtain();
                            // The special entry pairs an id 104 enemy at x 2220 with cannonA
                            // spawned as id 156, both 40 below the middle. Unlike the plain cannon
                            // entries, it does not check whether cannonA is active.
                            enemy.spawn(104, 2220, holder.game.levelManager.headerHeight + (holder.game.levelManager.fieldWidth - holder.game.levelManager.headerHeight) / 2 - 40, 0, 0, 0);
                            enemy.state = Enemy.State.release;
                            enemy.baseSpeed = holder.game.gameBalance.getHealthMultiplier(holder.game.shopController.level) * 80;
                            // The plain cannon entries set frontBlocked to false; this one sets it
                            // to true.
                            holder.game.entityPools.frontBlocked = true;
                            holder.game.entityPools.cannonA.spawn(156, 1920, holder.game.levelManager.headerHeight + (holder.game.levelManager.fieldWidth - holder.game.levelManager.headerHeight) / 2 - 40, 0, 0, 0);
                            holder.game.entityPools.cannonA.startAttack(enemy);
                            enemy.boundEnemy = holder.game.entityPools.cannonA;
                            enemy.defender = holder.game.entityPools.cannonA;
                            holder.game.activeEntities.add(holder.game.entityPools.cannonA);
                            holder.game.activeEntities.add(enemy);
                        }
                    }
                    // Runs after every branch, including a name that matched none: sounds are
                    // stopped and everything resumed, so play continues once the panel is gone.
                    game.upgradeManager.stopSounds();
                    game.upgradeManager.resumeAll();
                    super.clicked(event, x, y);
                }
            });
            unitGroup.addActor(button);
        }
        // Adds a 10-unit margin above the last button; three 60-high buttons give 200.
        float yTotal = y + 10;
        unitGroup.setSize(width, yTotal);
        unitListScroll = new ScrollPane(unitGroup);
        // Only vertical scrolling is allowed, since the buttons already fit the panel width.
        unitListScroll.setScrollingDisabled(true, false);
        // Height is capped at the window height. A shorter list is pinned to the top: with window
        // height 900 and yTotal 200, the pane is 200 high at y 700, and a taller list fills the
        // window from y 0 and scrolls.
        unitListScroll.setSize(width, (float) Math.min(window.height, yTotal));
        unitListScroll.setPosition(0, (float) Math.max(0, window.height - yTotal));
        // Tab 4 is created in build2 only when game.showHints is false.
        window.addToTab(unitListScroll, 4);
    }

    @Override
    public final void hide() {
        // Cancelling touch focus first stops a drag or press that is in progress from reaching
        // actors that are about to leave the stage.
        stage.cancelTouchFocus();
        rootGroup.remove();
        // Removal matches by identity, undoing the add in show.
        game.screenLayers.panels.removeValue(this, true);
        // Pending actions on the window, such as an open animation, are run to their end so they
        // do not resume on the next show.
        window.finishAllActions();
        game.upgradeManager.playSound("Menu-Click-Low", true, 1);

        // The sub window is detached and emptied, so the next show starts without the content it
        // held before.
        subWindow.detach();
        subWindow.clearContent();
        game.screenLayers.itemPopup.hide();
        // The consent panel and info menu are hidden here because show opens them together with
        // this panel.
        game.screenLayers.consentPanel.hide();
        game.screenLayers.infoMenu.hide();
    }

    /**
     * Opens the settings window on its first tab.
     */
    public final void show() {
        // Touch focus is cleared before the panel appears so an earlier press does not carry over
        // onto the new actors.
        stage.cancelTouchFocus();
        // The consent and legal boxes go first, so the sub window opens over them.
        game.screenLayers.consentPanel.show();
        game.screenLayers.infoMenu.show();
        // Adding rootGroup after the two boxes puts it, and so the sub window, above them in draw
        // order.
        stage.addActor(rootGroup);
        // Registers the panel so the game knows it is open; hide takes it out again.
        game.screenLayers.panels.add(this);
        window.show();
    }

    public final void buildRatioSelect() {
        // Removing the old box lets this method run again, for example after liveSave.isE()
        // changes, without leaving duplicates on tab 0.
        if (ratioSelect != null) {
            ratioSelect.remove();
        }
        ratioSelect = new SelectBox<String>(game.styles.selectBoxStyle);
        // The choice set depends on liveSave.isE(): four splits when it is true, three when it is
        // false.
        if (game.gameData.liveSave.isE()) {
            // The shown items differ in their leading spaces. The two mappings below compare these
            // exact strings, so any change here must be made there too.
            ratioSelect.setItems(" 0 - 3", "  1 - 2", "  2 - 1", " 3 - 0");
        } else {
            ratioSelect.setItems(" 0 - 2", "  1 - 1", " 2 - 0");
        }
        // The save keeps the compact form such as "1-1", and each one is turned back into its
        // padded item here.
        String ratio = game.gameData.liveSave.getAu();
        if (ratio.equals("0-2")) {
            ratioSelect.setSelected(" 0 - 2");
        } else if (ratio.equals("1-1")) {
            ratioSelect.setSelected("  1 - 1");
        } else if (ratio.equals("2-0")) {
            ratioSelect.setSelected(" 2 - 0");
        } else if (ratio.equals("0-3")) {
            ratioSelect.setSelected(" 0 - 3");
        } else if (ratio.equals("1-2")) {
            ratioSelect.setSelected("  1 - 2");
        } else if (ratio.equals("2-1")) {
            ratioSelect.setSelected("  2 - 1");
        } else if (ratio.equals("3-0")) {
            ratioSelect.setSelected(" 3 - 0");
        }
        ratioSelect.pack();
        // The y is 3 below the UI label's y. With sectionY 300, padding 20 and a 50-high checkbox
        // it gives 300 + 40 + 50 + 17 = 407.
        ratioSelect.setPosition(window.width / 2 + 20, sectionY + padding * 2 + damageCheck.getHeight() + 5 + 10 + 5 - 3);
        // Added after setSelected, so setting the start value from the save does not run the save
        // and relayout steps below.
        ratioSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.upgradeManager.playSound("Menu-Click", true, 1);
                // Each shown item is turned back into its compact form before being saved.
                if (ratioSelect.getSelected().equals(" 0 - 3")) {
                    game.gameData.liveSave.setAu("0-3");
                } else if (ratioSelect.getSelected().equals("  1 - 2")) {
                    game.gameData.liveSave.setAu("1-2");
                } else if (ratioSelect.getSelected().equals("  2 - 1")) {
                    game.gameData.liveSave.setAu("2-1");
                } else if (ratioSelect.getSelected().equals(" 3 - 0")) {
                    game.gameData.liveSave.setAu("3-0");
                } else if (ratioSelect.getSelected().equals(" 0 - 2")) {
                    game.gameData.liveSave.setAu("0-2");
                } else if (ratioSelect.getSelected().equals("  1 - 1")) {
                    game.gameData.liveSave.setAu("1-1");
                } else if (ratioSelect.getSelected().equals(" 2 - 0")) {
                    game.gameData.liveSave.setAu("2-0");
                }
                // After a change the spell buttons are laid out again and slots 3 to 5 refreshed,
                // so the battle HUD shows the new split at once.
                game.screenLayers.battleHud.layoutSpellButtons();
                game.screenLayers.battleHud.updateSlot(3);
                game.screenLayers.battleHud.updateSlot(4);
                game.screenLayers.battleHud.updateSlot(5);
                if (reopenPending) {
                    subWindow.slideOutAll();
                    reopenPending = false;
                }
            }
        });
        // Tab 0 is the first tab; this row sits just above the damage row.
        window.addToTab(ratioSelect, 0);
    }

    @Override
    public final void build2() {
        rootGroup = new Group();
        rootGroup.setTransform(false);

        // Created here and kept in a field, but not placed on a tab in this method.
        Drawable warningDrawable = skin.getDrawable("box/warning");
        warningImage = new Image(warningDrawable);

        // Passed to the main box as its close handler, so closing the box runs hide.
        ClickListener closeListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
                super.clicked(event, x, y);
            }
        };
        // The panel is game.bottomY wide and game.topY high.
        width = game.bottomY;
        float boxWidth = width;
        float boxHeight = game.topY;
        // boxX subtracts half the width from 1920; with width 600 and the three offsets all zero,
        // it is 1620.
        float boxX = 1920 - width / 2 - game.sceneUpdater.padding - game.gapX - game.offsetX;
        float boxY = game.topY / 2 + game.sceneUpdater.padding + game.gapX;
        window = new TabbedBox(game, boxWidth, boxHeight, boxX, boxY, closeListener);
        window.setTitle(game.i18nBundle.get("settings"));

        // Tabs are added in a fixed order that fixes their indices: 0 settings, 1 second settings
        // page, 2 credits, and 3 and 4 only without hints. The addToTab indices used later depend
        // on this order.
        window.addSideHangers();
        {
            Drawable drawable = skin.getDrawable("box/reiter_icons/settings_1");
            Image image = new Image(drawable);
            window.addTab(image);
        }
        {
            Drawable drawable = skin.getDrawable("box/reiter_icons/settings_2");
            Image image = new Image(drawable);
            window.addTab(image);
        }
        {
            Drawable drawable = skin.getDrawable("box/reiter_icons/credits");
            Image image = new Image(drawable);
            window.addTab(image);
        }
        if (!game.showHints) {
            {
                Drawable drawable = skin.getDrawable("box/reiter_icons/settings");
                Image image = new Image(drawable);
                window.addTab(image);
            }
            {
                Drawable drawable = skin.getDrawable("box/reiter_icons/settings");
                Image image = new Image(drawable);
                window.addTab(image);
            }
        }
        // Runs once all tabs are added, so the layout covers the optional ones too.
        window.layoutTabs();
        // Switching tabs closes the sub window and scrolls the credits back to the top
        ClickListener tabListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                subWindow.slideOutAll();
                reopenPending = false;
                game.upgradeManager.playSound("Menu-Click", true, 1);
                // The large act steps let the pane settle before and after the jump, so the
                // credits appear at the top at once instead of easing there.
                creditsScroll.act(999);
                creditsScroll.setScrollY(0);
                creditsScroll.act(999);
                super.clicked(event, x, y);
            }
        };
        // Only tabs 0 to 2 get this listener, so switching to tab 3 or 4 leaves the sub window and
        // the credits scroll as they are.
        window.setTabListener(tabListener, 0);
        window.setTabListener(tabListener, 1);
        window.setTabListener(tabListener, 2);
        // Created with zero size and position; its close handler slides it out and clears
        // reopenPending.
        subWindow = new TabbedBox(this.game, 0, 0, 0, 0, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                subWindow.slideOutAll();
                reopenPending = false;
                game.upgradeManager.playSound("Menu-Click-Low", true, 1);
                super.clicked(event, x, y);
            }
        });

        subWindow.root = rootGroup;
        window.root = rootGroup;

        // The main box starts on tab 0.
        window.currentIndex = 0;
        padding = 20;
        reopenPending = false;

        Slider musicSlider;
        Image uiInfoImage;
        {
            {
                // The music heading is centred and sits 10 below the top of the window.
                Label label = new Label(game.i18nBundle.get("settings_music"), game.mediumLabelStyle);
                label.setPosition(width / 2 - label.getWidth() / 2, window.height - label.getHeight() - 10);
                window.addToTab(label, 0);
                // The percent text starts from the saved value from getAq and is updated by
                // MusicVolumeListener.
                final Label labelPercent = new Label(game.gameData.liveSave.getAq() + "%", game.smallLabelStyle);
                // Touch is disabled so presses on the number reach the slider under it.
                labelPercent.setTouchable(Touchable.disabled);
                Slider.SliderStyle sliderStyle = game.styles.sliderStyle;
                final Slider slider = new Slider(0, 100, 1, false, sliderStyle);
                // These calls change the drawables of the shared game.styles.sliderStyle, so the
                // new minimum sizes also apply to the effects slider below and to any other slider
                // using that style.
                slider.getStyle().background.setMinHeight(15);
                slider.getStyle().knob.setMinHeight(50);
                slider.getStyle().knob.setMinWidth(30);
                slider.pack();
                slider.setWidth(width - padding * 2);
                // The -5 and +5 cancel out, leaving the slider top half a padding (10) under the
                // music label.
                slider.setPosition(padding, label.getY() - slider.getHeight() - padding * 0.5f - 5 + 5);
                // The value is set before the listener is added, so setting it from the save does
                // not run MusicVolumeListener.
                slider.setValue(game.gameData.liveSave.getAq());
                window.addToTab(slider, 0);
                slider.addListener(new MusicVolumeListener(this, labelPercent, slider));
                // The number sits 5 above the slider's bottom edge, over the slider.
                labelPercent.setPosition(width / 2 - labelPercent.getWidth() / 2, slider.getY() + 5);
                window.addToTab(labelPercent, 0);
                musicSlider = slider;
            }
            {
                Label label = new Label(game.i18nBundle.get("settings_sfx"), game.mediumLabelStyle);
                // The effects heading sits four paddings (80) below the music slider.
                label.setPosition(width / 2 - label.getWidth() / 2, (float) (musicSlider.getY() - padding * 4));
                window.addToTab(label, 0);
                final Label labelPercent = new Label(game.gameData.liveSave.getAr() + "%", game.smallLabelStyle);
                labelPercent.setTouchable(Touchable.disabled);
                Slider.SliderStyle sliderStyle = game.styles.sliderStyle;
                final Slider slider = new Slider(0, 100, 1, false, sliderStyle);
                slider.pack();
                slider.setWidth(width - padding * 2);
                // As with music, the slider top is 10 under its label.
                slider.setPosition(padding, (float) (label.getY() - padding * 0.5f - slider.getHeight()));
                // As with music, the value is set before the listener is added so loading it does
                // not count as a change.
                slider.setValue(game.gameData.liveSave.getAr());
                window.addToTab(slider, 0);
                slider.addListener(new SfxVolumeListener(this, labelPercent, slider));
                labelPercent.setPosition(width / 2 - labelPercent.getWidth() / 2, slider.getY() - 2 + 7);
                window.addToTab(labelPercent, 0);
            }
            // With a window height of 900 this is 300; the damage, UI and ratio rows are placed
            // from it.
            sectionY = window.height / 3;
            {
                Label label = new Label(game.i18nBundle.get("settings_damage"), game.mediumLabelStyle);
                // x = half the window width minus the label width, so the label ends at the centre
                // line and the checkbox starts 20 to its right.
                label.setPosition(window.width / 2 - label.getWidth(), sectionY + padding + 5 + 10);
                window.addToTab(label, 0);
                Drawable drawable = skin.getDrawable("box/info");
                Image image = new Image(drawable);
                // A visible 60x60 info icon sits against the right edge, one padding in.
                image.setSize(60, 60);
                image.setPosition(window.width - image.getWidth() - padding, label.getY());
                window.addToTab(image, 0);
                Drawable drawable2 = skin.getDrawable("ui/trans_pixel_full");
                // A 90x90 transparent image is centred on the icon and carries the listener, which
                // makes the tap area larger than the icon. With the icon at x 520, the image goes
                // to 520 + 30 - 45 = 505.
                Image image2 = new Image(drawable2);
                image2.setSize(90, 90);
                image2.setPosition(image.getX() + image.getWidth() / 2 - image2.getWidth() / 2,
                        image.getY() + image.getHeight() / 2 - image2.getHeight() / 2);
                window.addToTab(image2, 0);
                float xx = window.centerX - window.width / 2 - game.sceneUpdater.padding * 2 - game.gapX * 3;
                final Label infoLabel = new Label(game.i18nBundle.get("settings_damage2"), game.mediumLabelStyle);
                final Label infoLabel2 = new Label(game.i18nBundle.get("settings_damage_text"), game.smallLabelStyle);
                image2.addListener(new DamageInfoListener(this, xx, infoLabel, infoLabel2));
                damageCheck = new CheckBox("", game.styles.checkBoxStyle);
                // These calls change the drawables of the shared game.styles.checkBoxStyle, so
                // every checkbox built with that style, the tab 1 ones included, gets the 50x50
                // minimum.
                damageCheck.getStyle().checkboxOff.setMinWidth(50);
                damageCheck.getStyle().checkboxOff.setMinHeight(50);
                damageCheck.getStyle().checkboxOn.setMinWidth(50);
                damageCheck.getStyle().checkboxOn.setMinHeight(50);
                damageCheck.pack();
                damageCheck.setPosition(window.width / 2 + 20, sectionY + padding + 5 + 10);

                window.addToTab(damageCheck, 0);
                // game.tutorialActive is copied from liveSave.isCe() before the checkbox is set,
                // so the game flag and the checkbox start in step.
                game.tutorialActive = game.gameData.liveSave.isCe();
                damageCheck.setChecked(game.tutorialActive);
                // Added after setChecked, so the start state does not run DamageCheckListener.
                damageCheck.addListener(new DamageCheckListener(this));
            }
            {
                Label label = new Label(game.i18nBundle.get("settings_ui"), game.mediumLabelStyle);
                // The UI heading sits 20 above the top of the damage checkbox: sectionY + 40 +
                // checkbox height + 20.
                label.setPosition(window.width / 2 - label.getWidth(), (float) (sectionY + padding * 2 + damageCheck.getHeight() + 5 + 10 + 5));
                window.addToTab(label, 0);
                Drawable drawable = skin.getDrawable("box/info");
                Image image = new Image(drawable);
                image.setSize(60, 60);
                image.setPosition(window.width - image.getWidth() - padding, label.getY());
                window.addToTab(image, 0);
                Drawable drawable2 = skin.getDrawable("ui/trans_pixel_full");
                Image image2 = new Image(drawable2);
                image2.setSize(90, 90);
                image2.setPosition(image.getX() + image.getWidth() / 2 - image2.getWidth() / 2,
                        image.getY() + image.getHeight() / 2 - image2.getHeight() / 2);
                window.addToTab(image2, 0);
                final Label infoLabel = new Label(game.i18nBundle.get("settings_ui2"), game.mediumLabelStyle);
                final Label infoLabel2 = new Label(game.i18nBundle.get("settings_ui_text"), game.smallLabelStyle);
                float xx = window.centerX - window.width / 2 - game.sceneUpdater.padding * 2 - game.gapX * 3;
                image2.addListener(new UiInfoListener(this, xx, infoLabel, infoLabel2));
                // Must run here, after sectionY, padding and damageCheck exist, because it
                // positions the ratio box from them.
                buildRatioSelect();
                // Kept so the texture row can be placed above this row's info icon.
                uiInfoImage = image;
            }
            {
                Label label = new Label(game.i18nBundle.get("settings_texture"), game.mediumLabelStyle);
                // The texture row sits 28 above the top of the UI info icon (padding + 5 + 10 -
                // 7).
                label.setPosition(window.width / 2 - label.getWidth(), uiInfoImage.getY() + uiInfoImage.getHeight() + padding + 5 + 10 - 7);
                window.addToTab(label, 0);
                SelectBox.SelectBoxStyle selectBoxStyle = game.styles.selectBoxStyle;
                final SelectBox<String> textureBox = new SelectBox<String>(selectBoxStyle);
                textureBox.setItems(" " + game.i18nBundle.get("texture_high"), " " + game.i18nBundle.get("texture_low"));
                // The texture choice can only be changed when game.loadingFlag is true; otherwise
                // the box is shown disabled.
                if (!game.loadingFlag) {
                    textureBox.setDisabled(true);
                }
                // liveSave.isAs() picks the high item. The items carry a leading space, so the
                // same space is added here to match.
                if (game.gameData.liveSave.isAs()) {
                    textureBox.setSelected(" " + game.i18nBundle.get("texture_high"));
                } else {
                    textureBox.setSelected(" " + game.i18nBundle.get("texture_low"));
                }
                textureBox.pack();
                textureBox.setPosition(window.width / 2 + 20,
                        uiInfoImage.getY() + uiInfoImage.getHeight() + padding + 5 - 3 + 10 - 7);
                window.addToTab(textureBox, 0);
                final float xx = window.centerX - window.width / 2 - game.sceneUpdater.padding * 2 - game.gapX * 3;
                final Label pleaseRestartLabel = new Label(game.i18nBundle.get("please_restart"), game.smallLabelStyle);
                // The listener is added after setSelected, so loading the saved choice does not
                // show the restart notice.
                textureBox.addListener(new TextureBoxListener(this, textureBox, xx, pleaseRestartLabel));
            }
            {
                Label label = new Label(game.i18nBundle.get("settings_cloud"), game.mediumLabelStyle);
                // The cloud heading is centred just under window.height / 3, the line where the
                // damage row starts.
                label.setPosition(width / 2 - label.getWidth() / 2, window.height / 3 + 0 - label.getHeight() - 3);
                window.addToTab(label, 0);
                Label infoLabel = new Label(game.i18nBundle.get("settings_cloud_text"), game.smallLabelStyle);
                // With wrap on, pack works out the height for the set width. The width is set
                // again afterwards because pack can change it.
                infoLabel.setWrap(true);
                infoLabel.setWidth(width - padding * 2);
                infoLabel.setAlignment(Align.center);
                infoLabel.pack();
                infoLabel.setWidth(width - padding * 2);
                // The text goes under the heading, overlapping it by 8.
                infoLabel.setPosition(padding, label.getY() - infoLabel.getHeight() + 8);
                window.addToTab(infoLabel, 0);
                {
                    String restoreText = game.i18nBundle.get("settings_cloud_button2");
                    TextButton.TextButtonStyle textButtonStyle = game.buttonStyle;
                    TextButton saveButton = new TextButton(restoreText, textButtonStyle);
                    // This button starts 20 right of the centre line; the connect button below
                    // mirrors it on the left.
                    saveButton.setPosition(width / 2 + 20, 20);
                    saveButton.getLabelCell().padBottom(game.langOffsetE * 2);
                    window.addToTab(saveButton, 0);
                    saveButton.addListener(new CloudButtonListener(this));
                }
                // This second heading and cloudCheck are only passed to listeners and not added to
                // the tab here.
                label = new Label(game.i18nBundle.get("settings_cloud"), game.mediumLabelStyle);
                cloudCheck = new CheckBox("", game.styles.checkBoxStyle);
                final Label label2 = new Label(game.i18nBundle.get("settings_cloud_text3"), game.smallLabelStyle);
                label2.setColor(Color.ORANGE);
                cloudCheck.addListener(new CloudCheckListener(this));
                String restoreText = game.i18nBundle.get("settings_cloud_button1");
                TextButton.TextButtonStyle textButtonStyle = game.buttonStyle;
                cloudButton = new TextButton(restoreText, textButtonStyle);
                // The button is 50 wider than its label text.
                cloudButton.setWidth(cloudButton.getLabel().getWidth() + 50);
                cloudButton.getLabelCell().padBottom(game.langOffsetE * 1.5f + game.langOffsetA);
                float xx = window.centerX - window.width / 2 - game.sceneUpdater.padding * 2 - game.gapX * 3;
                cloudButton.addListener(new CloudButton1Listener(this, xx, label, label2));
                infoLabel = new Label(game.i18nBundle.get("settings_cloud_text2"), game.smallLabelStyle);
                infoLabel.setPosition(10, 40);
                infoLabel.setWrap(true);
                // Width is what is left of xx after the cloud button and a 30 gap; it is set again
                // after pack for the same reason as above.
                infoLabel.setWidth(xx - cloudButton.getWidth() - 30);
                infoLabel.pack();
                infoLabel.setWidth(xx - cloudButton.getWidth() - 30);
                noConnectionLabel = new Label(game.i18nBundle.get("no_connection_to_server"), game.smallLabelStyle);
                noConnectionLabel.setColor(Color.RED);
                String disconnect = game.i18nBundle.get("settings_cloud_button1");
                TextButton.TextButtonStyle ndButtonStyle = game.buttonStyle;
                TextButton connectButton = new TextButton(disconnect, ndButtonStyle);
                // x = centre minus button width minus 20, so the two bottom buttons sit symmetric
                // around the centre at y 20.
                connectButton.setPosition(width / 2 - connectButton.getWidth() - 20, 20);
                connectButton.getLabelCell().padBottom(game.langOffsetE * 2);
                window.addToTab(connectButton, 0);
                connectButton.addListener(new NoConnectionListener(this, xx, infoLabel, label));
            }
            {
                TextButton.TextButtonStyle textButtonStyle = game.orangeButtonStyle;
                TextButton textButton = new TextButton("Music 1", textButtonStyle);
                textButton.setSize(155, 65);
                textButton.setPosition(1920 - textButton.getWidth() - 250, 1080 - textButton.getHeight() - 40);
                textButton.addListener(new MusicButtonListener(this, textButton));
            }
        }
        {
            padding = 20;
            reopenPending = false;
            {
                // Three rows, each a label and a checkbox, built in a group so the block can be
                // placed as a whole on tab 1.
                Group optionsGroup = new Group();
                Label titleLabel = new Label(game.i18nBundle.get("settings2_no_rubies"), game.mediumLabelStyle);
                CheckBox checkBox = new CheckBox("", game.styles.checkBoxStyle);
                checkBox.getStyle().checkboxOff.setMinWidth(50);
                checkBox.getStyle().checkboxOff.setMinHeight(50);
                checkBox.getStyle().checkboxOn.setMinWidth(50);
                checkBox.getStyle().checkboxOn.setMinHeight(50);
                checkBox.pack();
                // Each checkbox is set from its save flag (isDc, isDd, isDf) before its listener
                // is added, so loading does not count as a change.
                checkBox.setChecked(game.gameData.liveSave.isDc());
                checkBox.addListener(new NoRubiesListener(this));
                titleLabel.setPosition(0, 0);
                // Checkboxes sit 20 right of the first label, 3 lower, lined up in one column.
                checkBox.setPosition(titleLabel.getWidth() + 20, -3);
                optionsGroup.addActor(titleLabel);
                optionsGroup.addActor(checkBox);
                Label voodooLabel = new Label(game.i18nBundle.get("settings2_no_voodoo"), game.mediumLabelStyle);
                checkBox = new CheckBox("", game.styles.checkBoxStyle);
                checkBox.getStyle().checkboxOff.setMinWidth(50);
                checkBox.getStyle().checkboxOff.setMinHeight(50);
                checkBox.getStyle().checkboxOn.setMinWidth(50);
                checkBox.getStyle().checkboxOn.setMinHeight(50);
                checkBox.pack();
                checkBox.setChecked(game.gameData.liveSave.isDd());
                checkBox.addListener(new NoVoodooListener(this));
                // The later labels are right-aligned to the first label's right edge, and each row
                // sits 20 plus the label height below the one before.
                voodooLabel.setPosition(titleLabel.getWidth() - voodooLabel.getWidth(),
                        titleLabel.getY() - 20 - titleLabel.getHeight());
                checkBox.setPosition(titleLabel.getWidth() + 20, voodooLabel.getY() - 3);
                optionsGroup.addActor(voodooLabel);
                optionsGroup.addActor(checkBox);
                Label statsLabel = new Label(game.i18nBundle.get("settings2_endless_stats"), game.mediumLabelStyle);
                checkBox = new CheckBox("", game.styles.checkBoxStyle);
                checkBox.getStyle().checkboxOff.setMinWidth(50);
                checkBox.getStyle().checkboxOff.setMinHeight(50);
                checkBox.getStyle().checkboxOn.setMinWidth(50);
                checkBox.getStyle().checkboxOn.setMinHeight(50);
                checkBox.pack();
                checkBox.setChecked(game.gameData.liveSave.isDf());
                checkBox.addListener(new EndlessStatsListener(this));
                statsLabel.setPosition(titleLabel.getWidth() - statsLabel.getWidth(),
                        voodooLabel.getY() - 20 - voodooLabel.getHeight());
                checkBox.setPosition(titleLabel.getWidth() + 20, statsLabel.getY() - 3);
                optionsGroup.addActor(statsLabel);
                optionsGroup.addActor(checkBox);
                // Block width is the first label, the 20 gap and the 50-wide checkbox.
                float totalWidth = titleLabel.getWidth() + 20 + 50;
                // The block is centred but never starts right of x 65. With window width 600 and a
                // 300 label, the centred x 115 is cut to 65; y is fixed at 790.
                optionsGroup.setPosition(Math.min(window.width / 2 - totalWidth / 2, 65), 790);
                window.addToTab(optionsGroup, 1);
            }
        }
        {
            // Runs after window and width exist, because the credits are sized from both.
            buildCredits();
        }
        {
            SelectBox.SelectBoxStyle selectBoxStyle = game.styles.selectBoxStyle;
            final SelectBox<String> languageBox = new SelectBox<String>(selectBoxStyle);
            languageBox.setItems(" Deutsch", " English", " Español", " Français", " Russian", " Ukrainian");
            languageBox.pack();
            // The picker sits 23 above the window's top edge, at the right. Its width is set to
            // 225 after pack.
            languageBox.setPosition(window.width - 250 - 25, window.height + 25 - 2);
            languageBox.setWidth(225);
            window.addToTab(languageBox, 0);
            final Image languageFlag = new Image();
            // A saved code other than the six handled leaves the box on its default item and the
            // flag with no drawable.
            String language = game.gameData.liveSave.getBm();
            if (language.equals("en")) {
                languageBox.setSelected(" English");
                languageFlag.setDrawable(skin.getDrawable("box/lan/en"));
            } else if (language.equals("de")) {
                languageBox.setSelected(" Deutsch");
                languageFlag.setDrawable(skin.getDrawable("box/lan/de"));
            } else if (language.equals("ru")) {
                languageBox.setSelected(" Russian");
                languageFlag.setDrawable(skin.getDrawable("box/lan/ru"));
            } else if (language.equals("uk")) {
                languageBox.setSelected(" Ukrainian");
                languageFlag.setDrawable(skin.getDrawable("box/lan/uk"));
            } else if (language.equals("es")) {
                languageBox.setSelected(" Español");
                languageFlag.setDrawable(skin.getDrawable("box/lan/es"));
            } else if (language.equals("fr")) {
                languageBox.setSelected(" Français");
                languageFlag.setDrawable(skin.getDrawable("box/lan/fr"));
            }
            languageFlag.setSize(50, 40);
            window.addToTab(languageFlag, 0);
            // The flag is centred vertically inside the right end of the picker. It does not take
            // touch, so taps on it open the picker.
            languageFlag.setPosition(languageBox.getX() + languageBox.getWidth() - languageFlag.getWidth() - 10, languageBox.getY() + languageBox.getHeight() / 2 - languageFlag.getHeight() / 2);
            languageFlag.setTouchable(Touchable.disabled);
            // Added after the saved language is selected. Otherwise setSelected would run this
            // listener and reload the whole game while the panel is being built.
            languageBox.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    if (languageBox.getSelected().equals(" Deutsch")) {
                        game.gameData.liveSave.setBm("de");
                    } else if (languageBox.getSelected().equals(" English")) {
                        game.gameData.liveSave.setBm("en");
                    } else if (languageBox.getSelected().equals(" Russian")) {
                        game.gameData.liveSave.setBm("ru");
                    } else if (languageBox.getSelected().equals(" Ukrainian")) {
                        game.gameData.liveSave.setBm("uk");
                    } else if (languageBox.getSelected().equals(" Español")) {
                        game.gameData.liveSave.setBm("es");
                    } else if (languageBox.getSelected().equals(" Français")) {
                        game.gameData.liveSave.setBm("fr");
                    }
                    // The language is stored before the reload steps. Assets are then reloaded,
                    // the data saved, the stage cache cleared and reloaded, and the game reset,
                    // before the play screen is shown again.
                    game.loadAssets();
                    game.gameData.save();
                    game.stageManager.placedTraps.clear();
                    game.stageManager.reload();
                    game.resetGame();
                    game.setScreen(game.settingsScreen);
                }
            });
        }
    }

    private void buildCredits() {
        // The credits are laid out downward from y 0 with negative coordinates, each block placed
        // from the bottom of the one before. All of them are shifted up by creditsHeight at the
        // end.
        Group creditsGroup = new Group();
        Actor previous;
        Label heading = new Label("Grim Defender", game.mediumLabelStyle);
        // The heading's top sits 55 below the group's top.
        heading.setPosition(width / 2 - heading.getWidth() / 2, (float) (0 - heading.getHeight() - 55));
        creditsGroup.addActor(heading);
        Label urlLabel = new Label("game.example", game.mediumLabelStyle);
        urlLabel.setColor(Color.LIGHT_GRAY);
        urlLabel.setPosition(width / 2 - urlLabel.getWidth() / 2, heading.getY() - urlLabel.getHeight() + 1);
        creditsGroup.addActor(urlLabel);
        // Each grey link label opens its web address through Gdx.net.openURI when tapped.
        urlLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("http://www.game.example");
                super.clicked(event, x, y);
            }
        });
        {
            Label label = new Label("by", game.smallLabelStyle);
            // 30 below the link above.
            label.setPosition(width / 2 - label.getWidth() / 2, (float) (urlLabel.getY() - label.getHeight() - 30));
            creditsGroup.addActor(label);
            previous = label;
        }
        {
            Drawable drawable = skin.getDrawable("box/bglogo");
            final Image image = new Image(drawable);
            image.setSize(300, 105);
            // A 300x105 logo, 40 below the "by" line.
            image.setPosition(width / 2 - image.getWidth() / 2, previous.getY() - image.getHeight() - 10 - 30);
            creditsGroup.addActor(image);
            previous = image;
        }
        {
            urlLabel = new Label("studio.example", game.mediumLabelStyle);
            urlLabel.setPosition(width / 2 - urlLabel.getWidth() / 2, previous.getY() - urlLabel.getHeight() - 3 - 2);
            urlLabel.setColor(Color.LIGHT_GRAY);
            creditsGroup.addActor(urlLabel);
            urlLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI("http://www.studio.example");
                    super.clicked(event, x, y);
                }
            });
        }
        {
            Label label = new Label("--- special thanks to ---", game.smallLabelStyle);
            // The thanks heading leaves a 60 gap after the second link.
            label.setPosition(width / 2 - label.getWidth() / 2, urlLabel.getY() - label.getHeight() - 60);
            creditsGroup.addActor(label);
            previous = label;
        }
        {
            Label nameLabel = new Label("Alex Carter", game.mediumLabelStyle);
            creditsGroup.addActor(nameLabel);
            // The first name leaves 60 under the thanks heading, and later entries leave 70 under
            // the one before.
            nameLabel.setPosition(width / 2 - nameLabel.getWidth() / 2, previous.getY() - 60 - nameLabel.getHeight());
            Label titleLabel = new Label("Project lead, game idea & design,\ndevelopment & programming.", game.smallLabelStyle);
            titleLabel.setAlignment(Align.center);
            titleLabel.setWrap(true);
            // Role text wraps at width - 60 and is centred, giving a 30 margin each side; width is
            // set again after pack.
            titleLabel.setWidth(width - 60);
            titleLabel.pack();
            titleLabel.setWidth(width - 60);
            creditsGroup.addActor(titleLabel);
            titleLabel.setPosition(width / 2 - titleLabel.getWidth() / 2, nameLabel.getY() - titleLabel.getHeight() + 5);
            Label urlLabel2 = new Label("lead.example", game.smallLabelStyle);
            urlLabel2.setColor(Color.LIGHT_GRAY);
            // Links overlap the role text by 3, keeping them close to the entry they belong to.
            urlLabel2.setPosition(width / 2 - urlLabel2.getWidth() / 2, titleLabel.getY() - urlLabel2.getHeight() + 3);
            creditsGroup.addActor(urlLabel2);
            urlLabel2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI("http://www.lead.example");
                    super.clicked(event, x, y);
                }
            });
            previous = urlLabel2;
        }
        {
            Label nameLabel = new Label("Robin Hayes", game.mediumLabelStyle);
            creditsGroup.addActor(nameLabel);
            nameLabel.setPosition(width / 2 - nameLabel.getWidth() / 2, (float) (previous.getY() - 70 - nameLabel.getHeight()));
            Label titleLabel = new Label("Graphics, animation, screenplay.\nSpecial thanks to Chris Doe.", game.smallLabelStyle);
            titleLabel.setAlignment(Align.center);
            titleLabel.setWrap(true);
            titleLabel.setWidth(width - 60);
            titleLabel.pack();
            titleLabel.setWidth(width - 60);
            creditsGroup.addActor(titleLabel);
            titleLabel.setPosition(width / 2 - titleLabel.getWidth() / 2, nameLabel.getY() - titleLabel.getHeight() + 5);
            previous = titleLabel;
        }
        {
            Label nameLabel = new Label("Sam Miller", game.mediumLabelStyle);
            creditsGroup.addActor(nameLabel);
            nameLabel.setPosition(width / 2 - nameLabel.getWidth() / 2, (float) (previous.getY() - 70 - nameLabel.getHeight()));
            Label titleLabel = new Label("Logo design, splash screen.", game.smallLabelStyle);
            titleLabel.setAlignment(Align.center);
            titleLabel.setWrap(true);
            titleLabel.setWidth(width - 60);
            titleLabel.pack();
            titleLabel.setWidth(width - 60);
            creditsGroup.addActor(titleLabel);
            titleLabel.setPosition(width / 2 - titleLabel.getWidth() / 2, nameLabel.getY() - titleLabel.getHeight() + 5);
            Label urlLabel2 = new Label("designer.example", game.smallLabelStyle);
            urlLabel2.setColor(Color.LIGHT_GRAY);
            urlLabel2.setPosition(width / 2 - urlLabel2.getWidth() / 2, titleLabel.getY() - urlLabel2.getHeight() + 3);
            creditsGroup.addActor(urlLabel2);
            urlLabel2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI("http://www.designer.example");
                    super.clicked(event, x, y);
                }
            });
            previous = urlLabel2;
        }
        {
            Label nameLabel = new Label("Jordan Blake", game.mediumLabelStyle);
            creditsGroup.addActor(nameLabel);
            nameLabel.setPosition(width / 2 - nameLabel.getWidth() / 2, (float) (previous.getY() - 70 - nameLabel.getHeight()));
            Label titleLabel = new Label("Music & SFX.", game.smallLabelStyle);
            titleLabel.setAlignment(Align.center);
            titleLabel.setWrap(true);
            titleLabel.setWidth(width - 60);
            titleLabel.pack();
            titleLabel.setWidth(width - 60);
            creditsGroup.addActor(titleLabel);
            titleLabel.setPosition(width / 2 - titleLabel.getWidth() / 2, nameLabel.getY() - titleLabel.getHeight() + 5);
            Label urlLabel2 = new Label("composer.example", game.smallLabelStyle);
            urlLabel2.setColor(Color.LIGHT_GRAY);
            urlLabel2.setPosition(width / 2 - urlLabel2.getWidth() / 2, titleLabel.getY() - urlLabel2.getHeight() + 3);
            creditsGroup.addActor(urlLabel2);
            urlLabel2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI("http://www.composer.example");
                    super.clicked(event, x, y);
                }
            });
            previous = urlLabel2;
        }
        {
            Label nameLabel = new Label("Taylor Reed", game.mediumLabelStyle);
            creditsGroup.addActor(nameLabel);
            nameLabel.setPosition(width / 2 - nameLabel.getWidth() / 2, (float) (previous.getY() - 70 - nameLabel.getHeight()));
            Label titleLabel = new Label("Promotional video editor.", game.smallLabelStyle);
            titleLabel.setAlignment(Align.center);
            titleLabel.setWrap(true);
            titleLabel.setWidth(width - 60);
            titleLabel.pack();
            titleLabel.setWidth(width - 60);
            creditsGroup.addActor(titleLabel);
            titleLabel.setPosition(width / 2 - titleLabel.getWidth() / 2, nameLabel.getY() - titleLabel.getHeight() + 5);
            Label urlLabel2 = new Label("editor.example", game.smallLabelStyle);
            urlLabel2.setColor(Color.LIGHT_GRAY);
            urlLabel2.setPosition(width / 2 - urlLabel2.getWidth() / 2, titleLabel.getY() - urlLabel2.getHeight() + 3);
            creditsGroup.addActor(urlLabel2);
            urlLabel2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.net.openURI("http://editor.example");
                    super.clicked(event, x, y);
                }
            });
            previous = urlLabel2;
        }
        {
            Label nameLabel = new Label("Morgan Lee", game.mediumLabelStyle);
            creditsGroup.addActor(nameLabel);
            nameLabel.setPosition(width / 2 - nameLabel.getWidth() / 2, (float) (previous.getY() - 70 - nameLabel.getHeight()));
            Label titleLabel = new Label("Ideas, feedback, extensive testing.\nMates & more.", game.smallLabelStyle);
            titleLabel.setAlignment(Align.center);
            titleLabel.setWrap(true);
            titleLabel.setWidth(width - 60);
            titleLabel.pack();
            titleLabel.setWidth(width - 60);
            creditsGroup.addActor(titleLabel);
            titleLabel.setPosition(width / 2 - titleLabel.getWidth() / 2, nameLabel.getY() - titleLabel.getHeight() + 5);
            previous = titleLabel;
        }
        {
            // This list of names can span several lines, so it is wrapped and packed like the role
            // texts before it is positioned.
            Label nameLabel = new Label("Anna, Ben, Carl, Dana, Eli, Finn, Gina, Hugo, Ivy, Jack, Kai, Leo, Mia, Nils, Omar and many others.", game.mediumLabelStyle);
            creditsGroup.addActor(nameLabel);
            nameLabel.setAlignment(Align.center);
            nameLabel.setWrap(true);
            nameLabel.setWidth(width - 60);
            nameLabel.pack();
            nameLabel.setWidth(width - 60);
            nameLabel.setPosition(width / 2 - nameLabel.getWidth() / 2, (float) (previous.getY() - 70 - nameLabel.getHeight()));
            Label titleLabel = new Label("Feedback, playtesting and other help.", game.smallLabelStyle);
            titleLabel.setAlignment(Align.center);
            titleLabel.setWrap(true);
            titleLabel.setWidth(width - 60);
            titleLabel.pack();
            titleLabel.setWidth(width - 60);
            creditsGroup.addActor(titleLabel);
            titleLabel.setPosition(width / 2 - titleLabel.getWidth() / 2, nameLabel.getY() - titleLabel.getHeight() + 5);
        }
        // The height is fixed rather than measured from the actors: 2294 minus 16 times
        // langOffsetE, for example 2262 when that offset is 2. Actors placed lower than
        // -creditsHeight would end up below the group.
        float creditsHeight = 2138 + 156 - game.langOffsetE * 16 + 0;
        creditsGroup.setSize(width, creditsHeight);
        // Actors were laid out downwards from 0; shift them up into the group's bounds
        for (Actor a : creditsGroup.getChildren()) {
            a.setY(a.getY() + creditsHeight);
        }
        creditsScroll = new ScrollPane(creditsGroup);
        // The overscroll settings come from the first three entries of game.priceTiers.
        creditsScroll.setupOverscroll(game.priceTiers[0], game.priceTiers[1], game.priceTiers[2]);
        // As with the spawn list: vertical scrolling only, capped at the window height, and pinned
        // to the top when the content is shorter.
        creditsScroll.setScrollingDisabled(true, false);
        creditsScroll.setSize(width, (float) Math.min(window.height, creditsHeight));
        creditsScroll.setPosition(0, (float) Math.max(0, window.height - creditsHeight));
        window.addToTab(creditsScroll, 2);
    }
}

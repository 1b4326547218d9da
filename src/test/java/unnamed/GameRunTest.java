/*
 * Drives the desktop game from end to end as a player would. A class-wide setup clears the local
 * preferences and save file, starts a StandInServer, points the game at it and runs the Lwjgl3
 * application on its own thread until the play screen is up. Every read of game state and every
 * simulated touch goes through call, which posts work to the render thread and blocks for the
 * result. All tests share one running game, one save and one server, and NAME_ASCENDING makes them
 * run in name order (c before ca, e before ea, k before ka, kaa, kb, kc), so each test starts from
 * the state the earlier ones left. Helpers find actors by label text, by drawable name or by
 * private field through reflection, and feed touches to the game's input processor in screen
 * coordinates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Base64Coder;
import com.renneno.grimdefender.base.GameData;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.renneno.grimdefender.DesktopLauncher;
import com.renneno.grimdefender.server.StandInServer;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The desktop start, as a new player meets it: the game runs in its window (under Xvfb in CI)
 * against the stand-in game server, from the splash through loading to the play screen, and the
 * tests then act on it on the render thread, in order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameRunTest {
    /**
     * The one game every test drives; the test keeps the reference so it can read its fields while
     * the application runs it.
     */
    static MainGame game;
    /**
     * The Lwjgl3Application constructor runs the game loop, so this thread lives as long as the
     * window does; stopGame and z join it to learn that the game has closed.
     */
    static Thread loop;
    /**
     * The server the game talks to. Tests add news and bonus codes to it, and read its private
     * players map and seasonStart field by reflection.
     */
    static StandInServer server;

    /**
     * Once for the whole class, before any test, the game is brought from a first start to its
     * play screen.
     */
    @BeforeClass
    public static void startGame() throws Exception {
        // Removing the desktop preferences and savestate.json makes each run a first start, which
        // test a needs: the preview game with no name entered yet.
        deleteTree(new File(System.getProperty("user.home"), ".prefs"));
        deleteTree(new File("savestate.json"));
        // The actual port is read back through port() when the URL is built below, rather than
        // taken from the argument to start.
        server = new StandInServer(null, System.currentTimeMillis());
        server.start(0);
        // The game finds the server through this system property, which is set before the game
        // object is made.
        System.setProperty("server.url", "http://127.0.0.1:" + server.port());
        // The game is created here, on the test thread, so the static field holds it before the
        // application thread begins running it.
        game = DesktopLauncher.createGame();
        // The application gets its own thread because its constructor does not return while the
        // game runs, and the test thread must stay free to post work.
        loop = new Thread(() -> new Lwjgl3Application(game, DesktopLauncher.config()));
        loop.start();
        // Waits up to two minutes for splash and loading to end on settingsScreen. While Gdx.app
        // is still null the || short-circuits, so no call is posted before the application exists.
        // A timeout does not fail here; the assertion in waitForTheTitleToGo and test a report it.
        long end = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < end && (Gdx.app == null || call(() -> game.getScreen() != game.settingsScreen))) {
            Thread.sleep(250);
        }
        // The play screen is current before the title has left, and the title takes every touch,
        // so taps made earlier would be lost.
        waitForTheTitleToGo();
    }

    /** The title slides away after the play screen opens; until then it takes every touch. */
    static void waitForTheTitleToGo() throws Exception {
        // The title is gone once its root has no stage. The wait is capped at 20 s, and a further
        // half second passes before any test taps.
        assertTrue(waitFor(() -> game.screenLayers.intro.root.getStage() == null, 20_000));
        Thread.sleep(500);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        // Gdx.app is null if startup never created the application. exit ends the loop so that the
        // join below can return; the join is capped at 20 s.
        if (Gdx.app != null) Gdx.app.exit();
        loop.join(20_000);
        // The server is stopped only after the game thread is joined or has timed out, so a last
        // request from the closing game still reaches it.
        server.stop();
    }

    /**
     * Removes depth first. listFiles returns null for a plain file or a missing path, so the same
     * call deletes savestate.json, empties the preferences folder and does nothing when the path
     * does not exist. A failed delete is ignored.
     */
    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }

    /** Runs on the render thread and waits for the result. */
    static <T> T call(Callable<T> task) throws Exception {
        // The result and error pass between threads through atomics, and the latch marks when the
        // runnable has finished.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // postRunnable runs the task on the render thread before a later frame, where scene2d and
        // the game state may be touched.
        Gdx.app.postRunnable(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                // A checked or runtime exception from the task is kept and rethrown on the test
                // thread below, so a missing field in field() fails the test that asked for it.
                error.set(e);
            } finally {
                // Counting down in finally wakes the waiting test thread even when the task
                // throws.
                done.countDown();
            }
        });
        // If the loop is stuck or has ended, the test fails after 30 s with this message instead
        // of hanging the whole run.
        assertTrue("render thread answered", done.await(30, TimeUnit.SECONDS));
        // The error is rethrown before the result is read, so a failed task never hands back a
        // stale or null value as if it had succeeded.
        if (error.get() != null) throw error.get();
        return result.get();
    }

    static void waitFrames(float seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
    }

    @Test
    public void a_firstStartReachesThePlayScreenInThePreview() throws Exception {
        // settingsScreen is the screen startGame waited for, and it is still current at the first
        // test.
        assertSame(game.settingsScreen, call(() -> game.getScreen()));
        // On a first start the game runs in the preview (isSkipped) with the menu bar already on
        // stage.
        assertTrue(call(() -> game.isSkipped && game.screenLayers.mainMenu.rootGroup.getStage() != null));
        // The name entry panel, soundSettings, joins the panels only after the preview is skipped,
        // which test g does.
        assertTrue("the name waits for the real game", call(() -> !game.screenLayers.panels.contains(game.screenLayers.soundSettings, true)));
    }

    /** A finger's tap on the actor's centre, through the game's own input processors. */
    static void tap(Actor actor) throws Exception {
        // The centre is taken in the actor's own coordinates and carried into stage coordinates on
        // the render thread, where the layout is read.
        Vector2 centre = call(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // The tap goes through tapAt, so it reaches the game the way a finger would.
        tapAt(centre.x, centre.y);
    }

    static void tapAt(float stageX, float stageY) throws Exception {
        // Both events are sent inside one runnable, so no frame runs between press and release.
        call(() -> {
            // Stage coordinates are turned back into screen coordinates because the input
            // processor expects window pixels, which the stage then unprojects as it would for a
            // real finger.
            Vector2 at = game.stage.stageToScreenCoordinates(new Vector2(stageX, stageY));
            InputProcessor input = Gdx.input.getInputProcessor();
            // Pointer 0 and button 0 are used; the stage's ClickListeners see a press followed by
            // a release over the same actor, which counts as a click.
            input.touchDown((int) at.x, (int) at.y, 0, 0);
            input.touchUp((int) at.x, (int) at.y, 0, 0);
            return null;
        });
    }

    /** The first button under the group whose label reads the text. */
    static TextButton button(Group group, String text) {
        // Matches the button's text exactly as shown. The menu bar's labels come from the i18n
        // bundle, so tests look for the shown text, such as Castle or Head daily quests, rather
        // than the keys.
        return (TextButton) find(group, a -> a instanceof TextButton && ((TextButton) a).getText().toString().equals(text));
    }

    /**
     * The search is depth first and in child order, and each child is tested before its own
     * children, so the first match in drawing order wins.
     */
    static Actor find(Group group, java.util.function.Predicate<Actor> wanted) {
        for (Actor child : group.getChildren()) {
            if (wanted.test(child)) return child;
            // Only Groups have children to search; any other actor ends its branch here.
            Actor found = child instanceof Group ? find((Group) child, wanted) : null;
            if (found != null) return found;
        }
        // null when nothing in the tree matches; callers either assert on it or get a failure when
        // they tap it.
        return null;
    }

    /**
     * Polls the condition on the render thread every 200 ms until it holds or the time runs out.
     */
    static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each check is a separate call, so the game renders frames between checks.
            if (call(condition)) return true;
            Thread.sleep(200);
        }
        // A timeout returns false rather than failing, leaving the assertion and its message to
        // the caller.
        return false;
    }

    @Test
    public void b_everyDataTableAndAssetIsLoaded() throws Exception {
        // The whole check runs in one render-thread task and returns false at the first missing
        // entry.
        assertTrue(call(() -> {
            GameData data = game.gameData;
            // Every weapon id from 1 to 25 must be in the table.
            for (int id = 1; id <= 25; id++) if (!data.weaponTable.containsKey(id)) return false;
            // These listed enemy ids, including the negative ones, must be present; other ids are
            // not checked.
            for (int id : new int[] {1, 16, 50, 58, 71, 85, -1071, -1085}) if (!data.enemyTable.containsKey(id)) return false;
            // The counts are exact: one upgrade info per Upgrade constant, 18 traps and 59 sounds.
            // Adding a trap or a sound changes what this test expects.
            return data.upgradeInfo.size() == GameData.Upgrade.values().length && data.trapTable.size() == 18
                    && data.castAnims.containsKey(36) && game.skin.has("font-48", com.badlogic.gdx.graphics.g2d.BitmapFont.class)
                    && game.upgradeManager.sounds.size() == 59 && game.upgradeManager.menuMusic != null;
        }));
    }

    @Test
    public void ca_theVoodooRelicCursesEnemiesWhoseDeathPassesTheCurseOn() throws Exception {
        // Activates relic 130 at level 1 directly, without the shop. It stays active through the
        // battles of d and e until ea finds it among the legendaries and reverts it.
        call(() -> { new InventorySlot(game).init(130, 1); return null; });
        // Activating the relic is expected to set both battle flags at once.
        assertTrue(call(() -> game.battleState.hasCatapult && game.battleState.chainEnabled));
    }

    @Test
    public void cb_thePreviewSavesCastleUpgradesAct() throws Exception {
        // The wall upgrade is bought while the game is still the preview, whose save already has a
        // high wall level.
        tap(button(game.screenLayers.mainMenu.rootGroup, "Castle"));
        // The sleeps let each panel's opening animation end, so taps land on actors that are in
        // place.
        Thread.sleep(1000);
        // wallGroup is a private field of the upgrade screen, reached through field().
        tap(field(game.screenLayers.upgradeScreen, "wallGroup"));
        TextButton buy = field(game.screenLayers.upgradeMenu, "buyButton");
        // The buy button is on stage only once the upgrade menu for the wall has opened.
        assertTrue(waitFor(() -> buy.getStage() != null, 3_000));
        Thread.sleep(1000);
        int level = call(() -> game.gameData.liveSave.getD());
        tap(buy);
        // One tap raises the wall level by exactly one.
        assertEquals("the preview's wall level 500 still upgrades", level + 1, (int) call(() -> game.gameData.liveSave.getD()));
        // A tap near the left edge at mid-height, outside the open panel, which this and later
        // tests use to close the panel and get the menu bar back.
        tapAt(30, 540);
        Thread.sleep(800);
    }

    /** The first label that reads the text; on the render thread. */
    static Actor label(String text) {
        // It reads actors, so it must run inside call. The whole stage is searched, not one panel,
        // so the first label with the text anywhere wins.
        return find(game.stage.getRoot(), a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
    }

    @Test
    public void cc_thePreviewSavesShopTabsAndRelicSaleAct() throws Exception {
        tap(button(game.screenLayers.mainMenu.rootGroup, "Shop"));
        Thread.sleep(1500);
        // shopPanel is the shop's tabbed box; the tab is picked through its image list.
        TabbedBox shop = field(game.screenLayers.shopScreen, "shopPanel");
        tap(shop.tabImages.get(1).get(13));
        Thread.sleep(1000);
        // Opening an owned relic shows the Alreadyown text, which the wait below checks before
        // anything is bought.
        tap(call(() -> label("Relic 10")));
        assertTrue(waitFor(() -> label("Alreadyown") != null, 3_000));
        // The gold is read just before buying, so the expected drop does not depend on earlier
        // tests.
        double gold = call(() -> game.gameData.liveSave.getK());
        buyPotion10();
        // Potion 10 costs 2500 gold; kaa relies on the same price.
        assertEquals(gold - 2500, call(() -> game.gameData.liveSave.getK()), 0.01);
        // The Reset 20 offer opens its own view, shown by the Reset to Level text.
        tap(call(() -> label("Reset 20")));
        assertTrue(waitFor(() -> label("Reset to Level") != null, 3_000));
        tapAt(30, 540);
        Thread.sleep(1500);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Inventory"));
        Thread.sleep(1500);
        TabbedBox inventory = field(game.screenLayers.inventoryPanel, "inventoryPanel");
        tap(inventory.tabImages.get(1).get(13));
        Thread.sleep(1200);
        // upgradeItems lists the relic rows in the inventory; the first one is selected and sold.
        com.badlogic.gdx.utils.Array<Group> relics = field(game.screenLayers.inventoryPanel, "upgradeItems");
        tap(relics.get(0));
        Thread.sleep(1200);
        // Selling takes two taps: the sell button and then the confirm button.
        tap(field(game.screenLayers.inventoryPanel, "sellButton"));
        Thread.sleep(800);
        double before = call(() -> game.gameData.liveSave.getK());
        // The relic count and the gold are read between the two taps, so the assertions measure
        // the confirm step alone.
        int owned = call(() -> game.overlayCache.legendaries.size);
        tap(field(game.screenLayers.inventoryPanel, "sellConfirmButton"));
        // A confirmed sale removes exactly one legendary and pays some gold; the amount is not
        // checked.
        assertEquals(owned - 1, (int) call(() -> game.overlayCache.legendaries.size));
        assertTrue(call(() -> game.gameData.liveSave.getK() > before));
        tapAt(30, 540);
        Thread.sleep(1500);
    }

    /** In the open shop: the consumables tab, Potion 10 and its buy button. */
    static void buyPotion10() throws Exception {
        // Assumes the shop is already open; both callers open it first. It uses the third tab.
        TabbedBox shop = field(game.screenLayers.shopScreen, "shopPanel");
        tap(shop.tabImages.get(2).get(13));
        Thread.sleep(1000);
        tap(call(() -> label("Potion 10")));
        Thread.sleep(1200);
        // actionButton buys the selected offer; callers check the gold change themselves.
        tap(field(game.screenLayers.shopScreen, "actionButton"));
    }

    /** The save as the game last wrote it to its preferences. */
    static PlayerStats storedSave() throws Exception {
        // Reads what was last written to the gd_data preferences under ss, Base64-decoded and
        // parsed as JSON, not the live save, so it proves that a write happened.
        return call(() -> game.gameData.json.fromJson(PlayerStats.class,
                Base64Coder.decodeString(Gdx.app.getPreferences("gd_data").getString("ss", ""))));
    }

    @Test
    public void d_theBattleButtonStartsThePreviewLevelAndEnemiesWalkIn() throws Exception {
        tap(button(game.screenLayers.mainMenu.rootGroup, "Battle"));
        // Bar button 0 hides the menu bar, the loadout and the quest menu and then shows this
        // dialog, whose root must therefore be on stage.
        BattleModeDialog dialog = game.screenLayers.swapDialog;
        assertNotNull(call(() -> dialog.rootGroup.getStage()));
        Thread.sleep(800);
        // battleButton starts a normal battle from the dialog.
        tap(dialog.battleButton);
        // In the preview, getO reads 499 once the battle starts.
        assertEquals(499, (int) call(() -> game.gameData.liveSave.getO()));
        // The pause button is below y 1080, the top of the 1920 by 1080 stage, once it has slid
        // into view. The skip-intro button is found by its shown text.
        assertTrue("the preview HUD has the pause and skip-intro buttons", waitFor(() -> game.screenLayers.battleHud.pauseButton.getY() < 1080
                && button(game.stage.getRoot(), "Preview skip intro") != null, 5_000));
        // Allows up to 20 s for the first spawn.
        assertTrue("enemies spawn", waitFor(() -> game.activeEntities.size > 0, 20_000));
        // Records the first enemy's x and its identity; both are kept in one float array so one
        // render-thread call returns them together.
        float[] before = call(() -> new float[] {game.activeEntities.get(0).originX, game.activeEntities.get(0).hashCode()});
        Thread.sleep(1500);
        assertTrue("the enemy walks towards the castle", call(() -> {
            // Only the same enemy is compared; a smaller originX means it moved left, towards the
            // castle. If that enemy is gone, the check passes.
            for (Enemy enemy : game.activeEntities) if (enemy.hashCode() == (int) before[1]) return enemy.originX < before[0];
            return true;
        }));
    }

    @Test
    public void e_theWeaponsShootAndHurtEnemiesAndThePlacedTrapStandsArmed() throws Exception {
        // Any enemy below its base health counts as hit; up to 30 s are allowed.
        assertTrue(waitFor(() -> {
            for (Enemy enemy : game.activeEntities) if (enemy.health < enemy.baseHealth) return true;
            return false;
        }, 30_000));
        // The trap placed in test c, which runs before d in name order, must stand on the field
        // armed.
        assertTrue("the trap set before the battle stands on the field", call(() -> {
            // A trap is matched by whether its spawn data is the same object as spare slot 0; its
            // private armed flag is read by reflection. The check is false when no trap matches.
            for (Actor2 trap : game.pendingEffects) if (trap.getSpawnData() == game.sceneUpdater.spareSlots[0]) return (boolean) field(trap, "armed");
            return false;
        }));
    }

    @Test
    public void c_aTrapIsSetOnTheFieldThroughTheTrapPanel() throws Exception {
        // extraSlotImages are the loadout's trap slots; slot 0 opens the trap panel.
        Image[] trapSlots = field(game.screenLayers.loadout, "extraSlotImages");
        // the loadout settles into its grid before it takes taps
        Thread.sleep(2000);
        tap(trapSlots[0]);
        TrapPlacementPanel panel = game.screenLayers.trapPanel;
        // Opening the trap panel takes the menu bar off the stage; both are awaited together.
        assertTrue(waitFor(() -> panel.menuGroup.getStage() != null && game.screenLayers.mainMenu.rootGroup.getStage() == null, 3_000));
        Thread.sleep(800);
        // Reset clears all placed traps, so the count below starts at zero whatever the preview
        // save held.
        tap(button(panel.menuGroup, "Reset"));
        assertEquals(0, (int) call(() -> game.stageManager.placedTraps.size));
        // Dragging the first trap picture 50 left and 400 up drops it on the field, adding exactly
        // one placed trap.
        drag(panel.slot1Image, -50, 400);
        assertEquals(1, (int) call(() -> game.stageManager.placedTraps.size));
        // Done closes the panel at once and brings the menu bar back, which the next line checks
        // without waiting.
        tap(button(panel.menuGroup, "Done"));
        assertTrue(call(() -> panel.menuGroup.getStage() == null && game.screenLayers.mainMenu.rootGroup.getStage() != null));
    }

    @Test
    public void ea_theCursedEnemysNeighboursCatchTheCurse() throws Exception {
        // The curse from relic 130, activated in ca, must spread to some enemy within 30 s.
        assertTrue(waitFor(() -> {
            for (Enemy enemy : game.activeEntities) if (enemy.isChained) return true;
            return false;
        }, 30_000));
        // Reverting relic 130 here keeps the curse out of every later battle.
        call(() -> { for (InventorySlot relic : game.overlayCache.legendaries) if (relic.id == 130) relic.revert(); return null; });
    }

    @Test
    public void f_fireAndLightningAreCastFromTheHudAndCoolDown() throws Exception {
        BattleHud hud = game.screenLayers.battleHud;
        // The first enemy's aim point is turned into the spell image's local coordinates.
        Vector2 target = call(() -> {
            Enemy enemy = game.activeEntities.get(0);
            return hud.spellImage1.stageToLocalCoordinates(new Vector2(enemy.originX + enemy.targetPointX, enemy.originY + enemy.targetPointY));
        });
        // drag starts at the image centre, which is (width/2, height/2) in local coordinates, so
        // subtracting half the size from the local target moves the finger exactly onto the enemy.
        drag(hud.spellImage1, target.x - hud.spellImage1.getWidth() / 2, target.y - hud.spellImage1.getHeight() / 2);
        // A cast starts cooldown 1 and writes its remaining time into the label.
        assertTrue(call(() -> hud.cooldown1 > 0 && hud.cooldownLabel1.getText().length() > 0));
        // The lightning is tried up to five times while its cooldown is still 0; each try takes
        // the first enemy's current position, since enemies keep moving.
        for (int tries = 0; tries < 5 && call(() -> hud.cooldown2 == 0); tries++) {
            Vector2 target2 = call(() -> {
                Enemy enemy = game.activeEntities.get(0);
                return hud.spellImage2.stageToLocalCoordinates(new Vector2(enemy.originX + enemy.targetPointX, enemy.originY + enemy.targetPointY));
            });
            drag(hud.spellImage2, target2.x - hud.spellImage2.getWidth() / 2, target2.y - hud.spellImage2.getHeight() / 2);
        }
        assertTrue("the lightning is cast on an enemy under the finger", call(() -> hud.cooldown2 > 0));
    }

    @Test
    public void g_skipIntroLeadsThroughTheConsentToTheNameOnceAndASavedLevelOneGame() throws Exception {
        // Leaving the preview shows the consent question; yes and then no are tapped, as in test
        // p.
        tap(button(game.stage.getRoot(), "Preview skip intro"));
        tap(call(() -> button(game.stage.getRoot(), "Consent yes")));
        Thread.sleep(300);
        tap(call(() -> button(game.stage.getRoot(), "Consent no")));
        // After the consent the preview ends: isSkipped turns false and the name panel is shown.
        assertTrue(waitFor(() -> !game.isSkipped && game.screenLayers.panels.contains(game.screenLayers.soundSettings, true), 10_000));
        // A new game shows the title again, which must leave before the name panel takes taps.
        waitForTheTitleToGo();
        // The new game begins with getO at 1.
        assertEquals(1, (int) call(() -> game.gameData.liveSave.getO()));
        NameEntryPanel panel = game.screenLayers.soundSettings;
        TextButton okay = button(panel.container, "Okay");
        // Two characters are too short: the error label appears and getAl stays empty.
        call(() -> { panel.nameField.setText("ab"); return null; });
        tap(okay);
        assertTrue("a short name is refused", call(() -> panel.errorLabel.getStage() != null && game.gameData.liveSave.getAl().isEmpty()));
        call(() -> { panel.nameField.setText("Tester"); return null; });
        // The half-second pause comes before the second tap on Okay.
        Thread.sleep(600);
        tap(okay);
        // A valid name is stored in the live save, and the menu bar returns.
        assertEquals("Tester", call(() -> game.gameData.liveSave.getAl()));
        assertNotNull(call(() -> game.screenLayers.mainMenu.rootGroup.getStage()));
        // The name and level must also reach the preferences, and savestate.json must be written.
        PlayerStats stored = storedSave();
        assertEquals("Tester", stored.getAl());
        assertEquals(1, stored.getO());
        assertTrue(new File("savestate.json").length() > 0);
        // The server's private players map is keyed by the save's getAm key; test r later recovers
        // the save through the same key.
        java.lang.reflect.Field players = StandInServer.class.getDeclaredField("players");
        players.setAccessible(true);
        String key = call(() -> game.gameData.liveSave.getAm());
        // The upload is asynchronous, so the map is polled for up to 10 s.
        assertTrue("the save is uploaded", waitFor(() -> ((java.util.Map<?, ?>) players.get(server)).containsKey(key), 10_000));
    }

    @Test
    public void h_aLevelShowsItsNumberAndThePauseButtonWhichPausesResumesAndCancels() throws Exception {
        tap(button(game.screenLayers.mainMenu.rootGroup, "Battle"));
        Thread.sleep(800);
        tap(game.screenLayers.swapDialog.battleButton);
        BattleHud hud = game.screenLayers.battleHud;
        // The pause button must be on stage and slid into view before it is tapped.
        assertTrue(waitFor(() -> hud.pauseButton.getStage() != null && hud.pauseButton.getY() < 1080, 5_000));
        // The HUD shows the level number from the new game of test g.
        assertEquals("Level 1", call(() -> hud.levelLabel.getText().toString()));
        tap(hud.pauseButton);
        // The phase constants are compared as ints; the pause button toggles between PAUSED and
        // RUNNING.
        assertEquals(GameSystems.Phase.PAUSED, (int) call(() -> game.screenLayers.phase));
        tap(hud.pauseButton);
        assertEquals(GameSystems.Phase.RUNNING, (int) call(() -> game.screenLayers.phase));
        // The back key, sent straight to the input processor, pauses like the button does.
        call(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK));
        assertEquals("the back key pauses", GameSystems.Phase.PAUSED, (int) call(() -> game.screenLayers.phase));
        // cancelButton in the quit menu abandons the battle.
        tap(field(game.screenLayers.quitMenu, "cancelButton"));
        // After leaving, the shop controller is inactive, the phase is INACTIVE, the HUD is gone
        // and the menu bar is back; all four are awaited together.
        assertTrue(waitFor(() -> !game.shopController.isActive() && game.screenLayers.phase == GameSystems.Phase.INACTIVE
                && hud.pauseButton.getStage() == null && game.screenLayers.mainMenu.rootGroup.getStage() != null, 5_000));
    }

    @Test
    public void ha_aPotionDrunkFromTheHudSpeedsUpTheAutoTurretAtOnce() throws Exception {
        // The weapon in slot 1 is moved to slot 6 for this battle and moved back afterwards.
        PlacedItem weapon = call(() -> game.sceneUpdater.slots[1]);
        call(() -> {
            // Level 6, with the save values set here and refreshScene run, so the potion and the
            // auto turret are available; these values are undone after the battle.
            game.gameData.liveSave.setO(6);
            game.gameData.liveSave.setN(1);
            game.gameData.liveSave.setC(true);
            game.sceneUpdater.refreshScene();
            weapon.removeFromSlot();
            weapon.placeInSlot(6);
            return null;
        });
        tap(button(game.screenLayers.mainMenu.rootGroup, "Battle"));
        Thread.sleep(800);
        tap(game.screenLayers.swapDialog.battleButton);
        BattleHud hud = game.screenLayers.battleHud;
        assertTrue(waitFor(() -> hud.potionImage.isVisible() && hud.pauseButton.getY() < 1080, 5_000));
        tap(hud.potionImage);
        // spellController.active tells that the potion was taken.
        boolean drunk = call(() -> game.spellController.active);
        // The expected reload is 10 divided by the weapon's fire rate, read together with the
        // turret's private reloadTime while the boost is on.
        float[] reload = call(() -> new float[] {10 / weapon.fireRate, field(game.uiBuilder.spellTurret, "reloadTime")});
        tap(hud.pauseButton);
        tap(field(game.screenLayers.quitMenu, "cancelButton"));
        assertTrue(waitFor(() -> game.screenLayers.mainMenu.rootGroup.getStage() != null, 5_000));
        // The save and the weapon are restored before the assertions, so a failing check still
        // leaves level 1 and slot 1 for the later tests.
        call(() -> {
            weapon.removeFromSlot();
            weapon.placeInSlot(1);
            game.gameData.liveSave.setC(false);
            game.sceneUpdater.refreshScene();
            game.gameData.liveSave.setO(1);
            return null;
        });
        assertTrue(drunk);
        assertEquals("the boosted reload", reload[0], reload[1], 1e-5f);
    }

    @Test
    public void i_theBackKeyBetweenBattlesAsksToQuitTheGame() throws Exception {
        // Between battles the back key puts the howToPlay panel, the quit question, into the
        // panels.
        call(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK));
        assertTrue(call(() -> game.screenLayers.panels.contains(game.screenLayers.howToPlay, true)));
        // A second back key takes it out again.
        call(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK));
        assertTrue(call(() -> !game.screenLayers.panels.contains(game.screenLayers.howToPlay, true)));
    }

    @Test
    public void j_theBattleHudLeavesWithTheResultOfAnEndlessRun() throws Exception {
        // The pause lets the menu bar settle after the previous test before the Battle tap.
        Thread.sleep(1000);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Battle"));
        Thread.sleep(800);
        // endlessButton starts the endless run instead of a level.
        tap(field(game.screenLayers.swapDialog, "endlessButton"));
        // fastForward speeds the run up until the wall falls and the result panel shows.
        call(() -> game.settingsScreen.fastForward = true);
        assertTrue("the wall falls", waitFor(() -> game.screenLayers.rankingPanel.shown, 60_000));
        call(() -> game.settingsScreen.fastForward = false);
        // hudGroup is the HUD's private root; it leaves the stage once the result is shown.
        Group hudGroup = field(game.screenLayers.battleHud, "hudGroup");
        assertTrue(waitFor(() -> hudGroup.getStage() == null, 3_000));
        Thread.sleep(1500);
        // A tap at the stage centre dismisses the result and returns to the menu bar, without the
        // HUD coming back.
        tapAt(960, 540);
        assertTrue(waitFor(() -> game.screenLayers.mainMenu.rootGroup.getStage() != null, 3_000));
        assertTrue(call(() -> hudGroup.getStage() == null));
        // The debug panel's root must never have been put on stage in this run.
        Group debugWindow = field(game.screenLayers.debugPanel, "root");
        assertTrue("no debug window in a normal start", call(() -> debugWindow.getStage() == null));
    }

    @Test
    public void k_everyTenthLevelBringsItsBoss() throws Exception {
        // Level 10 is a boss level; the battle is started through the menu as usual.
        call(() -> { game.gameData.liveSave.setO(10); return null; });
        Thread.sleep(1000);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Battle"));
        Thread.sleep(800);
        tap(game.screenLayers.swapDialog.battleButton);
        assertEquals("Level 10", call(() -> game.screenLayers.battleHud.levelLabel.getText().toString()));
        // A wall of 100 million health keeps the battle from being lost while the finger hunts the
        // boss.
        call(() -> { game.castleWall.health = game.castleWall.maxHealth = 100_000_000; return null; });
        call(() -> game.settingsScreen.fastForward = true);
        assertTrue(waitFor(() -> {
            for (Enemy enemy : game.activeEntities) if (enemy.unitData.isBoss()) return true;
            return false;
        }, 60_000));
        // The same search as the wait above, returning the boss itself so the finger can follow
        // it.
        Enemy boss = call(() -> {
            for (Enemy enemy : game.activeEntities) if (enemy.unitData.isBoss()) return enemy;
            return null;
        });
        // The finger stays on the boss until it is dead or removed, for up to 60 s.
        holdFingerOn(() -> boss, () -> boss.state == Enemy.State.dead || !game.activeEntities.contains(boss, true), 60_000);
        assertTrue("the boss dies", call(() -> boss.health <= 0));
        call(() -> game.settingsScreen.fastForward = false);
        // The battle is left through pause and cancel, so the menu bar comes back for the next
        // test.
        tap(game.screenLayers.battleHud.pauseButton);
        tap(field(game.screenLayers.quitMenu, "cancelButton"));
    }

    /** The crossbow shoots where a finger holds: it follows the target until done. */
    static void holdFingerOn(Callable<Enemy> target, Callable<Boolean> done, long millis) throws Exception {
        // The first pass sends touchDown and every later pass sends touchDragged, so one finger
        // stays pressed and follows the target.
        long end = System.currentTimeMillis() + millis;
        boolean down = false;
        // done is checked before each step; when it already holds, no press is made at all.
        while (System.currentTimeMillis() < end && !call(done)) {
            // The lambda needs an effectively final copy of down, taken before this step.
            boolean pressed = down;
            down |= call(() -> {
                Enemy enemy = target.call();
                // With no target, nothing is sent and down keeps its value, so the next found
                // target gets the touchDown.
                if (enemy == null) return false;
                // The aim point is the enemy origin plus its target point, turned into screen
                // pixels.
                Vector2 screen = game.stage.stageToScreenCoordinates(new Vector2(enemy.originX + enemy.targetPointX, enemy.originY + enemy.targetPointY));
                if (!pressed) Gdx.input.getInputProcessor().touchDown((int) screen.x, (int) screen.y, 0, 0);
                else Gdx.input.getInputProcessor().touchDragged((int) screen.x, (int) screen.y, 0);
                return true;
            });
            // The 100 ms pause lets the game move and shoot between steps.
            Thread.sleep(100);
        }
        // Pointer 0 is lifted at the end, also when the time ran out or no press was made.
        call(() -> Gdx.input.getInputProcessor().touchUp(0, 0, 0, 0));
    }

    @Test
    public void ka_anExplosiveTrapBoughtAndSetOnTheFieldHurtsTheEnemiesOfTheNextBattle() throws Exception {
        // Level 31 and 100000 gold are enough for the trap mastery and the trap; encodeStats makes
        // the changed values stick.
        call(() -> { game.gameData.liveSave.setO(31); game.gameData.liveSave.setK(100_000); game.saveManager.encodeStats(); return null; });
        Thread.sleep(1500);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Castle"));
        Thread.sleep(1500);
        // trap1Group is the first trap upgrade on the castle screen.
        tap(field(game.screenLayers.upgradeScreen, "trap1Group"));
        Thread.sleep(1500);
        tap(field(game.screenLayers.upgradeMenu, "buyButton"));
        // isAg turns true once the trap mastery is bought.
        assertTrue("trap mastery 1", call(() -> game.gameData.liveSave.isAg()));
        tapAt(30, 540);
        Thread.sleep(1000);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Shop"));
        Thread.sleep(1500);
        // Shop offers are matched by the drawable's string form, the name it carries in the skin;
        // the offer is found before the list is scrolled.
        Actor offer = call(() -> find(game.stage.getRoot(), a -> a instanceof Image && String.valueOf(((Image) a).getDrawable()).equals("items/trap_4")));
        com.badlogic.gdx.utils.Array<Actor> lists = field(game.screenLayers.shopScreen, "scrollPanes");
        // Dragging the first scroll pane 500 up scrolls the list, so the trap offer comes into
        // view before it is tapped.
        drag(lists.get(0), 0, 500);
        Thread.sleep(1500);
        tap(offer);
        Thread.sleep(1200);
        tap(field(game.screenLayers.shopScreen, "actionButton"));
        tapAt(30, 540);
        Thread.sleep(1500);
        // The bought trap is put into loadout trap slot 0 through the inventory; the bag is
        // searched by the same drawable name.
        Image[] trapSlots = field(game.screenLayers.loadout, "extraSlotImages");
        tap(trapSlots[0]);
        Thread.sleep(1500);
        Group bag = field(game.screenLayers.inventoryPanel, "root");
        tap(call(() -> find(bag, a -> a instanceof Image && String.valueOf(((Image) a).getDrawable()).equals("items/trap_4"))));
        // Spare slot 0 now holds item 4, the explosive trap.
        assertEquals(4, (int) call(() -> game.sceneUpdater.spareSlots[0].itemId));
        Thread.sleep(1500);
        tap(trapSlots[0]);
        Thread.sleep(1500);
        // The trap is then placed on the field exactly as in test c.
        drag(game.screenLayers.trapPanel.slot1Image, -50, 400);
        tap(button(game.screenLayers.trapPanel.menuGroup, "Done"));
        Thread.sleep(1500);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Battle"));
        Thread.sleep(800);
        tap(game.screenLayers.swapDialog.battleButton);
        // Up to 90 s for some enemy to be hurt; no finger touches the field, so the crossbow does
        // not fire.
        assertTrue("the enemies that walk into the trap are hurt", waitFor(() -> {
            for (Enemy enemy : game.activeEntities) if (enemy.health < enemy.baseHealth) return true;
            return false;
        }, 90_000));
        assertTrue("by its explosion, as the crossbow shoots only where a finger holds", call(() -> {
            // An explosion trap on the field must report its private exploded flag; if none is
            // found, the check passes.
            for (Actor2 trap : game.pendingEffects) if (trap instanceof ExplosionTrap) return (boolean) field(trap, "exploded");
            return true;
        }));
        tap(game.screenLayers.battleHud.pauseButton);
        tap(field(game.screenLayers.quitMenu, "cancelButton"));
    }

    @Test
    public void kaa_aPurchaseAfterLeavingABattleThroughThePauseDialogIsSavedWhenTheWindowCloses() throws Exception {
        // 5000 gold, made to stick with encodeStats, so Potion 10 leaves exactly 2500.
        call(() -> { game.gameData.liveSave.setK(5000); game.saveManager.encodeStats(); return null; });
        tap(button(game.screenLayers.mainMenu.rootGroup, "Shop"));
        Thread.sleep(1500);
        buyPotion10();
        assertEquals(2500, call(() -> game.gameData.liveSave.getK()), 0.01);
        tapAt(30, 540);
        Thread.sleep(1500);
        // game.pause() is the call the application makes when its window closes, and it must write
        // the save.
        call(() -> { game.pause(); return null; });
        PlayerStats stored = storedSave();
        // The preferences hold the gold after the purchase, not before it.
        assertEquals(2500, stored.getK(), 0.01);
    }

    @Test
    public void l_wallUpgradesBoughtInARowRaiseTheWallUntilTheGoldRunsOut() throws Exception {
        // 1000 gold covers two wall upgrades only from a low wall level, as in the new game of
        // test g.
        call(() -> { game.gameData.liveSave.setK(1000); game.saveManager.encodeStats(); return null; });
        tap(button(game.screenLayers.mainMenu.rootGroup, "Castle"));
        Thread.sleep(1000);
        tap(field(game.screenLayers.upgradeScreen, "wallGroup"));
        Thread.sleep(800);
        TextButton buy = field(game.screenLayers.upgradeMenu, "buyButton");
        assertTrue(waitFor(() -> buy.getStage() != null, 3_000));
        Thread.sleep(1000);
        int level = call(() -> game.gameData.liveSave.getD());
        // A wall upgrade costs 200 + 150 × the current level, so the second costs 150 more. For
        // level 0: 200 then 350, leaving 450 of the 1000.
        for (int price : new int[] {200 + 150 * level, 350 + 150 * level}) {
            double gold = call(() -> game.gameData.liveSave.getK());
            tap(buy);
            // Each tap takes exactly that price.
            assertEquals(gold - price, call(() -> game.gameData.liveSave.getK()), 0.01);
        }
        assertEquals(level + 2, (int) call(() -> game.gameData.liveSave.getD()));
        assertTrue("the panel stays up", call(() -> buy.getStage() != null));
        // The wall's health is 100 + 50 × its level, for example 200 at level 2.
        assertEquals(100 + 50 * (level + 2), (int) call(() -> game.castleWall.health));
        // With 10 gold the next buy must leave the level unchanged.
        call(() -> { game.gameData.liveSave.setK(10); game.saveManager.encodeStats(); return null; });
        tap(buy);
        assertEquals("a buy without the gold is refused", level + 2, (int) call(() -> game.gameData.liveSave.getD()));
        Label text = field(game.screenLayers.upgradeMenu, "descriptionLabel");
        tap(field(game.screenLayers.upgradeScreen, "autoGroup"));
        // The auto upgrade's description reads 200% normally and 150% while setCm is true, the
        // flag that test kc sees set by joining hardcore.
        assertTrue(call(() -> text.getText().toString().contains("200%")));
        call(() -> { game.gameData.liveSave.setCm(true); return null; });
        tap(field(game.screenLayers.upgradeScreen, "autoGroup"));
        assertTrue(call(() -> text.getText().toString().contains("150%")));
        // The flag is cleared again so later tests run on the normal values.
        call(() -> { game.gameData.liveSave.setCm(false); return null; });
        tapAt(30, 540);
    }

    @Test
    public void la_theInventoryGivesTheMenuBarBackWhenItCloses() throws Exception {
        Thread.sleep(800);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Inventory"));
        // Opening the inventory takes the menu bar off the stage, and closing it brings the bar
        // back.
        assertTrue(waitFor(() -> game.screenLayers.mainMenu.rootGroup.getStage() == null, 3_000));
        Thread.sleep(800);
        tapAt(30, 540);
        assertTrue(waitFor(() -> game.screenLayers.mainMenu.rootGroup.getStage() != null, 3_000));
    }

    @Test
    public void lb_theGoldRelicRaisesTheGoldALevelPays() throws Exception {
        // The whole check runs in one task, so no frame runs while relic 30 is active.
        double gained = call(() -> {
            InventorySlot relic = new InventorySlot(game);
            // Relic 30 at level 0 adds 15% to gold gained: addGold(100) yields 115.
            relic.init(30, 0);
            double before = game.gameData.liveSave.getK();
            game.waveState.addGold(100);
            double after = game.gameData.liveSave.getK();
            // Reverting the relic and removing it from the legendaries undoes the test; the
            // removal is done here in the test.
            relic.revert();
            game.overlayCache.legendaries.removeValue(relic, true);
            return after - before;
        });
        assertEquals(115, gained, 0.01);
    }

    /** The close corner of the open panel. */
    static Actor closeButton() throws Exception {
        // Finds the first image drawn with the close corner's drawable anywhere on the stage; it
        // is called while only one panel is open.
        return call(() -> find(game.stage.getRoot(), a -> a instanceof Image && String.valueOf(((Image) a).getDrawable()).equals("box/box_xbutton")));
    }

    /** The server's clock as the game reads it. */
    static long serverNow() throws Exception {
        // The server time is offsetMs plus the nanoseconds passed since baseNanos, turned into
        // milliseconds.
        return call(() -> game.achievements.offsetMs + (long) ((com.badlogic.gdx.utils.TimeUtils.nanoTime() - game.achievements.baseNanos) / 1_000_000.0));
    }

    @Test
    public void lc_theDailyBonusTimerRunsAndABonusOverTwentyHoursOldIsPaidOnce() throws Exception {
        MailboxScreen mailbox = game.screenLayers.newsPanel;
        tap(button(game.screenLayers.mainMenu.rootGroup, "Mailbox"));
        Label timer = field(mailbox, "dailyTimerValue");
        // The mailbox shows the daily timer; its text must change within 3 s, proving that it
        // counts.
        assertTrue(waitFor(() -> timer.getStage() != null && timer.getText().length() > 0, 5_000));
        String first = call(() -> timer.getText().toString());
        assertTrue("the timer counts down", waitFor(() -> !timer.getText().toString().equals(first), 3_000));
        long now = serverNow();
        // The last bonus is set to 72,001,000 ms ago, one second over 20 hours, so exactly one
        // bonus mail arrives.
        call(() -> { game.gameData.liveSave.setBo("" + (now - 72_001_000L)); return null; });
        assertTrue(waitFor(() -> game.gameData.liveSave.getJ().size == 1, 3_000));
        tap(closeButton());
        Thread.sleep(800);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Mailbox"));
        Thread.sleep(1000);
        // Pick is the button on the bonus mail.
        TextButton pick = call(() -> button(mailbox.rootGroup, "Pick"));
        double gold = call(() -> game.gameData.liveSave.getK());
        double paid = call(() -> (double) game.gameData.liveSave.getJ().get(0).getA());
        tap(pick);
        // The gold rises by the mail's getA amount, with 1 gold of tolerance.
        assertEquals(gold + paid, call(() -> game.gameData.liveSave.getK()), 1);
        // Picking removes the mail and its button, so the bonus pays only once.
        assertTrue(call(() -> game.gameData.liveSave.getJ().size == 0 && button(mailbox.rootGroup, "Pick") == null));
        tap(closeButton());
    }

    @Test
    public void ld_aQuestComesEachPeriodFromLevelThreeAndAFinishedOnePaysOnce() throws Exception {
        // Quests start at level 3.
        call(() -> { game.gameData.liveSave.setO(3); return null; });
        long now = serverNow();
        // The last quest is set 6 hours less 1.5 s ago, so the period ends 1.5 s later and one
        // quest arrives within the 5 s wait.
        call(() -> { game.gameData.liveSave.setBu("" + (now - 21_600_000L + 1500)); return null; });
        assertTrue(waitFor(() -> game.gameData.liveSave.getBt().size == 1, 5_000));
        Thread.sleep(800);
        int mails = call(() -> game.gameData.liveSave.getJ().size);
        // The quest badge shows the quest count.
        assertEquals("1", call(() -> ((Label) field(game.screenLayers.mainMenu, "questBadge")).getText().toString()));
        // The mail badge shows the mail count, or empty text at zero; refresh derives it as
        // pendingCount minus the quest count.
        assertEquals(mails > 0 ? "" + mails : "", call(() -> ((Label) field(game.screenLayers.mainMenu, "mailBadge")).getText().toString()));
        tap(button(game.screenLayers.mainMenu.rootGroup, "Head daily quests"));
        BattleRecord quest = call(() -> game.gameData.liveSave.getBt().get(0));
        // An open quest shows its progress as 0 / target.
        assertNotNull(call(() -> find(game.stage.getRoot(), a -> a instanceof Label && ((Label) a).getText().toString().equals("0 / " + quest.getJobTarget()))));
        tap(button(game.screenLayers.mainMenu.rootGroup, "Battle"));
        Thread.sleep(800);
        tap(game.screenLayers.swapDialog.battleButton);
        assertTrue(waitFor(() -> game.screenLayers.battleHud.pauseButton.getY() < 1080, 5_000));
        Group cards = field(game.screenLayers.questMenu, "contentGroup");
        // The quest cards must not be left over the battle field.
        assertTrue("no quest cards over the field", call(() -> cards.getStage() == null));
        tap(game.screenLayers.battleHud.pauseButton);
        tap(field(game.screenLayers.quitMenu, "cancelButton"));
        Thread.sleep(1000);
        // Each call counts one kill; calling it target times finishes the quest without a battle.
        call(() -> { for (int kill = 0; kill < quest.getJobTarget(); kill++) game.jobRegistry.progressKillJob(); return null; });
        tap(button(game.screenLayers.mainMenu.rootGroup, "Head daily quests"));
        TextButton pick = call(() -> button(game.screenLayers.questMenu.panel.getContent(), "Pick"));
        double gold = call(() -> game.gameData.liveSave.getK());
        tap(pick);
        // Picking the finished quest pays its getG gold once and removes it.
        assertEquals(gold + quest.getG(), call(() -> game.gameData.liveSave.getK()), 1);
        assertEquals(0, (int) call(() -> game.gameData.liveSave.getBt().size));
    }

    @Test
    public void le_theMerchantShowsWhatEachTradePaysAtEveryLevel() throws Exception {
        MerchantScreen merchant = game.screenLayers.merchantScreen;
        // The merchant is checked at a low and a high level; the labels must match gameBalance at
        // each.
        for (int level : new int[] {3, 400}) {
            call(() -> { game.gameData.liveSave.setO(level); return null; });
            tap(button(game.screenLayers.mainMenu.rootGroup, "Merchant"));
            Thread.sleep(800);
            assertEquals(call(() -> "" + game.gameBalance.getGoldTradeAmount()), call(() -> merchant.goldAmountLabel.getText().toString()));
            assertEquals(call(() -> "" + game.gameBalance.getRubyTradeAmount()), call(() -> merchant.rubyAmountLabel.getText().toString()));
            tap(closeButton());
            Thread.sleep(800);
        }
    }

    @Test
    public void lf_aSkinIsBoughtFromTheMerchantWornAndKeptInTheSave() throws Exception {
        MerchantScreen merchant = game.screenLayers.merchantScreen;
        tap(button(game.screenLayers.mainMenu.rootGroup, "Merchant"));
        Thread.sleep(800);
        // The third merchant tab holds the skins; the first skin offer is selected.
        tap(merchant.merchantPanel.tabImages.get(2).get(13));
        Thread.sleep(500);
        tap(merchant.itemGroups.get(1).getChild(0));
        Thread.sleep(800);
        // With 0 dark gold (getM) the purchase is refused and no skin is owned.
        call(() -> { game.gameData.liveSave.setM(0); game.saveManager.encodeStats(); return null; });
        tap(field(merchant, "purchaseButton"));
        assertEquals("refused without dark gold", 0, (int) call(() -> game.overlayCache.skins.size));
        call(() -> { game.gameData.liveSave.setM(10); game.saveManager.encodeStats(); return null; });
        tap(field(merchant, "purchaseButton"));
        assertEquals(1, (int) call(() -> game.overlayCache.skins.size));
        // The purchase takes the third price of skin 1 from the 10 dark gold.
        assertEquals(10 - game.gameData.skinTable.get(1).getPrice()[2], (int) call(() -> game.gameData.liveSave.getM()));
        // The owned mark for the offer is put on stage.
        assertNotNull("the offer is marked owned", call(() -> merchant.itemImages.get(1).getStage()));
        tap(closeButton());
        Thread.sleep(800);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Inventory"));
        Thread.sleep(800);
        InventoryGrid inventory = game.screenLayers.inventoryPanel;
        TabbedBox tabs = field(inventory, "inventoryPanel");
        tap(tabs.tabImages.get(2).get(13));
        Thread.sleep(500);
        tap(inventory.items.get(0));
        Thread.sleep(800);
        // toggleButton wears the selected skin.
        tap(field(inventory, "toggleButton"));
        assertTrue("worn", call(() -> game.overlayCache.skins.get(0).active));
        tapAt(30, 540);
        // save() writes the save, so the preferences hold the skin as owned and worn.
        call(() -> { game.gameData.save(); return null; });
        PlayerStats stored = storedSave();
        assertEquals(1, stored.getH().size);
        assertTrue(stored.getH().get(0).getId() == 1 && stored.getH().get(0).isActive());
    }

    @Test
    public void m_newsFromTheServerReachTheMailbox() throws Exception {
        // The news is added on the server; onShow makes the mailbox fetch it.
        server.addNews("The walls hold");
        call(() -> { game.screenLayers.newsPanel.onShow(); return null; });
        assertTrue(waitFor(() -> {
            for (MailMessage m : game.screenLayers.newsPanel.notifications) if (m.getText().equals("The walls hold")) return true;
            return false;
        }, 10_000));
    }

    @Test
    public void n_aBonusCodePaysOnceAndAnUnknownCodeNothing() throws Exception {
        server.addBonusCode("GOLD5 500 5 0 bonus_code_received");
        MailboxScreen mailbox = game.screenLayers.newsPanel;
        // mailboxPanel is read through getDeclaredField on MailboxScreen itself.
        java.lang.reflect.Field tabs = MailboxScreen.class.getDeclaredField("mailboxPanel");
        tabs.setAccessible(true);
        // The second tab holds the code field and the Submit button.
        tap(((TabbedBox) tabs.get(mailbox)).tabImages.get(1).get(13));
        TextButton submit = call(() -> button(mailbox.rootGroup, "Submit"));
        int before = call(() -> game.gameData.liveSave.getJ().size);
        // An unknown code adds no mail; 1.5 s is allowed for the server's answer.
        call(() -> { mailbox.codeField.setText("NOPE1"); return null; });
        tap(submit);
        Thread.sleep(1500);
        assertEquals(before, (int) call(() -> game.gameData.liveSave.getJ().size));
        call(() -> { mailbox.codeField.setText("GOLD5"); return null; });
        tap(submit);
        // The known code brings exactly one mail.
        assertTrue(waitFor(() -> game.gameData.liveSave.getJ().size == before + 1, 10_000));
        Thread.sleep(600);
        call(() -> { mailbox.codeField.setText("GOLD5"); return null; });
        tap(submit);
        Thread.sleep(1500);
        // The same code entered again adds nothing.
        assertEquals("a code pays a player once", before + 1, (int) call(() -> game.gameData.liveSave.getJ().size));
    }

    @Test
    public void o_theMusicSliderSetsTheSavedVolume() throws Exception {
        call(() -> { game.screenLayers.settingsMenu.show(); return null; });
        // The settings' first slider is the music slider.
        Slider music = call(() -> (Slider) find(game.stage.getRoot(), a -> a instanceof Slider));
        // setValue fires the slider's change event, which stores the volume in the save.
        call(() -> { music.setValue(37); return null; });
        assertEquals(37, (int) call(() -> game.gameData.liveSave.getAq()));
    }

    @Test
    public void p_theSettingsOpenTheConsentPanelLegalLinksAndAnOnScreenCloudWindow() throws Exception {
        SettingsMenu settings = game.screenLayers.settingsMenu;
        HelpScreen consent = game.screenLayers.consentPanel;
        // Test o left the settings open with the consent panel on stage; the panel must not reach
        // past the left edge.
        assertTrue(call(() -> consent.root.getStage() != null && game.screenLayers.infoMenu.menu.centerX > 0
                && consent.panel.centerX - consent.panel.width / 2 >= 0));
        tap(call(() -> button(consent.root, "Consent review")));
        tap(call(() -> button(game.stage.getRoot(), "Consent yes")));
        Thread.sleep(300);
        tap(call(() -> button(game.stage.getRoot(), "Consent no")));
        // After a review answered yes and then no, getCr reads 1 and getCw reads 0.
        assertTrue(call(() -> game.gameData.liveSave.getCr() == 1 && game.gameData.liveSave.getCw() == 0));
        Thread.sleep(500);
        tap(call(() -> button(settings.window.getContent(), "Settings cloud button1")));
        TabbedBox cloud = field(settings, "subWindow");
        // The cloud window must fit within the 1920-wide stage.
        assertTrue(call(() -> cloud.centerX - cloud.width / 2 >= 0 && cloud.centerX + cloud.width / 2 <= 1920));
    }

    @Test
    public void q_aResetStartsANewGameInTheSameLanguageWhichUploadsAgain() throws Exception {
        SettingsMenu settings = game.screenLayers.settingsMenu;
        // The language is set to de to prove that a reset keeps it; it is set back to en at the
        // end.
        call(() -> { game.gameData.liveSave.setBm("de"); return null; });
        Thread.sleep(800);
        tap(field(settings, "cloudButton"));
        Thread.sleep(800);
        // cloudButton opens the reset step; ticking cloudCheck and tapping the button again starts
        // it.
        tap(field(settings, "cloudCheck"));
        tap(field(settings, "cloudButton"));
        // The reset ends on the recovery screen, keeps the language and sets getO to -1.
        assertTrue("the recovery screen shows the cloud key", waitFor(() -> game.getScreen() == game.recoveryScreen, 30_000));
        assertEquals("de", call(() -> game.gameData.liveSave.getBm()));
        assertEquals(-1, (int) call(() -> game.gameData.liveSave.getO()));
        Thread.sleep(1000);
        // The first text button on the recovery screen starts a new game; it is tapped twice.
        TextButton newGame = call(() -> (TextButton) find(game.stage.getRoot(), a -> a instanceof TextButton));
        tap(newGame);
        tap(newGame);
        // The new game returns to the play screen with the name panel up.
        assertTrue(waitFor(() -> game.getScreen() == game.settingsScreen && game.screenLayers.panels.contains(game.screenLayers.soundSettings, true), 30_000));
        waitForTheTitleToGo();
        NameEntryPanel panel = game.screenLayers.soundSettings;
        call(() -> { panel.nameField.setText("Again"); return null; });
        tap(button(panel.container, "Okay"));
        java.lang.reflect.Field players = StandInServer.class.getDeclaredField("players");
        players.setAccessible(true);
        // The server's entry for the new key must hold a save with the name Again.
        assertTrue("the new game uploads", waitFor(() -> {
            Object player = ((java.util.Map<?, ?>) players.get(server)).get(game.gameData.liveSave.getAm());
            PlayerStats uploaded = player == null ? null : field(player, "save");
            return uploaded != null && "Again".equals(uploaded.getAl());
        }, 10_000));
        call(() -> { game.gameData.liveSave.setBm("en"); return null; });
    }

    static PlayerStats uploaded(String name) throws Exception {
        // players is the server's private map; each entry's private save field holds the uploaded
        // PlayerStats.
        java.util.Map<?, ?> players = field(server, "players");
        // Iterates while holding the server's monitor, as test r also does when it changes a save
        // there.
        synchronized (server) {
            for (Object player : players.values()) {
                PlayerStats save = field(player, "save");
                // Returns the first save with that name, or null when none matches.
                if (save != null && name.equals(save.getAl())) return save;
            }
        }
        return null;
    }

    static void enterKey(RecoverMenu recover, String key) throws Exception {
        // The key is split at each dash into five parts, one for each field keyPart1 to keyPart5.
        String[] parts = key.split("-");
        call(() -> {
            // A key with fewer than five parts throws inside call, and the exception is rethrown
            // on the test thread.
            for (int i = 0; i < 5; i++) ((com.badlogic.gdx.scenes.scene2d.ui.TextField) field(recover, "keyPart" + (i + 1))).setText(parts[i]);
            return null;
        });
    }

    /** Opens the leaderboard, the named player's row and its follow button. */
    static void toggleFollowing(String name) throws Exception {
        tap(button(game.screenLayers.mainMenu.rootGroup, "Leaderboard"));
        LeaderboardScreen board = game.screenLayers.leaderboard;
        // The row must be in the entries and on stage before it is tapped.
        assertTrue(waitFor(() -> {
            for (LeaderboardScreen.PlayerEntry entry : board.entries) if (entry.save.getName().equals(name) && entry.getStage() != null) return true;
            return false;
        }, 10_000));
        Thread.sleep(1000);
        tap(call(() -> {
            for (LeaderboardScreen.PlayerEntry entry : board.entries) if (entry.save.getName().equals(name)) return entry;
            return null;
        }));
        Thread.sleep(1000);
        // friendButton in the player overlay switches following for that player.
        tap(field(game.screenLayers.overlayPanel, "friendButton"));
    }

    @Test
    public void r_aSaveIsRecoveredByItsKeyAndUploadsAgainAndAWrongKeyIsRefused() throws Exception {
        // The key of the Tester save uploaded in test g.
        String testerKey = uploaded("Tester").getAm();
        Thread.sleep(1500);
        // The settings open from the settings button; its second cloud button opens key recovery.
        tap(field(game.screenLayers.mainMenu, "settingsButton"));
        TextButton recoverOpener = call(() -> button(game.screenLayers.settingsMenu.window.getContent(), "Settings cloud button2"));
        assertTrue(waitFor(() -> recoverOpener.getStage() != null, 3_000));
        Thread.sleep(1000);
        tap(recoverOpener);
        RecoverMenu recover = game.screenLayers.recoverMenu;
        assertTrue(waitFor(() -> recover.recoverButton.getStage() != null, 5_000));
        Thread.sleep(800);
        enterKey(recover, "00000000-0000-0000-0000-000000000000");
        tap(recover.recoverButton);
        // A key that recovers nothing leaves the recover button on stage and the current save
        // (Again) in place.
        assertTrue("a wrong key is refused", waitFor(() -> recover.recoverButton.getStage() != null, 10_000));
        assertEquals("Again", call(() -> game.gameData.liveSave.getAl()));
        enterKey(recover, testerKey);
        tap(recover.recoverButton);
        // The right key loads the Tester save and shows the title again.
        assertTrue(waitFor(() -> "Tester".equals(game.gameData.liveSave.getAl()), 10_000));
        waitForTheTitleToGo();
        // Again's weapon has mastery 3, and a pushback trap (no preview picture) stands on its field
        String weapon = call(() -> {
            // The Again save on the server is changed while the server's monitor is held.
            synchronized (server) {
                PlayerStats again = uploaded("Again");
                ItemData trap = new ItemData();
                // A pushback trap with uid 9001 is added and put in the first trap slot (-1 leaves
                // the second empty), with one placement at (700, 500).
                trap.setUid(9001);
                trap.setId(7);
                trap.setType(GameData.ItemType.TRAP_PUSHBACK);
                again.getG().add(trap);
                again.setAj(new int[] {9001, -1});
                TrapPosition set = new TrapPosition();
                set.setX(700);
                set.setY(500);
                again.setAk(com.badlogic.gdx.utils.Array.with(set));
                // a new game's weapon stands in slot 1
                for (ItemData item : again.getG()) if (item.getUid() == again.getF()[1]) {
                    item.setMastery_lvl(3);
                    return game.gameData.weaponTable.get(item.getId()).getTexture();
                }
                return null;
            }
        });
        // following another player is kept on the server: the recovered save uploads again
        toggleFollowing("Again");
        Group preview = call(() -> ((TabbedBox) field(game.screenLayers.overlayPanel, "mainPanel")).getContent());
        // Tapping the weapon's picture in the overlay must show its mastery.
        tap(call(() -> find(preview, a -> a instanceof Image && String.valueOf(((Image) a).getDrawable()).equals(weapon))));
        assertTrue("the weapon's mastery shows", waitFor(() -> label("Mastery 3") != null, 3_000));
        // Following Again adds one entry to getAp.
        assertEquals(1, (int) call(() -> game.gameData.liveSave.getAp().size));
        Thread.sleep(600);
        // A tap beside the overlay closes it; the server's Tester save must then show the follow
        // within 10 s.
        tapAt(100, 540);
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && uploaded("Tester").getAp().size == 0) Thread.sleep(200);
        assertEquals("the recovered save uploads again", 1, uploaded("Tester").getAp().size);
        tap(closeButton());
        Thread.sleep(800);
    }

    @Test
    public void s_anInvitersRewardShowsInTheMailboxAndIsPaidOnce() throws Exception {
        tap(button(game.screenLayers.mainMenu.rootGroup, "Mailbox"));
        // Opening the mailbox loads the player's invite code into getAo.
        assertTrue(waitFor(() -> !game.gameData.liveSave.getAo().isEmpty(), 10_000));
        String code = call(() -> game.gameData.liveSave.getAo());
        tap(closeButton());
        // a friend enters the player's code in their own game
        BonusRequest request = new BonusRequest();
        request.setA(code);
        request.setB("a-friend");
        // A friend's request is sent straight to the server's /getbonus endpoint as JSON, and must
        // be answered with 200.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port() + "/getbonus").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(game.gameData.json.toJson(request).getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        // the next reward poll, two minutes on
        call(() -> { game.achievements.lastUpdate = 0; return null; });
        assertTrue(waitFor(() -> {
            // The reward arrives as a mail with the key bonus_for_invite_friend_1, shown in the
            // mailbox as Bonus for invite friend 1.
            for (Record r : game.gameData.liveSave.getJ()) if (r.getD().equals("bonus_for_invite_friend_1")) return true;
            return false;
        }, 15_000));
        Thread.sleep(800);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Mailbox"));
        Thread.sleep(1200);
        // The mail's row is the label's parent, so the Pick button of that row, not of another
        // mail, is tapped.
        Actor row = call(() -> label("Bonus for invite friend 1").getParent());
        int darkGold = call(() -> game.gameData.liveSave.getM());
        tap(call(() -> button((Group) row, "Pick")));
        // The reward pays 1 dark gold, and the mail is then gone.
        assertEquals(darkGold + 1, (int) call(() -> game.gameData.liveSave.getM()));
        assertTrue("paid once", call(() -> label("Bonus for invite friend 1") == null));
        tap(closeButton());
        Thread.sleep(800);
    }

    @Test
    public void kb_aWonBossLevelSharesItsPictureForAPlayerWhoNeverOpenedTheMailbox() throws Exception {
        File shared = new File("share_images/share.png");
        // The share file is deleted first, so its existence later proves that this tap wrote it.
        shared.delete();
        // An empty getAo stands for a player who has never opened the mailbox; level 10 is a boss
        // level.
        call(() -> { game.gameData.liveSave.setAo(""); game.gameData.liveSave.setO(10); return null; });
        Thread.sleep(1000);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Battle"));
        Thread.sleep(800);
        tap(game.screenLayers.swapDialog.battleButton);
        call(() -> { game.castleWall.health = game.castleWall.maxHealth = 100_000_000; return null; });
        call(() -> game.settingsScreen.fastForward = true);
        // The finger follows the living enemy nearest the castle, the one with the smallest
        // originX, until the result panel shows.
        holdFingerOn(() -> {
            Enemy nearest = null;
            for (Enemy enemy : game.activeEntities) if (enemy.state != Enemy.State.dead && (nearest == null || enemy.originX < nearest.originX)) nearest = enemy;
            return nearest;
        }, () -> game.screenLayers.rankingPanel.shown, 120_000);
        call(() -> game.settingsScreen.fastForward = false);
        // Winning level 10 raises getO to 11.
        assertEquals("won", 11, (int) call(() -> game.gameData.liveSave.getO()));
        assertTrue(waitFor(() -> {
            Actor share = field(game.screenLayers.rankingPanel, "videoButton");
            // The share button appears and getAo is filled in, even though the mailbox was never
            // opened.
            return share != null && share.getStage() != null && !game.gameData.liveSave.getAo().isEmpty();
        }, 10_000));
        Thread.sleep(1000);
        tap(field(game.screenLayers.rankingPanel, "videoButton"));
        assertTrue(waitFor(shared::exists, 5_000));
        // A tap at the stage centre dismisses the result.
        tapAt(960, 540);
        assertTrue(waitFor(() -> game.screenLayers.mainMenu.rootGroup.getStage() != null, 10_000));
    }

    @Test
    public void kc_hardcoreJoinedPastLevel1500IsLeftThroughTheSaveBoxForTheNormalSaveAsItWas() throws Exception {
        // Level 1501 and 12345 gold are made to stick, so leaving hardcore can be shown to bring
        // them back.
        call(() -> { game.gameData.liveSave.setO(1501); game.gameData.liveSave.setK(12345); game.saveManager.encodeStats(); return null; });
        Thread.sleep(1500);
        LeaderboardScreen board = game.screenLayers.leaderboard;
        tap(button(game.screenLayers.mainMenu.rootGroup, "Leaderboard"));
        Thread.sleep(1500);
        // Entries in the season box begin with two spaces, as the items are listed.
        call(() -> { board.seasonSelect.setSelected("  Hardcore"); return null; });
        TextButton join = field(board, "hardcoreJoinButton");
        assertTrue(waitFor(() -> join.getStage() != null, 5_000));
        tap(join);
        // Joining sets isCm and starts a new game at level 1.
        assertTrue(waitFor(() -> game.gameData.liveSave.isCm(), 10_000));
        waitForTheTitleToGo();
        assertEquals(1, (int) call(() -> game.gameData.liveSave.getO()));
        tap(button(game.screenLayers.mainMenu.rootGroup, "Battle"));
        Thread.sleep(800);
        tap(game.screenLayers.swapDialog.battleButton);
        // A new hardcore run loses against its first battle; the wall ends at 0.
        assertTrue("the hardcore run is lost", waitFor(() -> game.screenLayers.rankingPanel.shown && game.castleWall.health == 0, 120_000));
        // The levels 1600 and 1601 must need the same XP within 0.5.
        assertEquals("hardcore's scaled level strength runs on past level 1600", call(() -> game.gameBalance.getXpRequired(1600)),
                call(() -> game.gameBalance.getXpRequired(1601)), 0.5f);
        Thread.sleep(1500);
        tapAt(960, 540);
        assertTrue(waitFor(() -> game.screenLayers.mainMenu.rootGroup.getStage() != null, 10_000));
        Thread.sleep(800);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Leaderboard"));
        Thread.sleep(1500);
        // The save box on the article screen leads back to Season 1.
        SelectBox<String> saves = field(game.screenLayers.articleScreen, "seasonBox");
        call(() -> { saves.setSelected("  Season 1"); return null; });
        assertTrue(waitFor(() -> !game.gameData.liveSave.isCm(), 10_000));
        waitForTheTitleToGo();
        // The normal save comes back with its level and gold unchanged.
        assertEquals(1501, (int) call(() -> game.gameData.liveSave.getO()));
        assertEquals(12345, call(() -> game.gameData.liveSave.getK()), 0.01);
    }

    @Test
    public void t_aNewSeasonIsOfferedOnTheLeaderboardAndJoiningItMakesTheSeasonSave() throws Exception {
        // the server's clock runs on to its fourth season (two weeks a season)
        java.lang.reflect.Field start = StandInServer.class.getDeclaredField("seasonStart");
        start.setAccessible(true);
        // The season start is set 3 × 14 days and one minute back, 3,628,860,000 ms, so the server
        // is in its fourth season.
        start.setLong(server, System.currentTimeMillis() - 3 * 14L * 24 * 3600 * 1000 - 60_000);
        // Following Again, as in r, makes the game talk to the server again, after which getDk
        // reads 3.
        toggleFollowing("Again");
        Thread.sleep(600);
        tapAt(100, 540);
        assertTrue(waitFor(() -> game.gameData.liveSave.getDk() == 3, 10_000));
        tap(closeButton());
        Thread.sleep(800);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Leaderboard"));
        Thread.sleep(1500);
        LeaderboardScreen board = game.screenLayers.leaderboard;
        // Selecting Season 4 shows its join button.
        call(() -> { board.seasonSelect.setSelected("  Season 4"); return null; });
        TextButton join = field(board, "seasonJoinButton");
        assertTrue(waitFor(() -> join.getStage() != null, 5_000));
        Thread.sleep(800);
        tap(join);
        // Joining makes getDl 3 and records one entry in the main save's getDj with season number
        // 3; Season 4 is index 3.
        assertTrue(waitFor(() -> game.gameData.liveSave.getDl() == 3, 10_000));
        assertTrue(call(() -> game.gameData.mainSave.getDj().size == 1 && game.gameData.mainSave.getDj().get(0).getSeasonNumber() == 3));
        waitForTheTitleToGo();
    }

    @Test
    public void ta_theSaveBoxLeadsFromTheNewSeasonBackToTheMainSaveAndOnToTheSeasonAgain() throws Exception {
        // The main save's level and gold are kept to compare after switching back.
        int level = call(() -> game.gameData.mainSave.getO());
        double gold = call(() -> game.gameData.mainSave.getK());
        tap(button(game.screenLayers.mainMenu.rootGroup, "Leaderboard"));
        Thread.sleep(1500);
        SelectBox<String> saves = field(game.screenLayers.articleScreen, "seasonBox");
        // The list text is exact: the main save marked (NS) and Season 4, each with two leading
        // spaces.
        assertEquals("[  Season 1 (NS),   Season 4]", call(() -> saves.getItems().toString()));
        call(() -> { saves.setSelected("  Season 1 (NS)"); return null; });
        // Season 1 (NS) switches back to the main save, index 0, with its level and gold.
        assertTrue(waitFor(() -> game.gameData.liveSave.getDl() == 0, 10_000));
        waitForTheTitleToGo();
        assertEquals(level, (int) call(() -> game.gameData.liveSave.getO()));
        assertEquals(gold, call(() -> game.gameData.liveSave.getK()), 0.01);
        tap(button(game.screenLayers.mainMenu.rootGroup, "Leaderboard"));
        Thread.sleep(1500);
        call(() -> { saves.setSelected("  Season 4"); return null; });
        // Selecting Season 4 again returns to the season save.
        assertTrue(waitFor(() -> game.gameData.liveSave.getDl() == 3, 10_000));
        waitForTheTitleToGo();
    }

    @Test
    public void tb_theTextureBoxTakesTheLowTexturesForTheNextStartAndAsksForARestart() throws Exception {
        // Texture options carry one leading space before the translated text.
        String low = " " + game.i18nBundle.get("texture_low");
        tap(field(game.screenLayers.mainMenu, "settingsButton"));
        Thread.sleep(1000);
        SelectBox<String> textures = call(() -> (SelectBox<String>) find(game.stage.getRoot(),
                a -> a instanceof SelectBox && ((SelectBox<String>) a).getItems().contains(low, false)));
        // The box must be enabled on this platform.
        assertTrue("the platform lets the player choose", call(() -> !textures.isDisabled()));
        call(() -> { textures.setSelected(low); return null; });
        // Choosing low shows please_restart and clears isAs; choosing high sets isAs again.
        assertTrue(waitFor(() -> label(game.i18nBundle.get("please_restart")) != null && !game.gameData.liveSave.isAs(), 3_000));
        call(() -> { textures.setSelected(" " + game.i18nBundle.get("texture_high")); return null; });
        assertTrue(call(() -> game.gameData.liveSave.isAs()));
        tap(closeButton());
    }

    @Test
    public void z_theQuitMenuEndsTheGame() throws Exception {
        // The back key between battles opens the quit question, as in test i.
        call(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK));
        tap(button(game.stage.getRoot(), "Quit"));
        // Quit ends the application, so the game thread must end within 20 s.
        loop.join(20_000);
        assertTrue(!loop.isAlive());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked; a wrong type fails with a ClassCastException where the
                // caller uses the value.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // No class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /** A finger pressed on the actor's centre, moved by (dx, dy) in steps and lifted there. */
    static void drag(Actor actor, float dx, float dy) throws Exception {
        // The drag starts at the actor's centre in stage coordinates.
        Vector2 from = call(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // Eleven steps: step 0 presses, steps 1 to 10 move by a tenth of (dx, dy) each, and step
        // 10 also lifts. With dy 400 the finger rises 40 per step.
        for (int step = 0; step <= 10; step++) {
            int at = step;
            call(() -> {
                Vector2 screen = game.stage.stageToScreenCoordinates(new Vector2(from.x + dx * at / 10f, from.y + dy * at / 10f));
                InputProcessor input = Gdx.input.getInputProcessor();
                if (at == 0) input.touchDown((int) screen.x, (int) screen.y, 0, 0);
                else input.touchDragged((int) screen.x, (int) screen.y, 0);
                if (at == 10) input.touchUp((int) screen.x, (int) screen.y, 0, 0);
                return null;
            });
            // Each step is its own runnable, with 30 ms between, so the game renders frames while
            // the finger moves, as it would under a real drag.
            Thread.sleep(30);
        }
    }
}

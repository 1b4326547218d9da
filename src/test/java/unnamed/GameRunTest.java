package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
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
    static MainGame game;
    static Thread loop;
    static StandInServer server;

    @BeforeClass
    public static void startGame() throws Exception {
        deleteTree(new File(System.getProperty("user.home"), ".prefs"));
        deleteTree(new File("savestate.json"));
        server = new StandInServer(null, System.currentTimeMillis());
        server.start(0);
        System.setProperty("server.url", "http://127.0.0.1:" + server.port());
        game = DesktopLauncher.createGame();
        loop = new Thread(() -> new Lwjgl3Application(game, DesktopLauncher.config()));
        loop.start();
        long end = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < end && (Gdx.app == null || call(() -> game.getScreen() != game.settingsScreen))) {
            Thread.sleep(250);
        }
        // the title slides away in a second before the field takes touches
        Thread.sleep(2000);
    }

    @AfterClass
    public static void stopGame() throws Exception {
        if (Gdx.app != null) Gdx.app.exit();
        loop.join(20_000);
        server.stop();
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }

    /** Runs on the render thread and waits for the result. */
    static <T> T call(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            } finally {
                done.countDown();
            }
        });
        assertTrue("render thread answered", done.await(30, TimeUnit.SECONDS));
        if (error.get() != null) throw error.get();
        return result.get();
    }

    static void waitFrames(float seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
    }

    @Test
    public void a_firstStartReachesThePlayScreenInThePreview() throws Exception {
        assertSame(game.settingsScreen, call(() -> game.getScreen()));
        assertTrue(call(() -> game.isSkipped && game.screenLayers.mainMenu.rootGroup.getStage() != null));
        assertTrue("the name waits for the real game", call(() -> !game.screenLayers.panels.contains(game.screenLayers.soundSettings, true)));
    }

    /** A finger's tap on the actor's centre, through the game's own input processors. */
    static void tap(Actor actor) throws Exception {
        call(() -> {
            Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            game.stage.stageToScreenCoordinates(at);
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown((int) at.x, (int) at.y, 0, 0);
            input.touchUp((int) at.x, (int) at.y, 0, 0);
            return null;
        });
    }

    /** The first button under the group whose label reads the text. */
    static TextButton button(Group group, String text) {
        return (TextButton) find(group, a -> a instanceof TextButton && ((TextButton) a).getText().toString().equals(text));
    }

    static Actor find(Group group, java.util.function.Predicate<Actor> wanted) {
        for (Actor child : group.getChildren()) {
            if (wanted.test(child)) return child;
            Actor found = child instanceof Group ? find((Group) child, wanted) : null;
            if (found != null) return found;
        }
        return null;
    }

    static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (call(condition)) return true;
            Thread.sleep(200);
        }
        return false;
    }

    @Test
    public void b_everyDataTableAndAssetIsLoaded() throws Exception {
        assertTrue(call(() -> {
            GameData data = game.gameData;
            for (int id = 1; id <= 25; id++) if (!data.weaponTable.containsKey(id)) return false;
            for (int id : new int[] {1, 16, 50, 58, 71, 85, -1071, -1085}) if (!data.enemyTable.containsKey(id)) return false;
            return data.upgradeInfo.size() == GameData.Upgrade.values().length && data.trapTable.size() == 18
                    && data.castAnims.containsKey(36) && game.skin.has("font-48", com.badlogic.gdx.graphics.g2d.BitmapFont.class)
                    && game.upgradeManager.sounds.size() == 59 && game.upgradeManager.menuMusic != null;
        }));
    }

    @Test
    public void c_theBattleButtonStartsThePreviewLevelAndEnemiesWalkIn() throws Exception {
        tap(button(game.screenLayers.mainMenu.rootGroup, "Battle"));
        BattleModeDialog dialog = game.screenLayers.swapDialog;
        assertNotNull(call(() -> dialog.rootGroup.getStage()));
        Thread.sleep(800);
        tap(dialog.battleButton);
        assertEquals(499, (int) call(() -> game.gameData.liveSave.getO()));
        assertTrue("enemies spawn", waitFor(() -> game.activeEntities.size > 0, 20_000));
        float[] before = call(() -> new float[] {game.activeEntities.get(0).originX, game.activeEntities.get(0).hashCode()});
        Thread.sleep(1500);
        assertTrue("the enemy walks towards the castle", call(() -> {
            for (Enemy enemy : game.activeEntities) if (enemy.hashCode() == (int) before[1]) return enemy.originX < before[0];
            return true;
        }));
    }

    @Test
    public void d_theWeaponsShootAndHurtEnemies() throws Exception {
        assertTrue(waitFor(() -> {
            for (Enemy enemy : game.activeEntities) if (enemy.health < enemy.baseHealth) return true;
            return false;
        }, 30_000));
    }

    @Test
    public void e_skipIntroLeadsThroughTheConsentToTheNameOnceAndASavedLevelOneGame() throws Exception {
        tap(button(game.stage.getRoot(), "Preview skip intro"));
        tap(call(() -> button(game.stage.getRoot(), "Consent yes")));
        Thread.sleep(300);
        tap(call(() -> button(game.stage.getRoot(), "Consent no")));
        assertTrue(waitFor(() -> !game.isSkipped && game.screenLayers.panels.contains(game.screenLayers.soundSettings, true), 10_000));
        Thread.sleep(1500);
        assertEquals(1, (int) call(() -> game.gameData.liveSave.getO()));
        NameEntryPanel panel = game.screenLayers.soundSettings;
        TextButton okay = button(panel.container, "Okay");
        call(() -> { panel.nameField.setText("ab"); return null; });
        tap(okay);
        assertTrue("a short name is refused", call(() -> panel.errorLabel.getStage() != null && game.gameData.liveSave.getAl().isEmpty()));
        call(() -> { panel.nameField.setText("Tester"); return null; });
        Thread.sleep(600);
        tap(okay);
        assertEquals("Tester", call(() -> game.gameData.liveSave.getAl()));
        assertNotNull(call(() -> game.screenLayers.mainMenu.rootGroup.getStage()));
        PlayerStats stored = call(() -> game.gameData.json.fromJson(PlayerStats.class,
                Base64Coder.decodeString(Gdx.app.getPreferences("gd_data").getString("ss", ""))));
        assertEquals("Tester", stored.getAl());
        assertEquals(1, stored.getO());
        assertTrue(new File("savestate.json").length() > 0);
        java.lang.reflect.Field players = StandInServer.class.getDeclaredField("players");
        players.setAccessible(true);
        String key = call(() -> game.gameData.liveSave.getAm());
        assertTrue("the save is uploaded", waitFor(() -> ((java.util.Map<?, ?>) players.get(server)).containsKey(key), 10_000));
    }

    @Test
    public void f_newsFromTheServerReachTheMailbox() throws Exception {
        server.addNews("The walls hold");
        call(() -> { game.screenLayers.newsPanel.onShow(); return null; });
        assertTrue(waitFor(() -> {
            for (MailMessage m : game.screenLayers.newsPanel.notifications) if (m.getText().equals("The walls hold")) return true;
            return false;
        }, 10_000));
    }

    @Test
    public void g_aBonusCodePaysOnceAndAnUnknownCodeNothing() throws Exception {
        server.addBonusCode("GOLD5 500 5 0 bonus_code_received");
        MailboxScreen mailbox = game.screenLayers.newsPanel;
        java.lang.reflect.Field tabs = MailboxScreen.class.getDeclaredField("mailboxPanel");
        tabs.setAccessible(true);
        tap(((TabbedBox) tabs.get(mailbox)).tabImages.get(1).get(13));
        TextButton submit = call(() -> button(mailbox.rootGroup, "Submit"));
        int before = call(() -> game.gameData.liveSave.getJ().size);
        call(() -> { mailbox.codeField.setText("NOPE1"); return null; });
        tap(submit);
        Thread.sleep(1500);
        assertEquals(before, (int) call(() -> game.gameData.liveSave.getJ().size));
        call(() -> { mailbox.codeField.setText("GOLD5"); return null; });
        tap(submit);
        assertTrue(waitFor(() -> game.gameData.liveSave.getJ().size == before + 1, 10_000));
        Thread.sleep(600);
        call(() -> { mailbox.codeField.setText("GOLD5"); return null; });
        tap(submit);
        Thread.sleep(1500);
        assertEquals("a code pays a player once", before + 1, (int) call(() -> game.gameData.liveSave.getJ().size));
    }

    @Test
    public void h_theMusicSliderSetsTheSavedVolume() throws Exception {
        call(() -> { game.screenLayers.settingsMenu.show(); return null; });
        Slider music = call(() -> (Slider) find(game.stage.getRoot(), a -> a instanceof Slider));
        call(() -> { music.setValue(37); return null; });
        assertEquals(37, (int) call(() -> game.gameData.liveSave.getAq()));
    }
}

/*
 * Runs two JUnit tests against a local server that the class starts once, shares across both
 * tests, and stops after the last one; its address is published as the server.url system property.
 * One test steps a tween through a TweenManager; the other checks that a currency change is
 * flagged by verifyStats and reported to the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.renneno.grimdefender.base.GameData;
import com.renneno.grimdefender.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rules the jobs rest on, under libGDX's headless backend (no GL). */
public class LogicTest {
    static HeadlessApplication app;
    static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        app = new HeadlessApplication(new ApplicationAdapter() {});
        server = new StandInServer(null, System.currentTimeMillis());
        server.start(0);
        System.setProperty("server.url", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stop() {
        server.stop();
        app.exit();
    }

    @Test
    public void aTweenMovesAnActorThroughItsAccessorAndThenRunsTheCallback() {
        Tween.registerAccessor(Actor.class, new ActorAccessor());
        TweenManager manager = new TweenManager();
        Actor actor = new Actor();
        boolean[] ran = {false};
        Tween.to(actor, ActorAccessor.XY, 1f).target(300f, 40f).setCallback((Callback) () -> ran[0] = true).start(manager);
        // Half of the one-second duration has passed, so x lies strictly between 0 and 300 and the
        // callback has not fired yet.
        manager.update(0.5f);
        assertTrue(actor.getX() > 0f && actor.getX() < 300f);
        assertFalse(ran[0]);
        // The total of 1.1 s passes the duration, so the tween ends at its targets (300, 40) and
        // the callback has then run.
        manager.update(0.6f);
        assertEquals(300f, actor.getX(), 0.01f);
        assertEquals(40f, actor.getY(), 0.01f);
        assertTrue(ran[0]);
    }

    @Test
    public void currencyChangedBehindTheGuardFlagsTheSaveAndReportsIt() throws Exception {
        MainGame game = new MainGame();
        game.gameData = new GameData(game);
        game.gameData.liveSave = new PlayerStats();
        game.gameData.liveSave.setAl("Tester");
        game.serverClient = new ServerClient(game);
        game.gameData.liveSave.setK(500);
        // encodeStats follows setK(500) but not setK(900000), which is why the first check passes
        // and the second flags the save.
        game.saveManager.encodeStats();
        game.saveManager.verifyStats();
        assertFalse("an honest save passes", game.gameData.liveSave.isAb());

        game.gameData.liveSave.setK(900000);
        game.saveManager.verifyStats();
        assertTrue(game.gameData.liveSave.isAb());
        assertEquals(12, game.gameData.liveSave.getBn());
        // The report reaches the server after verifyStats returns, so this polls up to 50 times at
        // 100 ms, about 5 s, before reading the first log line.
        for (int i = 0; i < 50 && server.logs.isEmpty(); i++) Thread.sleep(100);
        assertTrue(server.logs.get(0).contains("cd12 on player Tester"));
    }
}

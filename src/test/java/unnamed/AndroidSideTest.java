/*
 * Runs the Android launcher classes under Robolectric against a bare game with an empty save.
 * setUp swaps Gdx.app and Gdx.net for proxies that only record posted runnables and sent requests,
 * so each test can run the posted work itself and check what went to the server. The tests cover
 * the push receiver's foreground check, refused purchases, the private signature check, a finished
 * rewarded video, the share sheet intent and the loading and playing of native sounds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.I18NBundle;
import com.ironsource.mediationsdk.aht;
import com.renneno.grimdefender.AndroidPushReceiver;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Android side: the push receiver, billing, rewarded videos, the share sheet and native sounds. */
@RunWith(RobolectricTestRunner.class)
public class AndroidSideTest {
    final List<Runnable> posted = new ArrayList<>();
    final List<Net.HttpRequest> sent = new ArrayList<>();
    MainGame game;
    Activity activity;

    @Before
    public void setUp() {
        // Reports the Android application type for getType and returns null from every other call,
        // so postRunnable never runs the work; tests replay the list themselves.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Application.class}, (proxy, method, args) -> {
            if (method.getName().equals("postRunnable")) posted.add((Runnable) args[0]);
            return method.getName().equals("getType") ? Application.ApplicationType.Android : null;
        });
        // Keeps each request without sending it, so an empty list proves nothing reached the
        // server.
        Gdx.net = (Net) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Net.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendHttpRequest")) sent.add((Net.HttpRequest) args[0]);
            return null;
        });
        game = new MainGame();
        game.gameData = new com.renneno.grimdefender.base.GameData(game);
        game.gameData.liveSave = new PlayerStats();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds an intent with the extras the receiver reads: notification id, channel, title and
     * text.
     */
    static Intent push(int id) {
        return new Intent().putExtra("noti_id", id).putExtra("channel_id", "news")
                .putExtra("content_title", "The castle calls").putExtra("content_text", "New quests are waiting");
    }

    @Test
    public void thePushReceiverPostsTheIntentsNotificationOnlyWhenTheGameIsNotInFront() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(front));
        new AndroidPushReceiver().onReceive(context, push(7));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertNull(shadowOf(manager).getNotification(7));

        // Edits the same process record that the activity manager shadow holds, so the second
        // receive sees the game in the background and posts the notification under id 7.
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        new AndroidPushReceiver().onReceive(context, push(7));
        Notification notification = shadowOf(manager).getNotification(7);
        assertNotNull(notification);
        assertEquals("The castle calls", shadowOf(notification).getContentTitle().toString());
        assertEquals("New quests are waiting", shadowOf(notification).getContentText().toString());
        assertEquals("news", notification.getChannelId());
    }

    @Test
    public void anUnpaidPurchaseAndAPurchaseWithABadSignatureGrantNothing() throws Exception {
        BillingHelper billing = new BillingHelper(game, activity);
        // Sets m to 4 before any purchase; the final assert checks it is still 4.
        game.gameData.liveSave.setM(4);
        billing.purchase(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the store was asked", billing.isReady());

        // Puts a leftover purchase in the store whose signature is the plain text forged; init is
        // expected to find and refuse it.
        BillingClientImpl.ownedPurchases.add(new Purchase("{\"productId\":\"buy.grimdefender.darkgold5\",\"orderId\":\"o1\",\"purchaseToken\":\"t1\"}", "forged"));
        billing.init();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs a copy of the posted work, since running it may post more and change the list.
        for (Runnable r : new ArrayList<>(posted)) r.run();
        // Empties the shared list of owned purchases so that later tests see none.
        BillingClientImpl.ownedPurchases.clear();
        assertEquals(4, game.gameData.liveSave.getM());
        assertTrue("no purchase goes to the server", sent.isEmpty());
    }

    @Test
    public void aForgedSignatureIsRefusedByTheSignatureCheckItself() throws Exception {
        // Reaches the private static signature check by reflection; invoke is passed null as its
        // target.
        java.lang.reflect.Method check = BillingHelper.class.getDeclaredMethod("verifySignature", String.class, String.class);
        check.setAccessible(true);
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        java.io.PrintStream out = System.out;
        // Captures standard output, where the check would print a key error; the finally block
        // restores it even when the assert fails.
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            // Uses a base64 signature of 256 zero bytes.
            String forged = android.util.Base64.encodeToString(new byte[256], android.util.Base64.NO_WRAP);
            assertFalse((boolean) check.invoke(null, "{\"productId\":\"buy.grimdefender.darkgold5\"}", forged));
        } finally {
            System.setOut(out);
        }
        assertFalse("the store key decodes", printed.toString().contains("Invalid key specification"));
    }

    @Test
    public void aCompletedRewardedVideoRunsTheRewardTask() {
        game.gameData.liveSave.setCr(1);
        RewardedVideoManager videos = new RewardedVideoManager(activity, game);
        videos.initRewardedVideo();
        shadowOf(Looper.getMainLooper()).idle();
        // Marks a video as loaded on the aht singleton, so showRewardedVideo2 has one to play.
        aht.a().videoLoaded = true;
        // Action 2 is the extra-quest reward.
        videos.showRewardedVideo2(2);
        shadowOf(Looper.getMainLooper()).idle();
        boolean rewarded = false;
        // Passes only if a RewardTask is among the posted runnables.
        for (Runnable r : posted) rewarded |= r instanceof RewardTask;
        assertTrue(rewarded);
        assertFalse("the video is used up", aht.a().videoLoaded);
    }

    @Test
    public void theSharerWritesThePictureAndOffersItToOtherApps() throws Exception {
        // Loads the libGDX natives, which a Pixmap needs, and serves files from disk.
        GdxNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        // Reads the strings from the assets folder under the basedir system property.
        game.i18nBundle = I18NBundle.createBundle(Gdx.files.absolute(System.getProperty("basedir") + "/assets/i18n/gdstrings"));
        Pixmap picture = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
        new ScreenshotSharer(activity, game).shareScreenshot(picture);
        Intent chooser = null;
        // Polls up to 100 times, 50 ms apart, because the sharer finishes on another thread before
        // the chooser starts.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(Gdx.files.local("share_images/grimdefender.png").exists());
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is offered through the file provider's content address, not as a raw file
        // path.
        assertEquals("content://com.renneno.grimdefender.fileprovider/share_images/grimdefender.png", stream.toString());
    }

    @Test
    public void theLaunchersSoundManagerLoadsTheGamesSoundsIntoItsSoundPoolAndPlaysOne() throws Exception {
        GdxNativesLoader.load();
        // Answers every Audio call with a new Music proxy whose float methods return 0, boolean
        // methods false and others null.
        Gdx.files = new HeadlessFiles();
        // the music goes through libGDX's audio, silent here; the sounds through the launcher's player
        Gdx.audio = (com.badlogic.gdx.Audio) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {com.badlogic.gdx.Audio.class},
                (proxy, method, args) -> Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {com.badlogic.gdx.audio.Music.class},
                        (music, call, a) -> call.getReturnType() == float.class ? 0f : call.getReturnType() == boolean.class ? (Object) false : null));
        String assets = System.getProperty("basedir") + "/assets/";
        // Resolves every asset name against the assets folder on disk.
        game.assets = new com.badlogic.gdx.assets.AssetManager(name -> Gdx.files.absolute(assets + name));
        game.gameData.liveSave.setAr(100);
        SoundManager player = new SoundManager(game, activity);
        game.musicPlayer = player;
        SoundManager2 sounds = new SoundManager2(game);
        sounds.loadSounds();
        // Waits up to about 5 seconds for all 59 sound ids, since loading runs in the background.
        for (int i = 0; i < 100 && (player.soundIds == null || player.soundIds.size < 59); i++) Thread.sleep(50);
        assertEquals(59, player.soundIds.size);
        // Runs one update with a delta of 1 before playing a sound.
        sounds.update(1);
        sounds.playSound("Menu-Buy");
        // Waits for the launcher's player to report one playing stream for the Menu-Buy sound.
        for (int i = 0; i < 100 && player.activeStreams.size == 0; i++) Thread.sleep(50);
        assertEquals(1, player.activeStreams.size);
    }
}

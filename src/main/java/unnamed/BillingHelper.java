/*
 * Wraps the billing client for a game that sells five packs of dark gold. Public entry points
 * switch to the UI thread. When the client is not ready, they start a connection whose
 * BillingConnectionListener runs the pending work once setup succeeds. Product details reach the
 * game's price fields through onSkuDetailsResponse. Purchases, whether new or found at startup,
 * pass through handlePurchase, a server check, recordPurchase and a consume call, and only a
 * successful onConsumeResponse credits the player. The token map and the handled-token set tie
 * these asynchronous steps together.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Base64Coder;
import com.renneno.grimdefender.net.answer.PurchaseInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * In-app billing helper
 */
public final class BillingHelper implements PurchasesUpdatedListener, ConsumeResponseListener, SkuDetailsResponseListener, PurchaseRequestListener {

    /**
     * Each id is queried, bought and credited as the pack of the matching amount: 1, 3, 5, 10 or
     * 20 dark gold.
     */
    private final String productId1 = "buy.grimdefender.darkgold1";
    private final String productId3 = "buy.grimdefender.darkgold3";
    private final String productId5 = "buy.grimdefender.darkgold5";
    private final String productId10 = "buy.grimdefender.darkgold10";
    private final String productId20 = "buy.grimdefender.darkgold20";
    /**
     * Set false here and afterwards only by BillingConnectionListener callbacks; isReady needs it
     * as well as the client's own readiness.
     */
    boolean connected;
    /**
     * Maps a purchase token to its product id once handlePurchase accepts the purchase.
     * onConsumeResponse looks the product up here, and recordPurchase removes a token the server
     * called "cheater", so its consume credits nothing.
     */
    HashMap<String, String> skuByToken = new HashMap<>();
    MainGame game;
    Activity activity;
    public BillingClient billingClient;
    /**
     * Filled by onSkuDetailsResponse, one per pack. purchase reads them to launch the billing
     * flow, so they stay null until a product query has answered.
     */
    SkuDetails sku1Details;
    SkuDetails sku3Details;
    SkuDetails sku5Details;
    SkuDetails sku10Details;
    SkuDetails sku20Details;
    /**
     * Tokens already sent for server checking, so a purchase reported both by onPurchasesUpdated
     * and by the startup query in init is processed once per helper instance.
     */
    private HashSet<String> handledTokens = new HashSet<>();

    public BillingHelper(MainGame game, final Activity activity) {
        this.game = game;
        this.activity = activity;
        connected = false;
        BillingClient.Builder builder = new BillingClient.Builder(activity, (byte) 0);
        // pending purchases enabled, purchase updates go to this helper
        builder.a = true;
        builder.d = this;
        // These checks throw IllegalArgumentException rather than build a client without a
        // context, an updates listener or pending-purchase support; with the fields set just
        // above, the last two always pass.
        if (builder.b == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.d == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (!builder.a) {
            throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
        }
        billingClient = new BillingClientImpl(builder.a, builder.c, builder.b, builder.d, builder.e);
    }

    /**
     * Makes sure the client is connected, working on the UI thread. When ready, it re-queries
     * product details only while priceOne is still "-", which stops once the first response fills
     * it from the 1-pack. Otherwise it starts a connection with no follow-up action, and the
     * listener queries details after setup succeeds.
     */
    @Override
    public void ensureReady() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isReady()) {
                    if (game.priceOne.equals("-")) {
                        querySkuDetails();
                    }
                }
                else {
                    billingClient.startConnection(new BillingConnectionListener(BillingHelper.this, null));
                }
            }
        });
    }

    /**
     * True only when the client exists, the setup callback reported success with no disconnect
     * since, and the client itself reports ready.
     */
    boolean isReady() {
        return billingClient != null && connected && billingClient.isReady();
    }

    /**
     * Once connected, refreshes the merchant screen and sends every purchase the client still
     * reports as owned back through handlePurchase. Purchases left unconsumed by an earlier run
     * therefore go through the same check and consume path.
     */
    @Override
    public void init() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final Runnable asyncTask = new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the render thread because it touches merchant screen actors;
                        // if that screen is active, it redraws prices, clears busy and removes the
                        // dim image and the no-connection label.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (game.screenLayers != null && game.screenLayers.merchantScreen != null && game.screenLayers.merchantScreen.active) {
                                    game.screenLayers.merchantScreen.updatePrices();
                                    game.screenLayers.merchantScreen.busy = false;
                                    game.screenLayers.merchantScreen.dimImage.remove();
                                    game.screenLayers.merchantScreen.noConnectionLabel.remove();
                                }
                            }
                        });

                        try {
                            // Synchronous query of owned "inapp" purchases; a null result or list,
                            // or any exception, ends the scan with nothing further handled.
                            Purchase.PurchasesResult purchaseResult = billingClient.queryPurchases("inapp");
                            if (purchaseResult == null) {
                                return;
                            }
                            List<Purchase> list = purchaseResult.a;
                            if (list == null) {
                                return;
                            }
                            for (Purchase p : list) {
                                System.out.println("consuming " + p.getSku());
                                if (p != null) {
                                    handlePurchase(p);
                                }
                            }
                        } catch (Exception ignored) {

                        }
                    }
                };

                // Runs asyncTask at once if connected; otherwise hands it to the listener, which
                // runs it only after a successful setup.
                if (isReady()) {
                    if (game.priceOne.equals("-")) {
                        querySkuDetails();
                    }
                    if (asyncTask != null) {
                        asyncTask.run();
                    }
                }
                else {
                    billingClient.startConnection(new BillingConnectionListener(BillingHelper.this, asyncTask));
                }
            }
        });
    }

    /**
     * Asks for details of all five packs as in-app products. The answer arrives later in
     * onSkuDetailsResponse on this helper, so no caller gets a result back directly.
     */
    void querySkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId1);
        skuList.add(productId3);
        skuList.add(productId5);
        skuList.add(productId10);
        skuList.add(productId20);
        SkuDetailsParams.Builder builder = new SkuDetailsParams.Builder((byte) 0);
        builder.b = new ArrayList<>(skuList);
        builder.a = "inapp";
        // copy the builder's settings into the query parameters
        SkuDetailsParams params = new SkuDetailsParams();
        params.a = builder.a;
        params.c = builder.b;
        params.b = null;
        billingClient.querySkuDetailsAsync(params, this);
    }

    /**
     * Ignores a response whose billingResult.a is non-zero and a null list. Otherwise the update
     * runs on the render thread, where each known id stores its price in major units, its display
     * price string and its SkuDetails; unknown ids are skipped.
     */
    @Override
    public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
        System.out.println("sku details response received: " + billingResult.a);
        if (billingResult.a == 0 && skuDetailsList != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    for (SkuDetails details : skuDetailsList) {
                        if (details.getSku().equals(productId1)) {
                            // Micros to major units: for example, 1990000 micros becomes 1.99.
                            game.prices.put(productId1, details.getPriceAmountMicros() / 1E6);
                            // Every matched product overwrites currencyCode, so the last one in
                            // the list wins.
                            game.currencyCode = details.getPriceCurrencyCode();
                            // Filling priceOne ends the "-" checks that make ensureReady, init,
                            // purchase and recordPurchase query details again.
                            game.priceOne = details.getPrice();
                            sku1Details = details;
                        }
                        else if (details.getSku().equals(productId3)) {
                            game.prices.put(productId3, details.getPriceAmountMicros() / 1E6);
                            game.currencyCode = details.getPriceCurrencyCode();
                            game.priceTwo = details.getPrice();
                            sku3Details = details;
                        }
                        else if (details.getSku().equals(productId5)) {
                            game.prices.put(productId5, details.getPriceAmountMicros() / 1E6);
                            game.currencyCode = details.getPriceCurrencyCode();
                            game.priceThree = details.getPrice();
                            sku5Details = details;
                        }
                        else if (details.getSku().equals(productId10)) {
                            game.prices.put(productId10, details.getPriceAmountMicros() / 1E6);
                            game.currencyCode = details.getPriceCurrencyCode();
                            game.priceFour = details.getPrice();
                            sku10Details = details;
                        }
                        else if (details.getSku().equals(productId20)) {
                            game.prices.put(productId20, details.getPriceAmountMicros() / 1E6);
                            game.currencyCode = details.getPriceCurrencyCode();
                            game.priceFive = details.getPrice();
                            sku20Details = details;
                        }
                    }
                    if (game.screenLayers != null && game.screenLayers.merchantScreen != null && game.screenLayers.merchantScreen.active) {
                        game.screenLayers.merchantScreen.updatePrices();
                    }
                }
            });
        }
    }

    /**
     * Starts the store purchase flow for a pack of 1, 3, 5, 10 or 20 dark gold; any other amount
     * returns without launching anything. The bought purchase comes back through
     * onPurchasesUpdated, not from this method.
     */
    @Override
    public void purchase(final int amount) {
        System.out.println("buy "+amount+" darkgold called!");
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    final SkuDetails details;

                    // Details are read when the task runs, which may be after a reconnect rather
                    // than when purchase was called.
                    if (amount == 1) details = sku1Details;
                    else if (amount == 3) details = sku3Details;
                    else if (amount == 5) details = sku5Details;
                    else if (amount == 10) details = sku10Details;
                    else if (amount == 20) details = sku20Details;
                    else return;

                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    builder.g = details;
                    // copy the builder's settings into the flow parameters
                    BillingFlowParams params = new BillingFlowParams();
                    params.a = builder.a;
                    params.b = builder.b;
                    params.e = builder.e;
                    params.c = builder.c;
                    params.d = builder.d;
                    params.f = builder.f;
                    params.g = builder.g;
                    params.h = builder.h;

                    // Any exception in this block is swallowed with nothing logged.
                    BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
                    System.out.println("launch billing flow response code: "+billingResult.a);
                } catch (Exception ignored) {
                }
            }
        };

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as init: run now if connected, else after the listener's successful
                // setup.
                if (isReady()) {
                    if (game.priceOne.equals("-")) {
                        querySkuDetails();
                    }
                    if (task != null) {
                        task.run();
                    }
                }
                else {
                    billingClient.startConnection(new BillingConnectionListener(BillingHelper.this, task));
                }
            }
        });
    }

    /**
     * Receives purchase updates from the client, including those started by purchase. Only a zero
     * billingResult.a with a non-null list is processed, and each purchase then goes through
     * handlePurchase.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        System.out.println("on purchases updated: "+billingResult.a);
        if (billingResult.a == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Filters a purchase and sends it for server checking. The signature is checked first, then
     * duplicate tokens, then the purchase state. The token is recorded only after the state check
     * passes, so a purchase in another state, such as pending, is not marked handled and can be
     * processed when it is reported again.
     */
    void handlePurchase(Purchase purchase) {

        if (!verifySignature(purchase.a, purchase.b)) {
            System.out.println("got a purchase: " + purchase + "; but signature is bad. skipping...");
            return;
        }

        if (handledTokens.contains(purchase.getPurchaseToken())) {
            return;
        }

        System.out.println("purchase state: " + purchase.getPurchaseState());
        // State 1 is the library's purchased state; anything else stops here.
        if (purchase.getPurchaseState() != 1) {
            return;
        }

        handledTokens.add(purchase.getPurchaseToken());
        // Stored before the server check so onConsumeResponse can find the product once
        // consumption succeeds.
        skuByToken.put(purchase.getPurchaseToken(), purchase.getSku());

        // Request body: player fields from the live save plus the purchase's own JSON, signature
        // and token, marked verified because the local signature check passed.
        final PurchaseInfo info = new PurchaseInfo();
        info.setPlayerCode(game.gameData.liveSave.getAo());
        info.setSku(purchase.getSku());
        info.setOrderId(purchase.getOrderId());
        info.setJson(purchase.a);
        info.setSignature(purchase.b);
        info.setToken(purchase.getPurchaseToken());
        info.setName(game.gameData.liveSave.getAl());
        info.setPk(game.gameData.liveSave.getAm());
        info.setVerified(true);

        // Sends the request from the render thread with a 3000 ms timeout;
        // VerifyPurchaseResponseListener receives the answer while a fading message is shown.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // check on server side
                ServerClient director = game.serverClient;
                Net.HttpRequest request = director.requestBuilder.newRequest().method("POST")
                        .url(director.baseUrl() + "/verifypurchase")
                        .content(director.game.gameData.json.toJson(info, PurchaseInfo.class)).header("content-type", "application/json")
                        .header("content-encoding", "gzip").timeout(3000).build();
                VerifyPurchaseResponseListener listener = new VerifyPurchaseResponseListener(director, info);
                Gdx.net.sendHttpRequest(request, listener);

                FadingLabel.show("Processing purchase...", game.mediumLabelStyle, game.stage.getRoot(), Color.WHITE);
            }
        });
    }

    /**
     * Acts on the server's answer for one purchase, then consumes it. A null answer, and every
     * answer except "cheater", adds the product and token to the live save's getCb() record on the
     * render thread. Answers other than "timeout", "failed" and "cancelled" are also passed to
     * trackPurchase. A "cheater" answer drops the token from skuByToken, so the later consume
     * response grants nothing.
     */
    @Override
    public void recordPurchase(final String serverResult, final PurchaseInfo info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (serverResult == null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            game.gameData.liveSave.getCb().add(info.getSku(), info.getToken());
                        }
                    });
                }
                else {
                    if (serverResult.equals("cheater")) {
                        skuByToken.remove(info.getToken());
                    }
                    else if (!serverResult.equals("timeout") && !serverResult.equals("failed") && !serverResult.equals("cancelled")) {
                        game.tweenManager.trackPurchase(info.getSku(), info.getJson(), info.getSignature());

                        System.out.println("purchase answer: " + serverResult + " - server side check -> consuming");
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                game.gameData.liveSave.getCb().add(info.getSku(), info.getToken());
                            }
                        });
                    }
                    else {
                        System.out.println("purchase answer: " + serverResult + " - server side check -> consuming");
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                game.gameData.liveSave.getCb().add(info.getSku(), info.getToken());
                            }
                        });
                    }
                }

                // Runs for every answer, including "cheater", so the purchase is consumed in all
                // cases; the ConsumeParams carry the token, and the result goes to
                // onConsumeResponse.
                final Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        ConsumeParams.Builder builder = new ConsumeParams.Builder((byte) 0);
                        builder.b = info.getToken();
                        ConsumeParams consumeParams = new ConsumeParams((byte) 0);
                        consumeParams.a = builder.b;
                        consumeParams.b = builder.a;
                        billingClient.consumeAsync(consumeParams, BillingHelper.this);
                    }
                };

                if (isReady()) {
                    if (game.priceOne.equals("-")) {
                        querySkuDetails();
                    }
                    if (task != null) {
                        task.run();
                    }
                }
                else {
                    billingClient.startConnection(new BillingConnectionListener(BillingHelper.this, task));
                }
            }
        });
    }

    /**
     * Credits a pack only when billingResult.a is 0 and the token still maps to a product. A token
     * unknown to this helper, or removed for "cheater", returns with nothing granted.
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult, final String outToken) {

        System.out.println("consume response: "+billingResult.a+" - "+outToken);

        if (billingResult.a == 0) {

            final String sku = skuByToken.get(outToken);
            if (sku == null) {
                return;
            }

            // distribute the purchase on the main thread
            game.mainThreadTasks.add(new Runnable() {
                @Override
                public void run() {
                    game.saveManager.verifyStats();
                    // Each branch adds the pack's amount to the wave state and the same count to
                    // the live save's getCa() record.
                    if (sku.equals(productId1)) {
                        game.waveState.addDarkGold(1);
                        game.gameData.liveSave.getCa().add(game.gameData.liveSave.getCq(), game.gameData.liveSave.isCm() ? 1 : 0, 1);
                    }
                    else if (sku.equals(productId3)) {
                        game.waveState.addDarkGold(3);
                        game.gameData.liveSave.getCa().add(game.gameData.liveSave.getCq(), game.gameData.liveSave.isCm() ? 1 : 0, 3);
                    }
                    else if (sku.equals(productId5)) {
                        game.waveState.addDarkGold(5);
                        game.gameData.liveSave.getCa().add(game.gameData.liveSave.getCq(), game.gameData.liveSave.isCm() ? 1 : 0, 5);
                    }
                    else if (sku.equals(productId10)) {
                        game.waveState.addDarkGold(10);
                        game.gameData.liveSave.getCa().add(game.gameData.liveSave.getCq(), game.gameData.liveSave.isCm() ? 1 : 0, 10);
                    }
                    else if (sku.equals(productId20)) {
                        game.waveState.addDarkGold(20);
                        game.gameData.liveSave.getCa().add(game.gameData.liveSave.getCq(), game.gameData.liveSave.isCm() ? 1 : 0, 20);
                    }
                    else {
                        System.out.println("error: got: " + sku);
                    }
                    game.saveManager.encodeStats();
                    game.gameData.save();
                }
            });

            // Reports the credited purchase to /uploadpurchase as a text line of player fields,
            // product id and token, sent from the render thread with a 3000 ms timeout.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ServerClient director = game.serverClient;
                    String message = "valid purchase done new and provided to player (consume response received with success): " + game.gameData.liveSave.getAl() + " - " + game.gameData.liveSave.getAo() + " - " + game.gameData.liveSave.getAm() + " - " + sku + " - " + outToken;
                    Net.HttpRequest request = director.requestBuilder.newRequest().method("POST")
                            .url(director.baseUrl() + "/uploadpurchase").content(message)
                            .header("content-type", "application/json").header("content-encoding", "gzip").timeout(3000)
                            .build();
                    UploadPurchaseResponseListener listener = new UploadPurchaseResponseListener(director);
                    Gdx.net.sendHttpRequest(request, listener);
                }
            });
        }
    }

    /**
     * Checks the purchase JSON against its signature, using a public key assembled at call time
     * from literal pieces, parts of MainGame's store key and salt, and strings from
     * StatGuard.decryptString. Empty JSON, key or signature gives false with a warning, and an
     * IOException gives false; other exceptions are not caught here.
     */
    private static boolean verifySignature(String originalJson, String signature) {
        try {
            String key = "a84C" + MainGame.getStoreKey()+"9x+";
            key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIB" + key.substring(3, 8) + "QEAxwlyI" + MainGame.getStoreSalt().indexOf('9')+"d7mmYBBrgjCdtxXIlDNOpY8Rdc1hGTd8SqwpzvwdtoeY" +
                    "JNecIpSy3c7+3LxStjdy" + "7A2/ZNBFGIEwAh+Db7Sur5JgLkrPM" + StatGuard.decryptString("el3iez[z7vk") + "CPNja+zx" +
                    StatGuard.decryptString("gjf68gjPFh4J,Lc8SlH6|sUX") + "KDTTrf72mgu76zxvH3/3TECCMTbWNZp5ytUBSw8LFk07mN6IN0RtoffKaRIhCYjbYPqH9SyAQmgTBIl5MNF4/mBiI8XI1tAtNgcP85nv3zddtJQWX7XPJglXd6XAW0dyHnPBic5H3viCYerorYQRT0wIpUS/SGhU1swSBk3m+lFOuFyqa0OApKj7cpQZTb26D3pTUTjwIDAQAB";

            if (TextUtils.isEmpty(originalJson) || TextUtils.isEmpty(key) || TextUtils.isEmpty(signature)) {
                Log.w("IABUtil/Security",  "Purchase verification failed: missing data.");
                return false;
            }

            return SignatureVerifier.verify(SignatureVerifier.decodePublicKey(key), originalJson, signature);
        }
        catch (IOException e) {
            System.out.println("Got an exception trying to validate a purchase: "+e);
            return false;
        }
    }
}

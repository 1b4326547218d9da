package unnamed;

import com.renneno.grimdefender.net.answer.PurchaseInfo;

/**
 * The in-app purchase hook the platform hands in: init at start (connect, prices, leftovers),
 * purchase of a dark gold pack (1, 3, 5, 10 or 20), and the server's verdict on a purchase.
 */
public interface PurchaseRequestListener {
    void ensureReady();

    void init();

    /**
     * amount is the pack size: 1, 3, 5, 10 or 20 dark gold.
     */
    void purchase(int amount);

    void recordPurchase(String serverResult, PurchaseInfo info);
}

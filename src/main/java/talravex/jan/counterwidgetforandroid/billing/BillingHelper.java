/*
 * Wraps the static InAppBillingService calls in a small lifecycle. startSetup records whether
 * billing is supported. queryPurchases and launchPurchaseFlow refuse to run until that check
 * returned RESULT_OK, and refuse again after dispose. Responses reach the listener on the caller's
 * thread, wrapped in PurchaseResult, PurchaseLookup and PurchaseItem.
 */
package talravex.jan.counterwidgetforandroid.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

/**
 * Talks to the store's in-app billing service for this app: checks support, looks up owned
 * products and runs a purchase. Each call answers its listener before it returns.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";

    /**
     * Holds the application context rather than the context passed in, so the helper keeps no
     * reference to the caller.
     */
    private final Context context;
    private boolean debugLogging;
    private boolean setupDone;
    private boolean disposed;
    /**
     * True only while launchPurchaseFlow waits on buy; a nested launch in that window throws
     * instead of starting a second purchase.
     */
    private boolean asyncInProgress;

    public BillingHelper(Context context, String publicKey) {
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(PurchaseStateListener listener) {
        checkNotDisposed();
        int response = InAppBillingService.isBillingSupported(context);
        // Only RESULT_OK marks setup done; any other code still reaches the listener, but later
        // queries and purchases will throw.
        setupDone = response == InAppBillingService.RESULT_OK;
        log("Setup finished: " + response);
        listener.onPurchaseState(new PurchaseResult(response));
    }

    public void queryPurchases(PurchaseLookupListener listener) {
        checkSetupDone();
        // Reports success unconditionally and builds the lookup from whatever SKU list
        // getPurchases returns; a duplicate SKU keeps one map entry.
        listener.onPurchaseLookup(new PurchaseResult(InAppBillingService.RESULT_OK),
                new PurchaseLookup(InAppBillingService.getPurchases(context)));
    }

    public void flagEndAsync() {
        asyncInProgress = false;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseItemListener listener, String payload) {
        checkSetupDone();
        if (asyncInProgress)
            throw new IllegalStateException("Another billing operation is in progress");
        asyncInProgress = true;
        int response = InAppBillingService.buy(context, sku, payload);
        log("Purchase of " + sku + " (request " + requestCode + ") ended: " + response);
        // Cleared before the listener runs, so the listener may start another purchase from its
        // callback.
        asyncInProgress = false;
        // For any code other than RESULT_OK the listener gets a null item.
        listener.onPurchaseItem(new PurchaseResult(response),
                response == InAppBillingService.RESULT_OK ? new PurchaseItem(sku) : null);
    }

    public void dispose() {
        // startSetup also checks disposal, so a disposed helper cannot be set up again.
        setupDone = false;
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed)
            throw new IllegalStateException("BillingHelper was disposed");
    }

    private void checkSetupDone() {
        // Disposal is checked first, so a disposed helper reports that rather than "not set up".
        checkNotDisposed();
        if (!setupDone)
            throw new IllegalStateException("BillingHelper is not set up");
    }

    private void log(String message) {
        if (debugLogging)
            Log.d(TAG, message);
    }
}

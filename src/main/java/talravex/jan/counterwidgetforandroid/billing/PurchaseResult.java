/*
 * Wraps a raw billing response code; isFailure is the exact negation of isSuccess, so each code is
 * one or the other.
 */
package talravex.jan.counterwidgetforandroid.billing;

import com.android.vending.billing.InAppBillingService;

/**
 * The billing service's response code; 0 is success.
 */
public class PurchaseResult {
    final int response;

    PurchaseResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == InAppBillingService.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}

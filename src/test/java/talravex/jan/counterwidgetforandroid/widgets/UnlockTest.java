/*
 * Robolectric tests that open the 2x2 widget's settings screen and check what its remove-ads item,
 * its interstitial ad timer and its language dialog leave behind. Every unlock check reads a fresh
 * SecurePreferences on the application context, so it sees the stored value and not a field of the
 * screen. InAppBillingService.recordPurchase keys owned products by application context, so a
 * purchase is seen only by the app that recorded it.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.os.Looper;
import android.view.WindowManager;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.ads.InterstitialAd;
import com.securepreferences.SecurePreferences;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import talravex.jan.counterwidgetforandroid.R;
import talravex.jan.counterwidgetforandroid.billing.BillingHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talravex.jan.counterwidgetforandroid.widgets.Home.*;

/** Ads, the unlock purchase and the encrypted preferences. Named order: the purchase recorded in
 * buying... must not reach lookup..., which runs in a new app. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UnlockTest {

    /**
     * The fallback exposes a missing key: unlocked(true) is false only if false was written, and
     * unlocked(false) is true only if true was, so each check also proves that a value was stored.
     */
    private static boolean unlocked(boolean orElse) {
        return new SecurePreferences(app()).getBoolean("unlockedAppBool", orElse);
    }

    @Test
    public void buyingRemoveAdsUnlocksOnlyWhenPaidAndClosingDisposesTheHelper() {
        ActivityController<Widget_2x2_Settings> controller = configure(placeWidget());
        Widget_2x2_Settings settings = controller.get();
        String thanks = settings.getString(R.string.unlock_success);
        // Nothing is owned yet, so buy answers RESULT_USER_CANCELED; the flag must be stored as
        // false and no thanks text may appear.
        menu(settings, R.id.action_remove_ads);
        assertFalse(unlocked(true));
        assertFalse(shows(settings.getWindow().getDecorView(), thanks));

        // From here on, buy of unlock_app answers RESULT_OK for this application.
        InAppBillingService.recordPurchase(app(), "unlock_app");
        menu(settings, R.id.action_remove_ads);
        assertTrue(unlocked(false));
        assertTrue(shows(settings.getWindow().getDecorView(), thanks));

        // Kept because destroy sets the field to null; the kept helper must then refuse a query
        // with IllegalStateException.
        BillingHelper helper = settings.billingHelper;
        controller.pause().stop().destroy();
        assertNull(settings.billingHelper);
        assertThrows(IllegalStateException.class, () -> helper.queryPurchases(settings.billingSetupListener));
    }

    @Test
    public void lockedScreenRequestsAnAdAndShowsItFiveSecondsLater() {
        Widget_2x2_Settings settings = configure(placeWidget()).get();
        InterstitialAd requested = settings.interstitialAd;
        assertTrue(requested.isLoaded());
        // A one-element array lets the anonymous subclass change a count held in an effectively
        // final local.
        int[] shown = {0};
        // The stand-in shows nothing; this one counts the shows of the requested ad.
        settings.interstitialAd = new InterstitialAd(settings) {
            @Override
            public boolean isLoaded() {
                return requested.isLoaded();
            }

            @Override
            public void show() {
                shown[0]++;
            }
        };
        // At 4 seconds nothing has been shown; the fifth second reaches the delay, so exactly one
        // show happens at 4 + 1 = 5 seconds. The swapped-in ad counts it only because the delayed
        // step reads settings.interstitialAd when it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, shown[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shown[0]);
    }

    @Test
    public void lookupStoresWhetherUnlockIsOwnedAndAnUnlockedScreenRequestsNoAd() {
        int widgetId = placeWidget();
        configure(widgetId);
        // The first opening finds nothing owned and stores false.
        assertFalse(unlocked(true));

        InAppBillingService.recordPurchase(app(), "unlock_app");
        // Same app, so this lookup finds the recorded purchase and overwrites the flag with true.
        configure(widgetId);
        assertTrue(unlocked(false));
        // The screen reads the stored flag before billing answers, so the next opening has no ad.
        assertNull(configure(widgetId).get().interstitialAd);
    }

    @Test
    public void preferencesAreStoredEncryptedAndReadBack() {
        new SecurePreferences(app()).edit().putBoolean("fullscreenBool", true).commit();
        Widget_2x2_Settings settings = configure(placeWidget()).get();
        assertTrue((settings.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        menu(settings, R.id.action_language);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
        // Clicks list position 1 with no view; the checks below show that this stores langId "de"
        // and langPos 1.
        list.performItemClick(null, 1, 1);
        idle();

        // Reads the backing file directly in private mode, past the encryption; its five entries
        // stand for the five names checked below.
        Map<String, ?> raw = app().getSharedPreferences("secure_prefs", 0).getAll();
        assertEquals(5, raw.size());
        // No key or value may hold a plain preference name, and no value may be the plain text
        // that was stored.
        for (Map.Entry<String, ?> entry : raw.entrySet()) {
            String key = entry.getKey(), value = String.valueOf(entry.getValue());
            for (String name : new String[]{"fullscreenBool", "unlockedAppBool", "langId", "langPos", "rateCounterInt"})
                assertFalse(key.contains(name) || value.contains(name));
            assertFalse(Arrays.asList("true", "false", "de", "1").contains(value));
        }
        SecurePreferences prefs = new SecurePreferences(app());
        assertTrue(prefs.getBoolean("fullscreenBool", false));
        assertFalse(prefs.getBoolean("unlockedAppBool", true));
        assertEquals("de", prefs.getString("langId", ""));
        assertEquals(1, prefs.getInt("langPos", 0));
        assertEquals(1, prefs.getInt("rateCounterInt", 0));
    }
}

/*
 * Lets the user edit one home-screen counter widget, then stores its settings in the SQLite "list"
 * table and starts the widget provider. Startup runs in a fixed order. Preferences and language
 * come first. Next the views are looked up and the widget's stored row or a set of defaults is
 * loaded, and those values are copied into a snapshot. Shared resources are then built and every
 * view is refreshed from the fields. Ads, the rating prompt and billing start last. The listener
 * classes called from here edit the fields. saveWidget() writes the fields out and returns
 * RESULT_OK, and restoreSettings() and randomizeSettings() overwrite the fields and redraw the
 * views.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rey.material.widget.Button;
import com.securepreferences.SecurePreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import talravex.jan.counterwidgetforandroid.R;
import talravex.jan.counterwidgetforandroid.adapters.BackgroundAdapter;
import talravex.jan.counterwidgetforandroid.adapters.IconAdapter;
import talravex.jan.counterwidgetforandroid.adapters.RadioListAdapter;
import talravex.jan.counterwidgetforandroid.billing.BillingHelper;
import talravex.jan.counterwidgetforandroid.billing.PurchaseItemListener;
import talravex.jan.counterwidgetforandroid.billing.PurchaseLookupListener;
import talravex.jan.counterwidgetforandroid.database.ColorRoundDrawable;
import talravex.jan.counterwidgetforandroid.database.DatabaseHelper;

public class Widget_2x2_Settings extends android.support.v7.app.AppCompatActivity {

    /**
     * Stays -1 when the activity starts with no extras. Otherwise it holds the id read from the
     * intent, and 0 there means no widget was given.
     */
    int widgetId = -1;
    /**
     * Only counterMode has an initializer here, so it starts at 3 (the minutes mode), and
     * setDefaultValues() never changes it. The color fields start at 0 until loaded or defaulted.
     */
    int colorHeaderBg, colorHeaderTxt, colorCounterBg, colorCounterTxt, colorCounterTime, colorIcon, counterMode = 3;
    String imgIconName, bgIconName, eventName;
    long eventTime;
    boolean notifyActivate, notifySound, notifyVibrate, notifyLed;
    /**
     * Set to true only when the database has no row for this widget. saveWidget() then always
     * resets the notification-shown flag.
     */
    private boolean isNewWidget;
    private Drawable[] headBgDrawables, headTextDrawables,
            counterBgDrawables, counterTextDrawables, iconColorDrawables, 
            iconBgDrawables, counterTimeDrawables;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions imageOptions;
    SecurePreferences prefs;
    SecurePreferences.Editor prefsEditor;
    private boolean unlockedApp;
    InterstitialAd interstitialAd;
    DatabaseHelper database;
    BillingHelper billingHelper;
    private com.github.mrengineer13.snackbar.SnackBar snackbar;
    Calendar calendar;
    SimpleDateFormat dateFormat;
    private AsyncTask cleanupTask;
    protected Handler handler;
    protected Runnable adRunnable;
    private Random random;
    CheckBox notifActivateCheck, notifSoundCheck, notifVibrateCheck,
            notifLedCheck;
    String[] iconNames, bgNames;
    IconAdapter iconAdapter;
    BackgroundAdapter backgroundAdapter;
    AutoCompleteTextView eventInput;
    private ImageView iconView, counterImgView, iconBgView, headBgView, headTextView,
            counterBgView, counterTextView, iconColorView, counterTimeView;
    private RelativeLayout iconLayout, headBgLayout, headTextLayout,
            counterBgLayout, counterTextLayout, daysLayout, hoursLayout,
            minsLayout, counterImgLayout, iconColorLayout,
            notifActivateLayout, notifSoundLayout, notifVibrateLayout,
            notifLedLayout, counterTimeLayout;
    TextView dateText;
    private CheckBox daysCheck, hoursCheck, minsCheck;
    /**
     * The saved* fields are a snapshot taken at the end of loadWidgetSettings(). restoreSettings()
     * copies them back, and saveWidget() compares savedEventTime with the current time.
     */
    private int savedColorHeaderBg, savedColorHeaderTxt, savedColorCounterBg,
            savedColorCounterTxt, savedColorCounterTime, savedColorIcon;
    private String savedImgIconName, savedBgIconName, savedEventName;
    private boolean savedNotifyActivate, savedNotifySound, savedNotifyVibrate, 
            savedNotifyLed;
    private long savedEventTime;
    private int savedCounterMode;
    private String[] eventNames;

    PurchaseLookupListener billingSetupListener = new PurchaseLookupCallback(this);

    PurchaseItemListener purchaseListener = new PurchaseItemCallback(this);

    /**
     * The task reference is kept so that onDestroy() can cancel it while it is still running.
     */
    private void startCleanup() {
        cleanupTask = new StaleWidgetCleanupTask(this);
        cleanupTask.execute(new String[]{""});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first, as the app widget configuration contract needs: if the activity closes in any
        // way except saveWidget(), the host sees a cancel.
        setResult(RESULT_CANCELED);
        // The preferences must load before applyLanguage() reads "langId" and before the layout is
        // inflated, so fullscreen and locale are in place when the views are built.
        loadPreferences();
        applyLanguage();

        setContentView(R.layout.activity_main);

        // Created before loadWidgetSettings(), because setDefaultValues() draws the random event
        // time from it.
        random = new Random();
        calendar = Calendar.getInstance();
        setupToolbar();
        // Finds every view and fills the setting fields. This has to run before
        // setupAutoComplete() and setClickListeners(), which use those views.
        loadWidgetSettings();
        // Creates dateFormat and eventNames. Both are needed by the next lines: the date label
        // below and the autocomplete adapter.
        initResources();
        setupAutoComplete();
        setClickListeners();

        Calendar setCalendar = Calendar.getInstance();
        setCalendar.setTimeInMillis(eventTime);
        dateText.setText(dateFormat.format(setCalendar.getTime()));

        updateEventViews();
        updateColorViews();
        updateCounterModeChecks();
        updateNotifyChecks();
        loadIcons();
        updateIconColorFilter();
        updateRateCounter();

        setupAds();
        initBilling();
    }

    /**
     * Builds a Locale from the stored "langId" code, makes it the JVM default and pushes it into
     * the base context's resources. Strings and layouts loaded afterwards then use that language.
     */
    private void applyLanguage() {
        String lang = prefs.getString("langId", "");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    private void initBilling() {
        try {
            String encodedString = "";
            String xorPassword = "";
            String decodedString = xorDecodeBase64(encodedString, xorPassword);
            billingHelper = new BillingHelper(this, decodedString);
            billingHelper.enableDebugLogging(true);
            billingHelper
                    .startSetup(new PurchaseStateCallback(this));
        }
        catch (Exception ignored) {
        }
    }

    // XORs the Base64-decoded input with the bytes of the key
    public static String xorDecodeBase64(String base64Input, String key) {
        // Flag 0 is Base64.DEFAULT. The output array is as long as the decoded input, and new
        // String uses the platform default charset.
        byte[] base64Bytes = Base64.decode(base64Input, 0);
        int base64BytesLength = base64Bytes.length;
        byte[] keyBytes = key.getBytes();
        int keyBytesLength = keyBytes.length;
        int keyLengthMinusOne = keyBytesLength - 1;

        byte[] result = new byte[base64BytesLength];
        for (int i = 0; i < base64BytesLength; i++) {
            result[i] = (byte) (base64Bytes[i] ^ keyBytes[i % keyLengthMinusOne]);
        }
        return new String(result);
    }

    /**
     * Counts how many times this screen has opened and shows the rating dialog on every tenth
     * opening (10, 20, 30 and so on) until "rateDisplayBool" becomes true.
     */
    private void updateRateCounter() {
        int rateCounter = prefs.getInt("rateCounterInt", 0);
        rateCounter++;
        // apply() writes the new count in the background, so the dialog check below reads the
        // in-memory value.
        prefsEditor = prefs.edit();
        prefsEditor.putInt("rateCounterInt", rateCounter);
        prefsEditor.apply();
        if ((rateCounter % 10 == 0)
                && !prefs.getBoolean("rateDisplayBool", false)) {
            showRateDialog();
        }
    }

    private void showRateDialog() {

        // custom dialog
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_rate, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // set the custom dialog buttons
        Button okButton = (Button) dialogView.findViewById(R.id.btnOk);
        Button cancelButton = (Button) dialogView.findViewById(R.id.btnCancel);

        builder.setCancelable(true);
        // The OK and Later listeners get the dialog so that they can dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.show();

        okButton.setOnClickListener(new RateAppListener(this, dialog));

        cancelButton.setOnClickListener(new RateLaterListener(this, dialog));
    }

    private void loadPreferences() {
        prefs = new SecurePreferences(this);
        // Setting the fullscreen flag here, before setContentView(), means the window never lays
        // out with a status bar first.
        boolean fullscreenBoolean = prefs.getBoolean("fullscreenBool", false);
        unlockedApp = prefs.getBoolean("unlockedAppBool", false);
        if (fullscreenBoolean) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void setupAds() {
        // Ads run only when the stored unlock flag is false. The interstitial starts loading now,
        // and ShowAdRunnable runs 5000 ms later, which gives the load time to finish.
        if (!unlockedApp) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("");
            AdRequest adRequest = new AdRequest.Builder().build();
            // Load ads into Interstitial Adss
            interstitialAd.loadAd(adRequest);
            // The handler and runnable are kept in fields so that onDestroy() can remove the
            // pending callback.
            handler = new Handler();
            adRunnable = new ShowAdRunnable(this);
            handler.postDelayed(adRunnable, 5000);
        }
    }

    private void setupAutoComplete() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.item_autocomplete, eventNames
        );
        // A threshold of 1 offers suggestions from the predefined event names after the first
        // typed character.
        eventInput.setThreshold(1);
        eventInput.setAdapter(adapter);
        eventInput.addTextChangedListener(new EventTextWatcher(this));
    }

    /**
     * The three sub-options always show as unchecked while notifications are off. Their stored
     * flags are left alone, so turning notifications back on shows the earlier choices again.
     */
    final void updateNotifyChecks() {
        notifActivateCheck.setChecked(notifyActivate);
        if (notifyActivate) {
            notifSoundCheck.setChecked(notifySound);
            notifVibrateCheck.setChecked(notifyVibrate);
            notifLedCheck.setChecked(notifyLed);
        }
        else {
            notifSoundCheck.setChecked(false);
            notifVibrateCheck.setChecked(false);
            notifLedCheck.setChecked(false);
        }
    }

    private void updateEventViews() {
        // The caret moves to the end of the text. With a threshold of 1, setText can open the
        // suggestion list, so any open drop-down is closed.
        eventInput.setText(eventName);
        eventInput.setSelection(eventInput.getText().length());
        if (eventInput.isPopupShowing())
            eventInput.dismissDropDown();
        eventInput.setTextColor(getResources().getColor(R.color.txt_title));
        dateText.setTextColor(getResources().getColor(R.color.txt_title));
    }

    private void initResources() {
        // Each swatch gets its own one-element array of the round shape, and updateColorViews()
        // wraps these arrays in ColorRoundDrawable with that swatch's color.
        headBgDrawables = new Drawable[]{getResources().getDrawable(
                R.drawable.color_round)};
        headTextDrawables = new Drawable[]{getResources().getDrawable(
                R.drawable.color_round)};
        counterBgDrawables = new Drawable[]{getResources().getDrawable(
                R.drawable.color_round)};
        counterTextDrawables = new Drawable[]{getResources().getDrawable(
                R.drawable.color_round)};
        iconColorDrawables = new Drawable[]{getResources().getDrawable(
                R.drawable.color_round)};
        iconBgDrawables = new Drawable[]{getResources().getDrawable(
                R.drawable.color_round)};
        counterTimeDrawables = new Drawable[]{getResources().getDrawable(
                R.drawable.color_round)};
        iconNames = getResources().getStringArray(R.array.array_icons);
        bgNames = getResources().getStringArray(R.array.array_bg);
        eventNames = getResources().getStringArray(R.array.array_events);
        // Formats 24-hour time, then day.month.year, in the current default locale, which
        // applyLanguage() may have changed.
        dateFormat = new SimpleDateFormat("HH:mm, dd.MM.yyyy", Locale.getDefault());
        // Icons and backgrounds are cached in memory and on disk as RGB_565. The default icon
        // shows while loading, for an empty URI and on failure.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).
                bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_default).
                showImageForEmptyUri(R.drawable.icon_default).showImageOnFail(R.drawable.icon_default).cacheOnDisk(true).build();
        // ImageLoader is a process-wide singleton, so it is initialised only on the first activity
        // that reaches this line.
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
    }

    /**
     * Modes 1, 2 and 3 check exactly one of the days, hours and minutes boxes. Any other value
     * leaves the boxes as they were.
     */
    final void updateCounterModeChecks() {
        if (counterMode == 1) {
            daysCheck.setChecked(true);
            hoursCheck.setChecked(false);
            minsCheck.setChecked(false);
        }
        else if (counterMode == 2) {
            daysCheck.setChecked(false);
            hoursCheck.setChecked(true);
            minsCheck.setChecked(false);
        }
        else if (counterMode == 3) {
            daysCheck.setChecked(false);
            hoursCheck.setChecked(false);
            minsCheck.setChecked(true);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.my_awesome_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_launcher);
        toolbar.setTitle(getResources().getString(R.string.sett_counter));
        toolbar.inflateMenu(R.menu.menu_main);
        setSupportActionBar(toolbar);
        // The toolbar is the support action bar, and the home button is turned off, so the
        // launcher icon only decorates.
        if (getSupportActionBar() != null)
            getSupportActionBar().setHomeButtonEnabled(false);
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
    }

    final void showLanguageDialog() {

        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_list_custom, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // set the custom dialog components - title and list
        TextView dialogTitle = (TextView) dialogView
                .findViewById(R.id.txtTitle);
        ListView dialogList = (ListView) dialogView.findViewById(R.id.list);

        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();

        dialogTitle.setText(getResources().getString(R.string.menu_lang));

        String[] langViewsArray = getResources().getStringArray(
                R.array.arrayLang);

        // The radio list opens with the position stored under "langPos" (0 if none) selected.
        // LanguageSelectListener handles the user's choice.
        RadioListAdapter langAdapter = new RadioListAdapter(
                this, R.layout.item_dialog_radiogroup_list, langViewsArray, prefs.getInt("langPos",
                0));
        dialogList.setAdapter(langAdapter);

        dialogList.setOnItemClickListener(new LanguageSelectListener(this, dialog));
    }

    final void showAboutDialog() {

        // custom dialog
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_about, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // set the custom dialog button
        Button okButton = (Button) dialogView.findViewById(R.id.btnOk);

        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // if button is clicked
        okButton.setOnClickListener(new ConfirmCancelListener(this, dialog));
    }

    final void saveWidget() {

        // Column names match the ones loadWidgetSettings() reads back. Booleans are stored as 1 or
        // 0, and the time is stored as a decimal string.
        ContentValues data = new ContentValues();

        data.put("widget_id", widgetId);
        // The name comes from the input box itself, not from eventName, so the text typed last is
        // always the one saved.
        data.put("event_name", eventInput.getText().toString());
        data.put("time", eventTime + "");
        data.put("img_icon_id", imgIconName);
        data.put("bg_icon_id", bgIconName);
        data.put("color_icon", colorIcon);
        data.put("color_header_bg", colorHeaderBg);
        data.put("color_header_txt", colorHeaderTxt);
        data.put("color_counter_bg", colorCounterBg);
        data.put("color_counter_txt", colorCounterTxt);
        data.put("color_counter_time_txt", colorCounterTime);
        data.put("counter_mode", counterMode);
        data.put("notify_activate", notifyActivate ? 1 : 0);
        data.put("notify_sound", notifySound ? 1 : 0);
        data.put("notify_vibration", notifyVibrate ? 1 : 0);
        data.put("notify_led", notifyLed ? 1 : 0);
        // Only when notify_displayed is put is the notification-shown flag reset. If it is left
        // out of data, an update keeps the stored value. Example: a saved event moved from one
        // hour ago to two hours ahead gets a reset. An unchanged time, or a new time already in
        // the past, keeps the old flag.
        if (isNewWidget) {
            data.put("notify_displayed", 0);
        }
        else {
            Calendar calendarMillis = Calendar.getInstance();
            long diffTimeMillis = eventTime - calendarMillis.getTimeInMillis();
            if (diffTimeMillis > 0) {
                if (eventTime != savedEventTime) {
                    data.put("notify_displayed", 0);
                }
            }
        }

        // Database handler
        database = new DatabaseHelper(this);
        database.prepare();
        database.reopen();
        boolean exists = database.containsLike(
                "list", "widget_id", widgetId + "");
        if (exists)
            database.update("list", data,
                    "widget_id=?", new String[]{"" + widgetId});
        else
            database.insert("list", data);
        database.close();

        // refresh widget look

        ComponentName myWidget = new ComponentName(
                getApplicationContext(), Widget_2x2_Settings.class.getName());
        RemoteViews views = new RemoteViews(this.getPackageName(),
                R.layout.widget_2x2);
        AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(
                myWidget, views);

        // Sends the provider's first-start broadcast about one second from now. The widget id
        // serves as the PendingIntent request code, so each widget gets its own intent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending one.
        Intent intentAlarm = new Intent(
                Widget_2x2_Provider.firstStartAction);
        intentAlarm.putExtra("widgetIdExtra",
                widgetId);
        PendingIntent pi = PendingIntent.getBroadcast(this, widgetId,
                intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.RTC does not wake the device, so a sleeping phone gets the broadcast when
        // it next wakes.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
                pi);

        // Returning the widget id with RESULT_OK tells the host to keep the widget, which replaces
        // the cancel set in onCreate().
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);

        finish();
    }

    final void purchaseUnlock() {
        // flagEndAsync() clears the helper's busy state before launching, so an unfinished earlier
        // operation cannot block a new purchase.
        if (billingHelper != null)
            billingHelper.flagEndAsync();

        try {
            assert billingHelper != null;
            // Starts the purchase of product "unlock_app" with request code 10001.
            // purchaseListener gets the outcome, and any exception is only logged.
            billingHelper.launchPurchaseFlow(this, "unlock_app", 10001,
                    purchaseListener, "");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showSnackbar(String snackbarText) {
        snackbar = new com.github.mrengineer13.snackbar.SnackBar.Builder(this).withMessage(snackbarText).show();
    }

    /**
     * Releases the widget id through an AppWidgetHost, so the host forgets a widget that was never
     * configured.
     */
    public void deleteAppWidget() {
        AppWidgetHost host = new AppWidgetHost(this, widgetId);
        host.deleteAppWidgetId(widgetId);
    }

    /**
     * Leaving with Back returns the cancel result from onCreate(). A widget with no stored row has
     * its id released first, while a widget that was saved before keeps its row.
     */
    @Override
    public void onBackPressed() {
        DatabaseHelper database = new DatabaseHelper(this);
        database.prepare();
        database.reopen();
        boolean exists = database.containsLike(
                "list", "widget_id", widgetId + "");
        if (!exists) {
            deleteAppWidget();
            database.delete("list",
                    "widget_id=?", new String[]{"" + widgetId});
        }
        database.close();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        try {
            if (billingHelper != null)
                billingHelper.dispose();
        }
        catch (Exception ignored) {
        }
        billingHelper = null;
        if (cleanupTask != null)
            if (cleanupTask.getStatus() == AsyncTask.Status.RUNNING)
                cleanupTask.cancel(true);
        if (handler != null) {
            if (adRunnable != null) {
                try {
                    handler.removeCallbacks(adRunnable);
                }
                catch (Exception ignored) {
                }
            }
        }
        try {
            if (snackbar != null)
                snackbar.clear();
        }
        catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Returns every setting to the snapshot taken at load time, then redraws the date label and
     * all views in the order onCreate() uses.
     */
    final void restoreSettings() {
        colorHeaderBg = savedColorHeaderBg;
        colorHeaderTxt = savedColorHeaderTxt;
        colorCounterBg = savedColorCounterBg;
        colorCounterTxt = savedColorCounterTxt;
        colorCounterTime = savedColorCounterTime;
        colorIcon = savedColorIcon;
        imgIconName = savedImgIconName;
        bgIconName = savedBgIconName;
        eventName = savedEventName;
        notifyActivate = savedNotifyActivate;
        notifySound = savedNotifySound;
        notifyVibrate = savedNotifyVibrate;
        notifyLed = savedNotifyLed;
        counterMode = savedCounterMode;
        eventTime = savedEventTime;

        Calendar setCalendar = Calendar.getInstance();
        setCalendar.setTimeInMillis(eventTime);
        dateText.setText(dateFormat.format(setCalendar.getTime()));

        updateEventViews();
        updateColorViews();
        updateCounterModeChecks();
        updateNotifyChecks();
        loadIcons();
        updateIconColorFilter();
    }

    final void randomizeSettings() {
        calendar = Calendar.getInstance();
        // 3600000 ms is one hour, and the random part adds up to 601200000 ms (167 hours). The
        // event therefore lands between one hour and 168 hours ahead.
        eventTime = calendar.getTimeInMillis() + 3600000 + (long) (random.nextDouble() * 601200000);
        eventName = eventNames[random.nextInt(eventNames.length)];
        // Alpha is random too, so a color can come out partly or fully transparent.
        colorHeaderBg = Color.argb(random.nextInt(256),
                random.nextInt(256), random.nextInt(256), random.nextInt(256));
        colorHeaderTxt = Color.argb(random.nextInt(256),
                random.nextInt(256), random.nextInt(256), random.nextInt(256));
        colorCounterBg = Color.argb(random.nextInt(256),
                random.nextInt(256), random.nextInt(256), random.nextInt(256));
        colorCounterTxt = Color.argb(random.nextInt(256),
                random.nextInt(256), random.nextInt(256), random.nextInt(256));
        colorCounterTime = Color.argb(random.nextInt(256),
                random.nextInt(256), random.nextInt(256), random.nextInt(256));
        colorIcon = Color.argb(random.nextInt(256),
                random.nextInt(256), random.nextInt(256), random.nextInt(256));
        imgIconName = iconNames[random.nextInt(iconNames.length)];
        bgIconName = bgNames[random.nextInt(bgNames.length)];
        // Gives a mode from 1 to 3, one for each box that updateCounterModeChecks() handles.
        counterMode = random.nextInt(3) + 1;
        Calendar setCalendar = Calendar.getInstance();
        setCalendar.setTimeInMillis(eventTime);
        dateText.setText(dateFormat.format(setCalendar.getTime()));
        // Notification settings are not randomized, so updateNotifyChecks() is not needed here.
        updateEventViews();
        updateColorViews();
        updateCounterModeChecks();
        loadIcons();
        updateIconColorFilter();
    }

    private void loadWidgetSettings() {

        eventInput = (AutoCompleteTextView) this.findViewById(R.id.editEvent);
        dateText = (TextView) this.findViewById(R.id.txtDate);
        iconView = (ImageView) this.findViewById(R.id.imgIcon);
        counterImgView = (ImageView) this.findViewById(R.id.imgCounter);
        iconLayout = (RelativeLayout) this.findViewById(R.id.ltIcon);
        headBgLayout = (RelativeLayout) this.findViewById(R.id.ltHeadBg);
        headTextLayout = (RelativeLayout) this
                .findViewById(R.id.ltHeadText);
        counterBgLayout = (RelativeLayout) this
                .findViewById(R.id.ltCounterBg);
        counterTimeLayout = (RelativeLayout) this
                .findViewById(R.id.ltCounterTimeText);
        counterTextLayout = (RelativeLayout) this
                .findViewById(R.id.ltCounterText);
        daysLayout = (RelativeLayout) this.findViewById(R.id.ltSwitchDays);
        hoursLayout = (RelativeLayout) this.findViewById(R.id.ltSwitchHours);
        minsLayout = (RelativeLayout) this.findViewById(R.id.ltSwitchMins);
        counterImgLayout = (RelativeLayout) this
                .findViewById(R.id.ltCounterImg);
        iconColorLayout = (RelativeLayout) this
                .findViewById(R.id.ltIconColor);
        notifActivateLayout = (RelativeLayout) this
                .findViewById(R.id.ltNotifActivate);
        notifSoundLayout = (RelativeLayout) this
                .findViewById(R.id.ltNotifSound);
        notifVibrateLayout = (RelativeLayout) this
                .findViewById(R.id.ltNotifVibrate);
        notifLedLayout = (RelativeLayout) this.findViewById(R.id.ltNotifLed);
        iconBgView = (ImageView) this.findViewById(R.id.imgIconBg2);
        headBgView = (ImageView) this.findViewById(R.id.viewHeadBg);
        headTextView = (ImageView) this.findViewById(R.id.viewHeadText);
        counterBgView = (ImageView) this.findViewById(R.id.viewCounterBg);
        counterTextView = (ImageView) this
                .findViewById(R.id.viewCounterText);
        counterTimeView = (ImageView) this
                .findViewById(R.id.viewCounterTimeText);
        iconColorView = (ImageView) this.findViewById(R.id.viewIconColor);
        notifActivateCheck = (CheckBox) this
                .findViewById(R.id.checkNotifActivate);
        notifSoundCheck = (CheckBox) this.findViewById(R.id.checkNotifSound);
        notifVibrateCheck = (CheckBox) this
                .findViewById(R.id.checkNotifVibrate);
        notifLedCheck = (CheckBox) this.findViewById(R.id.checkNotifLed);
        daysCheck = (CheckBox) this.findViewById(R.id.checkDays);
        hoursCheck = (CheckBox) this.findViewById(R.id.checkHours);
        minsCheck = (CheckBox) this.findViewById(R.id.checkMins);

        // The id is read from the app's own "settWidgetIdExtra" first, falling back to the
        // standard EXTRA_APPWIDGET_ID. The first is used when editing an existing widget, the
        // second when the host starts configuration.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            widgetId = bundle.getInt("settWidgetIdExtra", 0);
            if (widgetId == 0) {
                widgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        0);
            }

            if (widgetId != 0) {
                DatabaseHelper database = null;
                Cursor cursor = null;

                try {
                    // The static database and table names are set before the helper is built, so
                    // that it opens the file and table this screen uses.
                    DatabaseHelper.databaseName = "database.sqlite";
                    DatabaseHelper.tableName = "list";
                    database = new DatabaseHelper(this);
                    database.reopen();
                    cursor = database.selectByWidgetId("" + widgetId);
                    try {
                        // Reads every row returned for the id, so with duplicates the last row
                        // wins. Each row read marks the widget as existing.
                        while (!cursor.isAfterLast()) {
                            colorHeaderBg = cursor.getInt(cursor
                                    .getColumnIndex("color_header_bg"));
                            colorHeaderTxt = cursor.getInt(cursor
                                    .getColumnIndex("color_header_txt"));
                            colorCounterBg = cursor.getInt(cursor
                                    .getColumnIndex("color_counter_bg"));
                            colorCounterTxt = cursor.getInt(cursor
                                    .getColumnIndex("color_counter_txt"));
                            colorCounterTime = cursor.getInt(cursor
                                    .getColumnIndex("color_counter_time_txt"));
                            colorIcon = cursor.getInt(cursor
                                    .getColumnIndex("color_icon"));
                            imgIconName = cursor.getString(cursor
                                    .getColumnIndex("img_icon_id"));
                            bgIconName = cursor.getString(cursor
                                    .getColumnIndex("bg_icon_id"));
                            eventName = cursor.getString(cursor
                                    .getColumnIndex("event_name"));
                            eventTime = Long.parseLong(cursor.getString(cursor
                                    .getColumnIndex("time")));
                            notifyActivate = cursor.getInt(cursor
                                    .getColumnIndex("notify_activate")) == 1;
                            notifySound = cursor.getInt(cursor
                                    .getColumnIndex("notify_sound")) == 1;
                            notifyVibrate = cursor.getInt(cursor
                                    .getColumnIndex("notify_vibration")) == 1;
                            notifyLed = cursor.getInt(cursor
                                    .getColumnIndex("notify_led")) == 1;
                            counterMode = cursor.getInt(cursor
                                    .getColumnIndex("counter_mode"));
                            isNewWidget = false;

                            cursor.moveToNext();
                        }

                        // no stored row for this widget yet
                        if (cursor.getCount() == 0) {
                            isNewWidget = true;
                            setDefaultValues();
                        }
                    }
                    catch (Exception e) {
                        setDefaultValues();
                    }
                }
                catch (Exception e) {
                    setDefaultValues();
                }
                finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    catch (Exception ignored) {
                    }
                    try {
                        if (database != null) {
                            database.close();
                        }
                    }
                    catch (Exception ignored) {
                    }
                }
            }
            else {
                // With no usable id there is nothing to configure, so the id is released and the
                // activity finishes.
                deleteAppWidget();
                finish();
            }
        }
        else {
            setDefaultValues();
        }
        // The snapshot is taken whichever branch ran, so restoreSettings() always returns to the
        // values shown when the screen opened.
        savedColorHeaderBg = colorHeaderBg;
        savedColorHeaderTxt = colorHeaderTxt;
        savedColorCounterBg = colorCounterBg;
        savedColorCounterTxt = colorCounterTxt;
        savedColorCounterTime = colorCounterTime;
        savedColorIcon = colorIcon;
        savedImgIconName = imgIconName;
        savedBgIconName = bgIconName;
        savedEventName = eventName;
        savedNotifyActivate = notifyActivate;
        savedNotifySound = notifySound;
        savedNotifyVibrate = notifyVibrate;
        savedNotifyLed = notifyLed;
        savedEventTime = eventTime;
        savedCounterMode = counterMode;
        startCleanup();
    }

    /**
     * Fixed colors and notification flags, with "event_1" as the icon, an empty name and a random
     * event time. counterMode is not set here and keeps its current value.
     */
    private void setDefaultValues() {
        colorHeaderBg = -16660397;
        colorHeaderTxt = -1;
        colorCounterBg = 1711276032;
        colorCounterTxt = -1;
        colorCounterTime = 1728053247;
        colorIcon = -1;
        imgIconName = "event_1";
        bgIconName = "";
        eventName = "";
        notifyActivate = true;
        notifySound = true;
        notifyVibrate = true;
        notifyLed = true;
        calendar = Calendar.getInstance();
        // The same range as randomizeSettings(): between one hour and 168 hours from now.
        eventTime = calendar.getTimeInMillis() + 3600000 + (long) (random.nextDouble() * 601200000);
    }

    private void setClickListeners() {
        dateText.setOnClickListener(new TimePickerDialogListener(this));
        iconLayout.setOnClickListener(new IconPickerDialogListener(this));
        counterImgLayout.setOnClickListener(new CounterBackgroundDialogListener(this));
        headBgLayout.setOnClickListener(new HeaderBgColorPickerListener(this));
        headTextLayout.setOnClickListener(
                new TitleColorPickerClickListener(this));
        counterBgLayout.setOnClickListener(
                new BackgroundColorPickerClickListener(this));
        counterTextLayout.setOnClickListener(
                new CounterTextColorPickerClickListener(this));
        counterTimeLayout.setOnClickListener(new CounterTimeColorPickerListener(this));
        iconColorLayout.setOnClickListener(
                new IconColorPickerListener(this));
        // Each of the three row layouts selects one counter mode.
        daysLayout.setOnClickListener(new SelectMode1Listener(this));
        hoursLayout.setOnClickListener(new SelectMode2Listener(this));
        minsLayout.setOnClickListener(new SelectMode3Listener(this));
        notifActivateLayout.setOnClickListener(new NotifyActivateCheckListener(this));
        notifSoundLayout.setOnClickListener(new NotifySoundCheckListener(this));
        notifVibrateLayout.setOnClickListener(new NotifyVibrateCheckListener(this));
        notifLedLayout.setOnClickListener(new NotifyLedCheckListener(this));
    }

    final void updateIconColorFilter() {
        // LightingColorFilter multiplies each channel by colorIcon and then adds colorIcon,
        // clamped at 255. Example: with a channel value of 128, a source value of 255 gives 128 +
        // 128, clamped to 255, and a source value of 0 gives 128, so the icon is drawn in shades
        // near colorIcon.
        LightingColorFilter lcf = new LightingColorFilter(colorIcon, colorIcon);
        iconView.setColorFilter(lcf);
    }

    /**
     * The icon background swatch reuses the header background color, so the preview icon sits on
     * the header color.
     */
    final void updateColorViews() {
        headBgView.setImageDrawable(new ColorRoundDrawable(headBgDrawables,
                colorHeaderBg));
        headTextView.setImageDrawable(new ColorRoundDrawable(headTextDrawables,
                colorHeaderTxt));
        counterBgView.setImageDrawable(new ColorRoundDrawable(
                counterBgDrawables, colorCounterBg));
        counterTextView.setImageDrawable(new ColorRoundDrawable(
                counterTextDrawables, colorCounterTxt));
        counterTimeView.setImageDrawable(new ColorRoundDrawable(
                counterTimeDrawables, colorCounterTime));
        iconColorView.setImageDrawable(new ColorRoundDrawable(
                iconColorDrawables, colorIcon));
        iconBgView.setImageDrawable(new ColorRoundDrawable(iconBgDrawables,
                colorHeaderBg));
    }

    final void loadIcons() {
        imageLoader.displayImage(
                "drawable://"
                        + getResources().getIdentifier(imgIconName,
                        "drawable", getPackageName()), iconView, imageOptions);
        imageLoader.displayImage("drawable://"
                        + getResources().getIdentifier(bgIconName,
                        "drawable", getPackageName()), counterImgView,
                imageOptions);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
}

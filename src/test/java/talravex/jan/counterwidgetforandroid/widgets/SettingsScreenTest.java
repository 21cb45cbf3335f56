/*
 * Exercises Widget_2x2_Settings under Robolectric with native graphics. Each test opens the screen
 * the way Home does and drives rows, menu items and dialogs by clicks. It then checks the
 * activity's fields, drawn pixels, the stored database row and the ids HomeScreenHost records as
 * deleted. Dialogs are reached through ShadowAlertDialog.getLatestAlertDialog, so a check always
 * reads the most recently shown dialog. The host's deleted list is static and filled by several
 * tests, so it is emptied before each one.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toolbar;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

import com.securepreferences.SecurePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import talravex.jan.counterwidgetforandroid.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talravex.jan.counterwidgetforandroid.widgets.Home.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest {

    @Before
    public void clearHost() {
        // Without this, an id deleted in an earlier test would break the exact list comparison in
        // openingDeletesStaleWidgetIdsButTheConfiguredOne.
        HomeScreenHost.deleted.clear();
    }

    @Test
    public void opensWithDefaultsAndItsMenu() {
        Widget_2x2_Settings settings = configure(placeWidget()).get();
        // A fresh widget starts in minutes mode, with icon event_1 and an event time ahead of now.
        assertEquals("event_1", settings.imgIconName);
        assertTrue(settings.eventTime > System.currentTimeMillis());
        assertFalse(((CheckBox) settings.findViewById(R.id.checkDays)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.checkHours)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.checkMins)).isChecked());
        Menu menu = ((Toolbar) settings.findViewById(R.id.my_awesome_toolbar)).getMenu();
        // The count together with the id lookups shows the menu holds these eight items and no
        // others.
        assertEquals(8, menu.size());
        for (int id : new int[]{R.id.action_save, R.id.action_default, R.id.action_generate,
                R.id.action_about, R.id.action_remove_ads, R.id.action_language,
                R.id.action_remove_widget, R.id.action_exit})
            assertNotNull(menu.findItem(id));
    }

    @Test
    public void saveWritesTheRowAndReturnsTheWidget() {
        // One day ahead (86,400,000 ms), so the event lies in the future.
        long time = System.currentTimeMillis() + 86400000L;
        int widgetId = placeWidget();
        Widget_2x2_Settings settings = configure(widgetId).get();
        settings.eventInput.setText("Trip");
        settings.eventTime = time;
        menu(settings, R.id.action_save);

        ContentValues row = row(widgetId);
        assertEquals("Trip", row.getAsString("event_name"));
        // cursorRowToContentValues reads non-blob columns as strings, so this compares the decimal
        // text of the milliseconds.
        assertEquals("" + time, row.getAsString("time"));
        assertEquals("event_1", row.getAsString("img_icon_id"));
        // No mode row was clicked, so the minutes default 3 is stored.
        assertEquals(3, (int) row.getAsInteger("counter_mode"));
        assertEquals(1, (int) row.getAsInteger("notify_activate"));
        // RESULT_OK with the widget id in the result intent is the configure contract that tells
        // the host the widget was set up.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(widgetId, shadowOf(settings).getResultIntent().getIntExtra(
                android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(settings.isFinishing());

        // A second save through the header path overwrites the stored name for the same widget id.
        Widget_2x2_Settings again = reopen(widgetId).get();
        again.eventInput.setText("Trip home");
        menu(again, R.id.action_save);
        assertEquals("Trip home", row(widgetId).getAsString("event_name"));
    }

    @Test
    public void blankNameShowsTheSnackbarAndSavesNothing() {
        int widgetId = placeWidget();
        Widget_2x2_Settings settings = configure(widgetId).get();
        // A name made only of spaces is treated as empty.
        settings.eventInput.setText("   ");
        menu(settings, R.id.action_save);
        // shows walks the decor view for a TextView whose text is exactly the snackbar message.
        assertTrue(shows(settings.getWindow().getDecorView(), settings.getString(R.string.widget_event_empty)));
        assertNull(row(widgetId));
        // With no row written and the activity still open, the user stays on the screen to correct
        // the name.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void reopeningASavedWidgetShowsItsValues() {
        int widgetId = placeWidget();
        Widget_2x2_Settings settings = configure(widgetId).get();
        settings.eventInput.setText("Exam");
        // Set directly on the field, bypassing the colour dialog, so only storage and reload are
        // under test.
        settings.colorHeaderBg = 0xFF112233;
        click(settings.findViewById(R.id.ltSwitchDays));
        // This click turns sound off, as the reload shows, while vibrate stays on.
        click(settings.findViewById(R.id.ltNotifSound));
        menu(settings, R.id.action_save);

        Widget_2x2_Settings again = reopen(widgetId).get();
        assertEquals("Exam", again.eventInput.getText().toString());
        assertEquals(0xFF112233, again.colorHeaderBg);
        // The reloaded time matches to the millisecond.
        assertEquals(settings.eventTime, again.eventTime);
        assertTrue(((CheckBox) again.findViewById(R.id.checkDays)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkMins)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkNotifSound)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.checkNotifVibrate)).isChecked());
        // a fully transparent header is a stored value, not a missing row
        again.colorHeaderBg = 0;
        menu(again, R.id.action_save);
        assertEquals(0, reopen(widgetId).get().colorHeaderBg);
    }

    @Test
    public void dateDialogStoresResetsAndCancels() {
        Widget_2x2_Settings settings = configure(placeWidget()).get();
        // Clicking the date text opens a dialog holding both a date picker and a time picker.
        click(settings.dateText);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker date = dialog.findViewById(R.id.datePicker);
        TimePicker time = dialog.findViewById(R.id.timePicker);
        // Months are zero-based, so 0 is January: the pickers now hold 13:45 on 2 January 2030,
        // shown as 02.01.2030.
        date.updateDate(2030, 0, 2);
        time.setCurrentHour(13);
        time.setCurrentMinute(45);
        click(dialog.findViewById(R.id.btnOk));
        assertEquals("13:45, 02.01.2030", settings.dateText.getText().toString());
        // dateFormat produces the same HH:mm, dd.MM.yyyy text, so eventTime holds that local time.
        assertEquals("13:45, 02.01.2030", settings.dateFormat.format(new Date(settings.eventTime)));
        assertFalse(dialog.isShowing());

        click(settings.dateText);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        date = dialog.findViewById(R.id.datePicker);
        // The reopened dialog starts from the stored time, not from now.
        assertEquals(2030, date.getYear());
        click(dialog.findViewById(R.id.btnReset));
        // Reset returns the pickers to the current date, checked here by the year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), date.getYear());
        click(dialog.findViewById(R.id.btnCancel));
        assertFalse(dialog.isShowing());
        // Cancel closes without writing, so eventTime keeps the value from the first OK.
        assertEquals("13:45, 02.01.2030", settings.dateFormat.format(new Date(settings.eventTime)));
    }

    @Test
    public void iconAndBackgroundGridsListMarkAndPick() throws Exception {
        Widget_2x2_Settings settings = configure(placeWidget()).get();
        click(settings.findViewById(R.id.ltIcon));
        GridView grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.grid);
        // One grid cell per entry of array_icons.
        assertEquals(settings.getResources().getStringArray(R.array.array_icons).length, grid.getAdapter().getCount());
        // The ltSelected overlay marks the current choice: cell 0 (event_1) shows it, cell 2 does
        // not.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.ltSelected).getVisibility());
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.ltSelected).getVisibility());
        // Position 2 picks the third icon, event_3; the listener is told the position, so no cell
        // view is passed.
        grid.performItemClick(null, 2, 2);
        assertEquals("event_3", settings.imgIconName);
        assertTrue(showsImage(settings.findViewById(R.id.imgIcon), R.drawable.event_3));

        click(settings.findViewById(R.id.ltCounterImg));
        grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.grid);
        assertEquals(settings.getResources().getStringArray(R.array.array_bg).length, grid.getAdapter().getCount());
        // Position 1 picks the second background, bg_2.
        grid.performItemClick(null, 1, 1);
        assertEquals("bg_2", settings.bgIconName);
        assertTrue(showsImage(settings.findViewById(R.id.imgCounter), R.drawable.bg_2));
        click(settings.findViewById(R.id.ltCounterImg));
        grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.grid);
        // Reopened, the background grid marks the new choice at position 1.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.ltSelected).getVisibility());
    }

    /** Waits for the image loader to show the drawable's picture in the view. */
    private static boolean showsImage(ImageView view, int drawableId) throws InterruptedException {
        // Compares pixel (24, 24) of the decoded resource with the centre of the shown bitmap,
        // which may be scaled, so each channel may differ by up to 8.
        int expected = BitmapFactory.decodeResource(view.getResources(), drawableId).getPixel(24, 24);
        // Polls up to 100 times, 50 ms apart (about five seconds); each pass idles the main looper
        // so a result posted back by the loader gets applied.
        for (int i = 0; i < 100; i++) {
            idle();
            if (view.getDrawable() instanceof BitmapDrawable) {
                Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
                int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
                if (Math.abs(Color.red(pixel) - Color.red(expected)) < 9
                        && Math.abs(Color.green(pixel) - Color.green(expected)) < 9
                        && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 9)
                    return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void colourDialogsStartAtTheColourAndStoreItOnOk() {
        Widget_2x2_Settings settings = configure(placeWidget()).get();
        // Each pair is the clickable row and the swatch view that shows its colour.
        int[][] rows = {{R.id.ltHeadBg, R.id.viewHeadBg}, {R.id.ltHeadText, R.id.viewHeadText},
                {R.id.ltCounterBg, R.id.viewCounterBg}, {R.id.ltCounterText, R.id.viewCounterText},
                {R.id.ltCounterTimeText, R.id.viewCounterTimeText}, {R.id.ltIconColor, R.id.viewIconColor}};
        for (int[] ids : rows) {
            // colour maps the row id to the activity field that row edits.
            int before = colour(settings, ids[0]);
            click(settings.findViewById(ids[0]));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ColorPickerView picker = dialog.findViewById(R.id.color_picker_view);
            // Both the picker and the old-colour panel start at the stored colour.
            assertEquals(before, picker.getColor());
            assertEquals(before, ((ColorPanelView) dialog.findViewById(R.id.color_panel_old)).getColor());
            // With the callback flag set, the picker notifies its listener, which updates the
            // new-colour panel.
            picker.setColor(0xFF336699, true);
            assertEquals(0xFF336699, ((ColorPanelView) dialog.findViewById(R.id.color_panel_new)).getColor());
            click(dialog.findViewById(R.id.btnOk));
            assertEquals(0xFF336699, colour(settings, ids[0]));
            // pixel draws the swatch and samples its centre, which gives real colours only under
            // native graphics.
            assertEquals(0xFF336699, pixel(settings.findViewById(ids[1])));

            click(settings.findViewById(ids[0]));
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((ColorPickerView) dialog.findViewById(R.id.color_picker_view)).setColor(Color.RED, true);
            click(dialog.findViewById(R.id.btnCancel));
            // Cancel discards the red set in the picker.
            assertEquals(0xFF336699, colour(settings, ids[0]));
        }
        // With every colour now 0xFF336699, both the extra icon background view and the icon's
        // LightingColorFilter multiply show it.
        assertEquals(0xFF336699, pixel(settings.findViewById(R.id.imgIconBg2)));
        assertEquals(0xFF336699, ((LightingColorFilter) ((ImageView) settings.findViewById(R.id.imgIcon))
                .getColorFilter()).getColorMultiply());
    }

    private static int colour(Widget_2x2_Settings s, int rowId) {
        // Falls through to colorIcon for any other row id, which here is ltIconColor.
        return rowId == R.id.ltHeadBg ? s.colorHeaderBg : rowId == R.id.ltHeadText ? s.colorHeaderTxt
                : rowId == R.id.ltCounterBg ? s.colorCounterBg : rowId == R.id.ltCounterText ? s.colorCounterTxt
                : rowId == R.id.ltCounterTimeText ? s.colorCounterTime : s.colorIcon;
    }

    @Test
    public void modeRowsCheckOneAndNotifyRowsToggle() {
        Widget_2x2_Settings settings = configure(placeWidget()).get();
        int[] modeRows = {R.id.ltSwitchDays, R.id.ltSwitchHours, R.id.ltSwitchMins};
        int[] modeChecks = {R.id.checkDays, R.id.checkHours, R.id.checkMins};
        // Modes 1 to 3 map to the days, hours and minutes rows; each click checks only its own
        // box, like a radio group.
        for (int mode = 1; mode <= 3; mode++) {
            click(settings.findViewById(modeRows[mode - 1]));
            assertEquals(mode, settings.counterMode);
            for (int i = 0; i < 3; i++)
                assertEquals(i == mode - 1, ((CheckBox) settings.findViewById(modeChecks[i])).isChecked());
        }

        // Vibrate starts on, so one click turns it off.
        click(settings.findViewById(R.id.ltNotifVibrate));
        assertFalse(settings.notifyVibrate);
        assertFalse(settings.notifVibrateCheck.isChecked());
        // Switching notifications off unchecks the option boxes on screen.
        click(settings.findViewById(R.id.ltNotifActivate));
        assertFalse(settings.notifyActivate);
        assertFalse(settings.notifSoundCheck.isChecked() || settings.notifLedCheck.isChecked());
        click(settings.findViewById(R.id.ltNotifActivate));
        // Switching back on shows sound and LED again but keeps vibrate as it was set before, off.
        assertTrue(settings.notifSoundCheck.isChecked() && settings.notifLedCheck.isChecked());
        assertFalse(settings.notifVibrateCheck.isChecked());
        click(settings.findViewById(R.id.ltNotifSound));
        click(settings.findViewById(R.id.ltNotifLed));
        // Each option row toggles its own field independently of the activate row.
        assertFalse(settings.notifySound || settings.notifyLed);
    }

    @Test
    public void randomizeKeepsAValidEventAndRestoreUndoesIt() {
        Widget_2x2_Settings settings = configure(placeWidget()).get();
        long loadedTime = settings.eventTime;
        List<String> names = Arrays.asList(settings.getResources().getStringArray(R.array.array_events));
        // Every one of 30 random draws must give a valid mode, a future time and names taken from
        // the resource arrays.
        for (int i = 0; i < 30; i++) {
            menu(settings, R.id.action_generate);
            assertTrue(settings.counterMode >= 1 && settings.counterMode <= 3);
            assertTrue(settings.eventTime > System.currentTimeMillis());
            assertTrue(names.contains(settings.eventInput.getText().toString()));
            assertTrue(Arrays.asList(settings.iconNames).contains(settings.imgIconName));
            assertTrue(Arrays.asList(settings.bgNames).contains(settings.bgIconName));
        }
        menu(settings, R.id.action_default);
        // Restore returns to what the screen loaded, including the original eventTime, not to new
        // defaults computed now.
        assertEquals(loadedTime, settings.eventTime);
        assertEquals(3, settings.counterMode);
        assertEquals("event_1", settings.imgIconName);
        // A widget that was never saved loads with an empty name.
        assertEquals("", settings.eventInput.getText().toString());
        assertTrue(((CheckBox) settings.findViewById(R.id.checkMins)).isChecked());
    }

    @Test
    public void aboutOpensAndClosesAndExitCloses() {
        Widget_2x2_Settings settings = configure(placeWidget()).get();
        menu(settings, R.id.action_about);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btnOk));
        assertFalse(dialog.isShowing());
        // Exit finishes the activity.
        menu(settings, R.id.action_exit);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void chosenLanguageIsStoredAndShownOnTheNextStart() {
        int widgetId = placeWidget();
        Widget_2x2_Settings settings = configure(widgetId).get();
        menu(settings, R.id.action_language);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list);
        // Two languages are offered; position 0 carries the checked mark as the current choice.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.list_check_checked,
                shadowOf(first.findViewById(R.id.check).getBackground()).getCreatedFromResId());
        // Position 1 is stored as the choice, as the next start shows, and a restart message
        // appears.
        list.performItemClick(null, 1, 1);
        idle();
        assertTrue(shows(settings.getWindow().getDecorView(), settings.getString(R.string.restart_app)));

        Widget_2x2_Settings next = configure(widgetId).get();
        Configuration german = new Configuration();
        german.setLocale(new Locale("de"));
        // The expected title comes from the app's own German resources, so the translation is not
        // written into the test.
        String title = app().createConfigurationContext(german).getString(R.string.sett_counter);
        assertEquals(title, ((Toolbar) next.findViewById(R.id.my_awesome_toolbar)).getTitle().toString());
    }

    @Test
    public void removeWidgetDeletesItsRowAndId() {
        int widgetId = save("Trip", System.currentTimeMillis() + 86400000L, 3);
        Widget_2x2_Settings settings = reopen(widgetId).get();
        // Removing deletes the row and hands the id back to the host, where HomeScreenHost records
        // it.
        menu(settings, R.id.action_remove_widget);
        assertNull(row(widgetId));
        assertTrue(HomeScreenHost.deleted.contains(widgetId));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backRemovesOnlyAWidgetThatWasNeverSaved() {
        int widgetId = placeWidget();
        // Back on a widget that was never saved deletes its id and writes no row.
        configure(widgetId).get().onBackPressed();
        assertNull(row(widgetId));
        assertTrue(HomeScreenHost.deleted.contains(widgetId));

        int saved = save("Trip", System.currentTimeMillis() + 86400000L, 3);
        // Back on a saved widget leaves both its row and its id in place.
        reopen(saved).get().onBackPressed();
        assertNotNull(row(saved));
        assertFalse(HomeScreenHost.deleted.contains(saved));
    }

    @Test
    public void ratePromptOpensOnEveryTenthStartUntilAnswered() {
        int widgetId = placeWidget();
        // With the counter preset to 8, the first start below brings no prompt and the second, the
        // tenth start, shows it.
        new SecurePreferences(app()).edit().putInt("rateCounterInt", 8).commit();
        configure(widgetId);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        configure(widgetId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.findViewById(R.id.btnOk));
        // OK starts an ACTION_VIEW intent for this package's store page and closes the prompt.
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app().getPackageName(),
                store.getData().toString());
        assertFalse(dialog.isShowing());

        // From 19 the next start is the twentieth, yet no new dialog appears once the prompt was
        // answered with OK.
        new SecurePreferences(app()).edit().putInt("rateCounterInt", 19).commit();
        configure(widgetId);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());

        new SecurePreferences(app()).edit().putBoolean("rateDisplayBool", false).commit();
        configure(widgetId);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.findViewById(R.id.btnCancel));
        // From 29 the next start is the thirtieth, and again no new dialog is shown.
        new SecurePreferences(app()).edit().putInt("rateCounterInt", 29).commit();
        configure(widgetId);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void openingDeletesStaleWidgetIdsButTheConfiguredOne() throws Exception {
        // One saved widget, one placed but never saved, and the one being configured.
        int saved = save("Trip", System.currentTimeMillis() + 86400000L, 3);
        int stale = placeWidget();
        int configured = placeWidget();
        configure(configured);
        // The deletion happens asynchronously, so the test waits up to five seconds (100 × 50 ms)
        // for the stale id.
        for (int i = 0; i < 100 && !HomeScreenHost.deleted.contains(stale); i++)
            Thread.sleep(50);
        // Only the stale id is deleted: the saved widget keeps its id and so does the one whose
        // screen is open.
        assertEquals(Arrays.asList(stale), HomeScreenHost.deleted);
    }
}

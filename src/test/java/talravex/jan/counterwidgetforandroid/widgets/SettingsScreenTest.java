package talravex.jan.counterwidgetforandroid.widgets;

import android.app.Activity;
import android.content.ContentValues;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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

    @Test
    public void opensWithDefaultsAndItsMenu() {
        Widget_2x2_Settings settings = configure(placeWidget()).get();
        assertEquals("event_1", settings.imgIconName);
        assertTrue(settings.eventTime > System.currentTimeMillis());
        assertFalse(((CheckBox) settings.findViewById(R.id.checkDays)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.checkHours)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.checkMins)).isChecked());
        Menu menu = ((Toolbar) settings.findViewById(R.id.my_awesome_toolbar)).getMenu();
        assertEquals(8, menu.size());
        for (int id : new int[]{R.id.action_save, R.id.action_default, R.id.action_generate,
                R.id.action_about, R.id.action_remove_ads, R.id.action_language,
                R.id.action_remove_widget, R.id.action_exit})
            assertNotNull(menu.findItem(id));
    }

    @Test
    public void saveWritesTheRowAndReturnsTheWidget() {
        long time = System.currentTimeMillis() + 86400000L;
        int widgetId = placeWidget();
        Widget_2x2_Settings settings = configure(widgetId).get();
        settings.eventInput.setText("Trip");
        settings.eventTime = time;
        menu(settings, R.id.action_save);

        ContentValues row = row(widgetId);
        assertEquals("Trip", row.getAsString("event_name"));
        assertEquals("" + time, row.getAsString("time"));
        assertEquals("event_1", row.getAsString("img_icon_id"));
        assertEquals(3, (int) row.getAsInteger("counter_mode"));
        assertEquals(1, (int) row.getAsInteger("notify_activate"));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(widgetId, shadowOf(settings).getResultIntent().getIntExtra(
                android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(settings.isFinishing());

        Widget_2x2_Settings again = reopen(widgetId).get();
        again.eventInput.setText("Trip home");
        menu(again, R.id.action_save);
        assertEquals("Trip home", row(widgetId).getAsString("event_name"));
    }

    @Test
    public void backOnANewWidgetLeavesNoRow() {
        int widgetId = placeWidget();
        Widget_2x2_Settings settings = configure(widgetId).get();
        settings.onBackPressed();
        assertNull(row(widgetId));
    }
}

package talravex.jan.counterwidgetforandroid.widgets;

import android.appwidget.AppWidgetHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The home screen's widget host: Robolectric's keeps no record of deleted widget ids. Tests clear it. */
@Implements(AppWidgetHost.class)
public class HomeScreenHost extends ShadowAppWidgetHost {
    /**
     * Static, so a test class that checks it clears it before each test. Copy-on-write because a
     * test polls it while ids may be added from another thread.
     */
    public static final List<Integer> deleted = new CopyOnWriteArrayList<>();

    @Implementation
    protected void deleteAppWidgetId(int appWidgetId) {
        // Only records the id; nothing is removed from the host.
        deleted.add(appWidgetId);
    }
}

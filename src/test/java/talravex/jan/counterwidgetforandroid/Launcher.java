/*
 * Renders the 2x2 widget's settings screen under Robolectric so its layout can be viewed as an
 * image without a device. start binds a widget id in the shadow AppWidgetManager and launches
 * Widget_2x2_Settings with a configure intent for that id. It then hands the activity's decor view
 * to save, which draws it into a bitmap and writes a PNG.
 */
package talravex.jan.counterwidgetforandroid;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import talravex.jan.counterwidgetforandroid.widgets.Widget_2x2_Provider;
import talravex.jan.counterwidgetforandroid.widgets.Widget_2x2_Settings;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the home screen's part: places a 2x2 widget, opens its configure screen as a launcher does
 * and writes what the screen shows to target/screens/settings.png. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
public class Launcher {

    @Test
    public void start() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // createWidget binds a new id to the provider and layout in the shadow manager; the
        // configure intent must carry that same id.
        int widgetId = shadowOf(manager).createWidget(Widget_2x2_Provider.class, R.layout.widget_2x2);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup runs create, start, resume and visible, so the decor view is laid out and sized
        // before it is drawn.
        Widget_2x2_Settings settings = Robolectric.buildActivity(Widget_2x2_Settings.class, intent)
                .setup().get();
        System.out.println("Screen: " + save(settings.getWindow().getDecorView(), "settings"));
    }

    /** Draws the view into target/screens/NAME.png and returns that file. */
    public static File save(View view, String name) throws Exception {
        // The bitmap takes the view's laid-out size; an unmeasured view has width or height 0, and
        // createBitmap throws on that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
        // FileOutputStream does not create parent directories, so the folder is made first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

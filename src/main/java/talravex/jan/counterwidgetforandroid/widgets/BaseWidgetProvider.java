/*
 * Base class for the app's home-screen widget providers. It keeps the widget size the launcher
 * last reported and decodes drawable backgrounds near that size. onAppWidgetOptionsChanged stores
 * the new minimum width and height in the static fields, asks the subclass for a layout through
 * createRemoteViews and pushes that layout. Subclasses pass minWidth and minHeight to
 * loadScaledBitmap. The size fields are static, so every widget of every subclass in the process
 * shares the last size any of them reported.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

public abstract class BaseWidgetProvider extends AppWidgetProvider {

    /**
     * Starts at 256 until a resize is reported. Because it is static, one widget's resize changes
     * the decode size for the next build of every widget.
     */
    public static int minWidth = 256;
    public static int minHeight = 256;


    /**
     * Decodes background image for widget, downsampled only below API level 12
     *
     * @param context context
     * @param resId          image resource ID
     * @param reqWidth       required width
     * @param reqHeight      required height
     * @return decoded image
     */
    public static Bitmap loadScaledBitmap(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        // HONEYCOMB_MR1 is API 12, so from that level on the image is always decoded at full size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            options.inSampleSize = 1;
        } else {
            options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * Returns the larger of the two rounded ratios. For example, 1024x512 against 256x256 gives 4
     * and 2, so the result is 4. A ratio under 0.5 rounds to 0, which the decoder treats like 1.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int widthSampleSize = Math.round((float) width / (float) reqWidth);
        int heightSampleSize = Math.round((float) height / (float) reqHeight);
        return widthSampleSize > heightSampleSize ? widthSampleSize : heightSampleSize;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAppWidgetOptionsChanged(final Context context, final AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        appWidgetManager.getAppWidgetOptions(appWidgetId);
        // These are set before createRemoteViews, so a subclass building its layout already sees
        // the new size. getInt returns 0 when the key is missing.
        minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        final RemoteViews views = createRemoteViews(context);
        // Replaces the widget's views with whatever layout the subclass returns.
        appWidgetManager.updateAppWidget(appWidgetId, views);
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * Generates widget layout
     * @param context context
     * @return generated widget layout
     */
    public abstract RemoteViews createRemoteViews(Context context);

}

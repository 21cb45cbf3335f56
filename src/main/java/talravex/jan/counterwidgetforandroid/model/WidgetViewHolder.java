/*
 * Plain holder of four public views: an icon frame, icon and arrow images, and a container layout.
 */
package talravex.jan.counterwidgetforandroid.model;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class WidgetViewHolder {
    public FrameLayout iconFrame;
    public ImageView iconImage;
    public ImageView arrowImage;
    public LinearLayout container;
}

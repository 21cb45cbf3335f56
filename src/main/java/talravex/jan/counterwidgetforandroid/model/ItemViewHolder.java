/*
 * Plain holder of an item's root view and title text view.
 */
package talravex.jan.counterwidgetforandroid.model;

import android.view.View;
import android.widget.TextView;

public class ItemViewHolder {
    public TextView titleView;
    public View rootView;
}

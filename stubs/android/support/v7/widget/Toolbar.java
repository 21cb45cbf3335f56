/*
 * Stand-in for appcompat-v7's Toolbar: appcompat-v7 is not served on Maven Central.
 * Hands everything on to the platform Toolbar.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    // Lets Toolbar.OnMenuItemClickListener name a type the platform's
    // setOnMenuItemClickListener accepts.
    public interface OnMenuItemClickListener extends android.widget.Toolbar.OnMenuItemClickListener {
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

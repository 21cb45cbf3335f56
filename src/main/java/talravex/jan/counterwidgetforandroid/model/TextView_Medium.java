/*
 * A text view whose three constructors each call applyFont after the superclass constructor;
 * applyFont loads the medium-weight font from the app assets and sets it as the typeface. In the
 * layout editor's edit mode the asset is skipped and the default typeface stays.
 */
package talravex.jan.counterwidgetforandroid.model;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextView_Medium extends TextView {

    public TextView_Medium(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public TextView_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public TextView_Medium(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont(){
        if (isInEditMode()){
            return;
        }
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
        setTypeface(myTypeface);
    }
}

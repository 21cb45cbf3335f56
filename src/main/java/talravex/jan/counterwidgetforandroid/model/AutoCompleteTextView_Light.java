/*
 * An auto-complete text field whose three constructors each call applyFont after the superclass
 * constructor; applyFont loads the light font from the app assets and sets it as the typeface. In
 * the layout editor's edit mode the asset is not loaded, so the default typeface stays.
 */
package talravex.jan.counterwidgetforandroid.model;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTextView_Light extends AutoCompleteTextView {

    public AutoCompleteTextView_Light(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public AutoCompleteTextView_Light(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public AutoCompleteTextView_Light(Context context) {
        super(context);
        applyFont();
    }

    private void applyFont(){
        if (isInEditMode()){
            return;
        }
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
        setTypeface(myTypeface);
    }
}

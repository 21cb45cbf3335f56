/*
 * Wraps layered drawables and applies one color filter to all of them, switching between the given
 * color and a darker shade as the drawable's pressed or focused state changes.
 */
package talravex.jan.counterwidgetforandroid.database;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Tints the layers with a color that is darkened while pressed or focused.
 */
public class ColorRoundDrawable extends LayerDrawable {
    private int normalColor;

    public ColorRoundDrawable(Drawable[] layers, int color) {
        super(layers);
        normalColor = color;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean isDarkened = false;

        // One pressed or focused entry is enough to darken, so the loop stops at the first match.
        for (int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                isDarkened = true;
                break;
            }
        }

        if(isDarkened) {
            super.setColorFilter(darkenColor(normalColor), PorterDuff.Mode.SRC_ATOP);
        } else {
            super.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
        }

        return super.onStateChange(states);
    }

    private int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales the brightness only: a value of 1.0 becomes 0.7, while hue and saturation keep
        // their values.
        hsv[2] *= 0.7f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * Returning true makes the framework deliver state changes to onStateChange, which is where
     * the filter is switched.
     */
    @Override
    public boolean isStateful() {
        return true;
    }
}

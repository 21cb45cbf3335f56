/*
 * Copies each color the user moves to in the counter text picker onto the new preview panel, while
 * the old panel stays on the saved color.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

class CounterTextColorChangedListener implements ColorPickerView.OnColorChangedListener {
    /**
     * Only this preview panel changes; the counter text color in settings is written only by the
     * OK listener.
     */
    final ColorPanelView newColor;
    final CounterTextColorPickerClickListener pickerListener;

    CounterTextColorChangedListener(CounterTextColorPickerClickListener pickerListener, ColorPanelView newColor) {
        this.pickerListener = pickerListener;
        this.newColor = newColor;
    }

    // shows the color currently picked
    @Override
    public void onColorChanged(int color) {
        this.newColor.setColor(color);
    }
}

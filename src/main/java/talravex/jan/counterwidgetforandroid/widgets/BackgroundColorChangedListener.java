/*
 * Copies each color the user moves to in the background picker onto the new preview panel, while
 * the old panel keeps showing the saved color for comparison.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

class BackgroundColorChangedListener implements ColorPickerView.OnColorChangedListener {
    final BackgroundColorPickerClickListener pickerListener;
    /**
     * Only this preview panel changes; nothing is written to the settings until OK is pressed.
     */
    final ColorPanelView newColor;

    BackgroundColorChangedListener(BackgroundColorPickerClickListener pickerListener, ColorPanelView newColor) {
        this.pickerListener = pickerListener;
        this.newColor = newColor;
    }

    // shows the color currently picked
    @Override
    public void onColorChanged(int color) {
        this.newColor.setColor(color);
    }
}

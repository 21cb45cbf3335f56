/*
 * Copies each color the user moves to in the title picker onto the new preview panel, while the
 * old panel stays on the saved header color.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

class TitleColorChangedListener implements ColorPickerView.OnColorChangedListener {
    final TitleColorPickerClickListener pickerListener;
    /**
     * Only this preview changes; the header text color in settings is written only by the OK
     * listener.
     */
    final ColorPanelView newColor;

    TitleColorChangedListener(TitleColorPickerClickListener pickerListener, ColorPanelView newColor) {
        this.pickerListener = pickerListener;
        this.newColor = newColor;
    }

    // shows the color currently picked
    @Override
    public void onColorChanged(int color) {
        this.newColor.setColor(color);
    }
}

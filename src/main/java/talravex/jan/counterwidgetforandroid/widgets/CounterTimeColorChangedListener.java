/*
 * Keeps the dialog's new-color preview in step with the picker. Each color the ColorPickerView
 * reports is copied into the panel given at construction. Nothing is stored in the settings here.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

class CounterTimeColorChangedListener implements ColorPickerView.OnColorChangedListener {
    final CounterTimeColorPickerListener pickerListener;
    final ColorPanelView newColorPanel;

    CounterTimeColorChangedListener(final CounterTimeColorPickerListener pickerListener, final ColorPanelView newColorPanel) {
        this.pickerListener = pickerListener;
        this.newColorPanel = newColorPanel;
    }

    @Override
    public void onColorChanged(final int color) {
        this.newColorPanel.setColor(color);
    }
}

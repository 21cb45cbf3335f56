/*
 * Copies each color the icon picker reports into the dialog's new-color panel, so the preview
 * follows the picker. Nothing is stored in the settings here.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

class IconColorChangedListener implements ColorPickerView.OnColorChangedListener {
    final IconColorPickerListener pickerListener;
    final ColorPanelView newColorPanel;

    IconColorChangedListener(final IconColorPickerListener pickerListener, final ColorPanelView newColorPanel) {
        this.pickerListener = pickerListener;
        this.newColorPanel = newColorPanel;
    }

    @Override
    public void onColorChanged(final int color) {
        this.newColorPanel.setColor(color);
    }
}

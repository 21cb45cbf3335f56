package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.c;

/**
 * Mirrors each picker change onto the "new" color panel of the icon dialog.
 */
class IconColorChangedListener implements c {
    final IconColorPickerListener pickerListener;
    final ColorPanelView newColorPanel;

    IconColorChangedListener(final IconColorPickerListener pickerListener, final ColorPanelView newColorPanel) {
        this.pickerListener = pickerListener;
        this.newColorPanel = newColorPanel;
    }

    @Override
    public void a(final int color) {
        // This is a preview only, and settings.colorIcon stays unchanged here.
        this.newColorPanel.setColor(color);
    }
}

/*
 * Mirrors each color the picker reports into the new preview panel, so the pending choice is
 * visible while settings.colorHeaderBg stays unchanged until OK is pressed.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import afzkl.development.colorpickerview.view.ColorPanelView;
import afzkl.development.colorpickerview.view.ColorPickerView;

class HeaderBgColorChangedListener implements ColorPickerView.OnColorChangedListener {
    final HeaderBgColorPickerListener outer;
    
    final ColorPanelView colorNew;

    HeaderBgColorChangedListener(HeaderBgColorPickerListener obj, ColorPanelView colorNew){
        outer = obj;
        this.colorNew = colorNew;
    }

    @Override
    public void onColorChanged(int color) {            
        colorNew.setColor(color);
    }
}

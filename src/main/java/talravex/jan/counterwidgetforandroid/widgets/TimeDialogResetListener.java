/*
 * Reset button of the date and time dialog: moves both pickers to the current date and time, and
 * leaves the dialog open and the settings untouched until OK is pressed.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeDialogResetListener implements View.OnClickListener {
    final TimePickerDialogListener outer;
    final DatePicker datePicker;
    final TimePicker timePicker;

    TimeDialogResetListener(TimePickerDialogListener obj, DatePicker datePicker, TimePicker timePicker){
        outer = obj;
        this.datePicker = datePicker;
        this.timePicker = timePicker;
    }

    @Override
    public void onClick(View v) {
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as DatePicker expects, so no adjustment is needed.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }
}

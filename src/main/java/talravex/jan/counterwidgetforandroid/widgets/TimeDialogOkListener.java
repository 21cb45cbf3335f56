/*
 * OK button of the date and time dialog: copies the pickers into settings.calendar, stores the
 * result in settings.eventTime as epoch milliseconds, shows it in dateText through
 * settings.dateFormat, and closes the dialog.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeDialogOkListener implements View.OnClickListener {
    final TimePickerDialogListener outer;
    final DatePicker datePicker;
    final TimePicker timePicker;
    final AlertDialog dialog;

    TimeDialogOkListener(TimePickerDialogListener obj, DatePicker datePicker, TimePicker timePicker, AlertDialog dialog){
        outer = obj;
        this.datePicker = datePicker;
        this.timePicker = timePicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Update date/time from the dialog
        outer.settings.calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        // Seconds and milliseconds are not set, so they keep whatever settings.calendar already
        // held.
        outer.settings.eventTime = outer.settings.calendar.getTimeInMillis();
        // A fresh Calendar in the default zone is used only for formatting and holds the same
        // instant as eventTime.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(outer.settings.eventTime);
        outer.settings.dateText.setText(outer.settings.dateFormat.format(calendar.getTime()));
        dialog.cancel();
    }
}

/*
 * Opens the date and time dialog when its view is clicked. It inflates dialog_time, shows the
 * dialog, seeds the date picker and the 24-hour time picker from settings.eventTime, and wires
 * three buttons: cancel closes the dialog, reset moves the pickers to now, and OK writes the
 * picked moment back to the settings. The pickers hold the pending value, and the settings change
 * only through OK.
 */
package talravex.jan.counterwidgetforandroid.widgets;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rey.material.widget.Button;

import java.util.Calendar;

import talravex.jan.counterwidgetforandroid.R;

// ####################
// TIME selector
class TimePickerDialogListener implements View.OnClickListener {

    final Widget_2x2_Settings settings;

    TimePickerDialogListener(Widget_2x2_Settings obj){
        settings = obj;
    }

    @Override
    public void onClick(View v) {

        View dialogView = LayoutInflater.from(settings).inflate(R.layout.dialog_time, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings);
        dialogBuilder.setView(dialogView);

        // Components
        TextView txtTitle = (TextView)dialogView.findViewById(R.id.txtTitle);
        Button btnCancel = (Button)dialogView.findViewById(R.id.btnCancel);
        Button btnReset = (Button)dialogView.findViewById(R.id.btnReset);
        Button btnOk = (Button)dialogView.findViewById(R.id.btnOk);
        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        final TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);

        // Confirm dialog
        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // Texts
        txtTitle.setText(settings.getResources().getString(R.string.sett_time_title_2));

        // Set start date
        final Calendar calendar = Calendar.getInstance();
        // eventTime is in epoch milliseconds; the pickers start from it, so a saved moment at
        // 18:30 reopens showing 18:30.
        calendar.setTimeInMillis(settings.eventTime);
        // No change listener is passed; the picked date is read only when OK is clicked.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        // Set start time
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        // Click listeners for dialog    
        btnCancel.setOnClickListener(new TimeDialogCancelListener(this, dialog));
        // Reset gets no dialog reference because it never closes the dialog.
        btnReset.setOnClickListener(new TimeDialogResetListener(this, datePicker, timePicker));
        btnOk.setOnClickListener(new TimeDialogOkListener(this, datePicker, timePicker, dialog));
    }
}

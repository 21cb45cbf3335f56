/*
 * Shows a dialog-styled screen for one widget's countdown event. onCreate reads the widget id from
 * the launching intent, and loadEvent fills eventName, eventTime, eventDate and dateFormat from
 * the database. onCreate then splits the time left into days, hours and minutes for the text
 * views. Any failure to get an id or load the event ends the activity before any view is touched.
 * The OK button closes it through FinishClickListener.
 */
package talravex.jan.counterwidgetforandroid.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.rey.material.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import talravex.jan.counterwidgetforandroid.R;
import talravex.jan.counterwidgetforandroid.database.DatabaseHelper;

public class DialogInfoActivity extends Activity
{
	private Calendar eventDate;
	private SimpleDateFormat dateFormat;

	private String eventName;
	/**
	 * Epoch milliseconds parsed from the "time" column; if no row matches, it stays 0 and
	 * eventDate becomes that instant.
	 */
	private long eventTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_detail);
		// A transparent window background lets only the inflated layout show, so the activity
		// looks like a floating dialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		try
		{
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// -1 marks a missing extra, since getInt returns that default; a missing extras bundle
			// throws here instead and is caught below, which also finishes.
			int widgetId = bundle.getInt("dialogWidgetIdExtra", -1);

			if (widgetId != -1)
				loadEvent(widgetId);
			else
			{
				finish();
				return;
			}
		}
		catch (Exception e)
		{
			finish();
			return;
		}

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		TextView txtDesc = (TextView) findViewById(R.id.txtDesc);
		TextView txtState = (TextView) findViewById(R.id.txtState);
		TextView txtDays = (TextView) findViewById(R.id.txtDays);
		TextView txtHours = (TextView) findViewById(R.id.txtHours);
		TextView txtMins = (TextView) findViewById(R.id.txtMinutes);
		
		Button btnOk = (Button) findViewById(R.id.btnOk);
		
		txtTitle.setText(eventName);
		txtDesc.setText(getResources().getString(R.string.sett_time_title) + " " + dateFormat.format(eventDate.getTime()));
		
		Calendar now = Calendar.getInstance();
		// Negative once the event time has passed.
		long timeRemain = eventTime - now.getTimeInMillis();
		
		// Each step truncates toward zero and subtracts what it took: 90,061,000 ms gives days 1,
		// rest 3,661,000, hours 1, rest 61,000, minutes 1. A negative timeRemain gives negative
		// counts the same way.
		long days = TimeUnit.MILLISECONDS.toDays(timeRemain);
		
		long rest = timeRemain - TimeUnit.DAYS.toMillis(days);
		
		long hours = TimeUnit.MILLISECONDS.toHours(rest);
		
		rest = rest - TimeUnit.HOURS.toMillis(hours);
		
		long minutes = TimeUnit.MILLISECONDS.toMinutes(rest);
		
		// The singular string is used only for exactly 1, so 0 and negative counts get the plural
		// form.
		txtDays.setText(days + " " + getResources().getString(days == 1 ? R.string.widget_day : R.string.widget_day_more));
		txtHours.setText(hours + " " + getResources().getString(hours == 1 ? R.string.widget_hour : R.string.widget_hour_more));
		txtMins.setText(minutes + " " + getResources().getString(minutes == 1 ? R.string.widget_min : R.string.widget_min_more));
		
		if (rest > 0)
			txtState.setText(getResources().getString(R.string.widget_remains_2));
		else
			txtState.setText(getResources().getString(R.string.widget_after_2));
		
		// Tapping OK only finishes this activity.
		btnOk.setOnClickListener(new FinishClickListener(this));
	}
	
	private void loadEvent(int widgetId)
	{
		DatabaseHelper db = null;
		Cursor cursor = null;

		try
		{
			// These are static fields on the helper, so they are set before the instance is
			// created and stay set for every later user.
			DatabaseHelper.databaseName = "database.sqlite";
			DatabaseHelper.tableName = "list";

			db = new DatabaseHelper(this);
			db.reopen();

			cursor = db.selectByWidgetId("" + widgetId);
			// Each matching row overwrites the fields, so if several rows share the widget id, the
			// last one read wins. A non-numeric time throws NumberFormatException, which is
			// wrapped below.
			while (!cursor.isAfterLast())
			{
				eventName = cursor.getString(cursor.getColumnIndex("event_name"));
				eventTime = Long.parseLong(cursor.getString(cursor.getColumnIndex("time")));

				cursor.moveToNext();
			}
			dateFormat = new SimpleDateFormat("HH:mm, dd.MM.yyyy");
			eventDate = Calendar.getInstance();
			eventDate.setTimeInMillis(eventTime);

		}
		catch (Exception e)
		{
			// onCreate finishes the activity when the event can't be loaded
			throw new IllegalStateException(e);
		}
		finally
		{
			// Each close has its own try, so a failure closing the cursor still lets the database
			// be closed.
			try
			{
				if (cursor != null)
					cursor.close();
			}
			catch (Exception e)
			{

			}

			try
			{
				if (db != null)
					db.close();
			}
			catch (Exception e)
			{

			}
		}
	}
}

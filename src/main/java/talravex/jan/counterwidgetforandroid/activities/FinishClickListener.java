/*
 * Click handler that closes the DialogInfoActivity it was built with.
 */
package talravex.jan.counterwidgetforandroid.activities;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	final DialogInfoActivity activity;
	
	FinishClickListener(DialogInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}

/*
 * Stand-in for appcompat-v7's AppCompatActivity: appcompat-v7 is not served on Maven Central.
 * Hands the support action bar calls on to the platform action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * This stub returns the platform ActionBar; appcompat returns its own support ActionBar.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}

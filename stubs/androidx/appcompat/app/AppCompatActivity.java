// Stand-in for AndroidX appcompat's AppCompatActivity (an AAR no registry here serves): a plain Activity whose
// "support" action bar is the platform's, set from a (platform) Toolbar.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Platform ActionBar here; AndroidX returns androidx.appcompat.app.ActionBar.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}

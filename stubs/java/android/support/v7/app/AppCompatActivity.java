// Stand-in for the support library v7, which is not served here: the platform Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}

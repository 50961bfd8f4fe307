// Stand-in for the support library v4, which is not served here: Glide's with(...) overloads name
// it, so javac needs the type.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}

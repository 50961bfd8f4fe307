// Stand-in for the support library v7, which is not served here.
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}

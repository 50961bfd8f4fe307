/*
 * Supplies the polling used by the tests to wait for work the screens start in the background. It
 * runs a condition repeatedly, idling Robolectric's main looper and sleeping between checks, so
 * that posted callbacks get to run. It fails with an AssertionError when time runs out.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

/** Waits for the app's background work (Retrofit's callbacks, the splash thread), idling the main looper. */
final class Waits {

    /**
     * The condition is checked before the deadline, so a condition that is already true returns at
     * once. Each failing pass idles the main looper and then sleeps 50 ms. With millis 5000, about
     * 100 passes run before the timeout.
     */
    static void until(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static Intent nextStarted(final Activity activity, long millis) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity() removes the intent from the shadow's queue, so it is kept in a
        // one-element array, which the lambda can assign while a local variable cannot be.
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }
}

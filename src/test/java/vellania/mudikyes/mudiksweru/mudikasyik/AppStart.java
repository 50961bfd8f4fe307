package vellania.mudikyes.mudiksweru.mudikasyik;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import scriptserver.ScriptServer;
import vellania.mudikyes.mudiksweru.model.AppConfig;

/**
 * The app's start, as its host runs it: the script server stand-in, then the launcher activity,
 * then the screen that the splash opens. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 takes a free port. SCRIPT_URL is static and must be set before the splash opens.
        ScriptServer server = new ScriptServer(0);
        AppConfig.SCRIPT_URL = server.url();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Up: " + splash.getClass().getSimpleName() + ", script server at " + server.url());
        // Waits up to 15 seconds for the splash to start its next screen.
        Intent next = Waits.nextStarted(splash, 15000);
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Splash finished: " + splash.isFinishing());
        System.out.println("Up: " + screen.getClass().getSimpleName());
        System.out.println("Cached ads config: " + screen.getSharedPreferences(screen.getPackageName(), 0).getString("ads", null));
        server.stop();
    }
}

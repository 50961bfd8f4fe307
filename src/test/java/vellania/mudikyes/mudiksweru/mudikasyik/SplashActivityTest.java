/*
 * Checks the launch sequence of SplashActivity against the default ScriptServer data. It fetches
 * the ads config and caches it under "ads" while staying open. Later it starts menudepan and
 * finishes itself.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import scriptserver.ScriptServer;
import vellania.mudikyes.mudiksweru.model.Ads;
import vellania.mudikyes.mudiksweru.model.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void cachesTheAdsConfigThenOpensTheMenu() throws Exception {
        ScriptServer server = new ScriptServer(0);
        AppConfig.SCRIPT_URL = server.url();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            final SharedPreferences pref = splash.getSharedPreferences(splash.getPackageName(), 0);
            // Up to 5 seconds for the fetch, idling the main looper so its callback runs.
            Waits.until(() -> pref.contains("ads"), 5000);
            // The default data.json serves "app-1" as the permision appid.
            assertEquals("app-1", new Gson().fromJson(pref.getString("ads", null), Ads.class).permision.appid);
            // Caching the config does not end the splash, so the menu is started later.
            assertFalse(splash.isFinishing());

            // Up to 10 seconds for the started intent. The splash is only finishing once that
            // intent appears.
            Intent next = Waits.nextStarted(splash, 10000);
            assertEquals(menudepan.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            server.stop();
        }
    }
}

/*
 * Checks that the ads config cached in shared preferences under "ads" decides whether the AdMob
 * banners appear, and that each screen which fetches the config on opening stores it there. The
 * tests point AppConfig.SCRIPT_URL at a ScriptServer on a free local port. A served file or a
 * missing path controls what that server answers. Polling through Waits lets the callbacks of the
 * background requests run on the main looper before the preferences are read.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import scriptserver.ScriptServer;
import vellania.mudikyes.mudiksweru.model.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Writes to the preferences file named after the package, with mode 0, which the screens read
     * the cached config from.
     */
    private static void cacheAds(String json) {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the activity built next already sees the value.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("ads", json).commit();
    }

    @Test
    public void anActiveAdmobConfigAddsShownBanners() {
        // Both the banner and interstitial ids are set, and active is 1.
        cacheAds("{\"admob\":{\"active\":1,\"banner\":\"b\",\"interstitial\":\"i\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), offer.class).putExtra("video", "v.mp4");
        offer detail = Robolectric.buildActivity(offer.class, open).setup().get();
        // Each of the two containers must hold exactly one visible child once setup() returns,
        // because the AdView stub reports a successful load at once.
        for (int container : new int[] {R.id.banner2, R.id.banner3}) {
            ViewGroup banners = (ViewGroup) detail.findViewById(container);
            assertEquals(1, banners.getChildCount());
            assertEquals(View.VISIBLE, banners.getChildAt(0).getVisibility());
        }
    }

    @Test
    public void noBannerWithoutAnActiveAdmobConfig() {
        // Two cases: no "admob" key at all, and an "admob" entry whose active is 0.
        for (String json : new String[] {"{}", "{\"admob\":{\"active\":0,\"banner\":\"b\"}}"}) {
            cacheAds(json);
            // Each pass builds a fresh menu, so it reads the config written just before.
            menudepan menu = Robolectric.buildActivity(menudepan.class).setup().get();
            assertEquals(0, ((ViewGroup) menu.findViewById(R.id.banner2)).getChildCount());
        }
    }

    /** The screens that fetch the ads config as they open. */
    private static Intent[] fetchingScreens() {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent[] {new Intent(app, menudepan.class), new Intent(app, Mainactivity.class),
                new Intent(app, offer.class).putExtra("video", "v.mp4"),
                new Intent(app, videoPlay.class).putExtra("video", "v.mp4")};
    }

    private static void open(Intent intent) throws Exception {
        // Takes the activity class from the intent's component name, so one helper can open any of
        // the four screens.
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void aConfigWithoutPermisionIsCachedOnFirstLaunch() throws Exception {
        // This config has no "permision" entry, and it must still be cached exactly as served.
        String config = "{\"admob\":{\"active\":0}}";
        Path data = Files.createTempFile("data", ".json");
        // The "id" must match the deployment id the requests carry, or the server answers 404 and
        // nothing is cached.
        Files.write(data, ("{\"id\":\"mudikasyik-script\",\"ads\":" + config + "}").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server take any free port.
        ScriptServer server = new ScriptServer(0, data);
        AppConfig.SCRIPT_URL = server.url();
        try {
            Application app = RuntimeEnvironment.getApplication();
            final SharedPreferences pref = app.getSharedPreferences(app.getPackageName(), 0);
            for (Intent screen : fetchingScreens()) {
                // Clearing the preferences first means a later contains("ads") can only come from
                // this screen's fetch.
                pref.edit().clear().commit();
                open(screen);
                Waits.until(() -> pref.contains("ads"), 5000);
                // The class name is the failure message, so a failure names the screen that did
                // not cache the config.
                assertEquals(screen.getComponent().getClassName(), config, pref.getString("ads", null));
            }
        } finally {
            // The finally block stops the server and deletes the temp file even when an assertion
            // fails.
            server.stop();
            Files.delete(data);
        }
    }

    @Test
    public void anErrorStatusKeepsTheCachedConfigAndSheet() throws Exception {
        String config = "{\"permision\":{\"active\":1,\"devid\":\"d\",\"appid\":\"a\"}}";
        cacheAds(config);
        ScriptServer server = new ScriptServer(0);
        // The extra "missing/" segment leaves every request off the server's one path, so each one
        // gets 404.
        AppConfig.SCRIPT_URL = server.url() + "missing/";
        try {
            for (Intent screen : fetchingScreens()) {
                open(screen);
            }
            // Sheet 1 is fetched as well and fails the same way.
            open(new Intent(RuntimeEnvironment.getApplication(), Menujosh.class).putExtra("sheet", "1"));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash's wait runs every answer's callback on the main looper.
            assertEquals(menudepan.class.getName(), Waits.nextStarted(splash, 10000).getComponent().getClassName());
            SharedPreferences pref = splash.getSharedPreferences(splash.getPackageName(), 0);
            assertEquals(config, pref.getString("ads", null));
            // No "data1" entry means an error answer writes no sheet cache.
            assertFalse(pref.contains("data1"));
        } finally {
            server.stop();
        }
    }
}

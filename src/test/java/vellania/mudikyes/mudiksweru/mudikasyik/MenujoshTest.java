/*
 * Checks Menujosh, which serves the sheet named by its "sheet" extra. It fetches that sheet from
 * ScriptServer and caches the JSON as "data" plus the sheet number. It loads the first item's
 * weburl in its WebView. Its buttons either hand that item's four fields to offer and finish, or
 * go back to the menu. When the cached list is empty and the fetch fails, the "url" and "title"
 * placeholders stay in use.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scriptserver.ScriptServer;
import vellania.mudikyes.mudiksweru.model.AppConfig;
import vellania.mudikyes.mudiksweru.model.Data;

@RunWith(RobolectricTestRunner.class)
public class MenujoshTest {

    @Test
    public void cachesTheSheetThenShowsAndHandsOnItsFirstItem() throws Exception {
        // The server answers from the default data.json.
        ScriptServer server = new ScriptServer(0);
        AppConfig.SCRIPT_URL = server.url();
        try {
            // Sheet "2" is cached under "data2".
            Intent open = new Intent(RuntimeEnvironment.getApplication(), Menujosh.class).putExtra("sheet", "2");
            Menujosh first = Robolectric.buildActivity(Menujosh.class, open).setup().get();
            final SharedPreferences pref = first.getSharedPreferences(first.getPackageName(), 0);
            Waits.until(() -> pref.contains("data2"), 5000);
            // The expected item is read back from the cache, so the assertions do not depend on
            // the contents of data.json.
            Data.Item item = new Gson().fromJson(pref.getString("data2", null), Data.class).items.get(0);

            // button2 leads back to the menu.
            first.findViewById(R.id.button2).performClick();
            assertEquals(menudepan.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

            // A second instance is opened after the cache is filled. The first one may have been
            // set up before the fetch finished.
            Menujosh sheet = Robolectric.buildActivity(Menujosh.class, open).setup().get();
            assertEquals(item.weburl, shadowOf((WebView) sheet.findViewById(R.id.webView)).getLastLoadedUrl());
            // This button must start offer with the title, content, image and video of the first
            // item, and then finish the screen.
            sheet.findViewById(R.id.button).performClick();
            Intent detail = shadowOf(sheet).getNextStartedActivity();
            assertEquals(offer.class.getName(), detail.getComponent().getClassName());
            assertEquals(item.title, detail.getStringExtra("title"));
            assertEquals(item.content, detail.getStringExtra("content"));
            assertEquals(item.image, detail.getStringExtra("image"));
            assertEquals(item.video, detail.getStringExtra("video"));
            assertTrue(sheet.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEmptyCachedSheetKeepsThePlaceholders() throws Exception {
        ScriptServer server = new ScriptServer(0);
        // Every request gets 404, so the empty list written below is never replaced.
        AppConfig.SCRIPT_URL = server.url() + "missing/";
        try {
            Application app = RuntimeEnvironment.getApplication();
            // A sheet with an empty items array.
            app.getSharedPreferences(app.getPackageName(), 0).edit().putString("data1", "{\"items\":[]}").commit();
            Menujosh sheet = Robolectric.buildActivity(Menujosh.class, new Intent(app, Menujosh.class).putExtra("sheet", "1")).setup().get();
            // With no item to show, the WebView loads the placeholder "url".
            assertEquals("url", shadowOf((WebView) sheet.findViewById(R.id.webView)).getLastLoadedUrl());
            sheet.findViewById(R.id.button).performClick();
            assertEquals("title", shadowOf(sheet).getNextStartedActivity().getStringExtra("title"));
        } finally {
            server.stop();
        }
    }
}

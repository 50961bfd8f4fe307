/*
 * Checks the three calls of WebService through Retrofit with the Gson converter against a
 * ScriptServer on a free local port. Each call must parse its answer: the ads config, the items of
 * two sheets and the delok list. The expected values come from the default data.json.
 */
package vellania.mudikyes.mudiksweru.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import scriptserver.ScriptServer;
import vellania.mudikyes.mudiksweru.model.Ads;
import vellania.mudikyes.mudiksweru.model.Data;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and its own
     * service.
     */
    private final ScriptServer server = new ScriptServer(0);
    private final WebService service = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(server.url())
            .build()
            .create(WebService.class);

    /**
     * The field initialiser calls a constructor that throws IOException, so the constructor must
     * declare it.
     */
    public WebServiceTest() throws Exception {
    }

    /**
     * Runs after each test and frees the port even when the test fails.
     */
    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theThreeCallsParseTheirAnswers() throws Exception {
        // getAds must yield admob.active 1 and permision.devid "dev-1" from the default data.
        Ads ads = service.getAds("mudikasyik-script").execute().body();
        assertEquals(1, ads.admob.active);
        assertEquals("dev-1", ads.permision.devid);

        Data one = service.getData("mudikasyik-script", "1").execute().body();
        Data two = service.getData("mudikasyik-script", "2").execute().body();
        assertFalse(one.items.isEmpty());
        // Different first weburl values show that the "s" value picks the sheet.
        assertNotEquals(one.items.get(0).weburl, two.items.get(0).weburl);

        // getWeb must parse a non-empty delok list.
        assertFalse(service.getWeb("mudikasyik-script").execute().body().delok.isEmpty());
    }
}

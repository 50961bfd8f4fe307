package vellania.mudikyes.mudiksweru.mudikasyik;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static void cacheAds(String json) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("ads", json).commit();
    }

    @Test
    public void anActiveAdmobConfigAddsShownBanners() {
        cacheAds("{\"admob\":{\"active\":1,\"banner\":\"b\",\"interstitial\":\"i\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), offer.class).putExtra("video", "v.mp4");
        offer detail = Robolectric.buildActivity(offer.class, open).setup().get();
        for (int container : new int[] {R.id.banner2, R.id.banner3}) {
            ViewGroup banners = (ViewGroup) detail.findViewById(container);
            assertEquals(1, banners.getChildCount());
            assertEquals(View.VISIBLE, banners.getChildAt(0).getVisibility());
        }
    }

    @Test
    public void noBannerWithoutAnActiveAdmobConfig() {
        for (String json : new String[] {"{}", "{\"admob\":{\"active\":0,\"banner\":\"b\"}}"}) {
            cacheAds(json);
            menudepan menu = Robolectric.buildActivity(menudepan.class).setup().get();
            assertEquals(0, ((ViewGroup) menu.findViewById(R.id.banner2)).getChildCount());
        }
    }
}

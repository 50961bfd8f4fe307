/*
 * Full-screen player for the URI in the video Intent extra, with standard media controls and ads
 * around it. Ad settings are the Ads JSON cached in private SharedPreferences. loadAds starts an
 * asynchronous refresh of that cache and getAds reads it, so onCreate works from the config saved
 * earlier. Unlike the menu and offer screens, it initialises StartApp without a splash ad, then
 * places one AdMob banner and preloads an interstitial. loadAds must run first to assign pref, and
 * adRequest must exist before the interstitial and banner use it.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.google.gson.Gson;

import vellania.mudikyes.mudiksweru.model.Ads;
import vellania.mudikyes.mudiksweru.model.AppConfig;
import vellania.mudikyes.mudiksweru.model.Data;
import vellania.mudikyes.mudiksweru.service.WebService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class videoPlay extends AppCompatActivity {

    private InterstitialAd interstitial;
    private AdView banner;
    private SharedPreferences pref;
    private VideoView videoView;
    private AdRequest adRequest;
    /**
     * Created at construction. Its listener in onCreate shows each ad it receives and then starts
     * loading another one without a listener.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);
        // Must come first, because it assigns pref, which getData and getAds read.
        loadAds();
        getData();

        // The video extra is parsed as a URI, with the MediaController anchored to the VideoView.
        String video = getIntent().getStringExtra("video");
        videoView = (VideoView) findViewById(R.id.playervideo);
        MediaController mc = new MediaController(this);
        mc.setAnchorView(videoView);
        mc.setMediaPlayer(videoView);
        Uri videoUri = Uri.parse(video);
        videoView.setMediaController(mc);
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        // Calling start before preparation is allowed; playback begins once the URI is prepared.
        videoView.start();
        // HIDE notificationbar
        getWindow().setFlags(	WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Uses the cache from before this launch, since the loadAds callback runs on the main
        // thread after onCreate returns. On a first run permision is null and this is skipped.
        if (getAds().permision != null) {
            StartAppAd.init(this, getAds().permision.devid, getAds().permision.appid);
        }

        // Must be built before loadInterstitial and showBanner, which pass this request on.
        adRequest = new AdRequest.Builder().build();

        // Preloads an interstitial so that a later showInterstitial call can show one without
        // waiting.
        loadInterstitial();

        // The view with id banner2 is the container. The result is null when AdMob is off.
        banner = showBanner(AdSize.SMART_BANNER, findViewById(R.id.banner2));

         startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Shows the received ad, then starts loading another one without a listener.
                startAppAd.showAd();
                startAppAd.loadAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }

        });
    }
    /**
     * Refreshes the cached ad config in the background. Apart from a possible StartApp
     * initialisation, the result only affects later getAds calls.
     */
    private void loadAds() {

        pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AppConfig.SCRIPT_URL)
                .build();

        WebService service = retrofit.create(WebService.class);
        service.getAds(getString(R.string.app_id)).enqueue(new Callback<Ads>() {
            @Override
            public void onResponse(Call<Ads> call, Response<Ads> response) {
                // An HTTP error response has no body: keep the cached config, as on a failure.
                if (response.body() == null) {
                    return;
                }

                // Initialises StartApp on a first run, when onCreate skipped it because the cache
                // had no permision.
                if (getAds().permision == null && response.body().permision != null) {
                    StartAppAd.init(getApplicationContext(), response.body().permision.devid, response.body().permision.appid);
                }

                // commit writes synchronously, so the next getAds call reads the new config.
                pref.edit().putString("ads", response.body().toJSON()).commit();

            }

            @Override
            public void onFailure(Call<Ads> call, Throwable t) {
                // Failures are only logged, and the previous cached config stays in use.
                Log.e("DATA", t.toString());
            }
        });
    }

    private Data getData() {
        return new Gson().fromJson(pref.getString("data", "{}"), Data.class);
    }

    /**
     * Parses the cached JSON on every call. "{}" yields null admob and permision.
     */
    private Ads getAds() {
        return new Gson().fromJson(pref.getString("ads", "{}"), Ads.class);
    }

    private void loadInterstitial() {

        // Acts only when admob exists and active equals 1.
        if (getAds().admob != null && getAds().admob.active == 1) {
            if (interstitial == null) {
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(getAds().admob.interstitial);
                // Reloads as soon as an ad closes, so a fresh ad can be loading before the next
                // show.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        interstitial.loadAd(adRequest);
                    }
                });
            }

            // Skips the request while one is in flight or a loaded ad is still waiting.
            if (!interstitial.isLoading() && !interstitial.isLoaded()) {
                interstitial.loadAd(adRequest);
            }

        }

    }

    /**
     * Shows only an ad that is already loaded. Otherwise it starts a load and returns.
     */
    public void showInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            loadInterstitial();
        }
    }

    /**
     * Returns null when admob is off. Otherwise the banner stays GONE until loaded. container must
     * be a ViewGroup.
     */
    public AdView showBanner(AdSize adSize, final View container) {
        if (getAds().admob != null && getAds().admob.active == 1) {
            final AdView adView = new AdView(this);
            adView.setAdSize(adSize);
            adView.setAdUnitId(getAds().admob.banner);
            adView.setVisibility(View.GONE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);
            ((ViewGroup) container).addView(adView);
            return adView;
        }

        return null;
    }

}

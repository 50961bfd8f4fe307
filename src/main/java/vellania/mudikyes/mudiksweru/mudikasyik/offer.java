/*
 * Detail screen that shows a title, text, image and video passed in as Intent extras, surrounded
 * by ads. Ad settings are the Ads JSON cached in private SharedPreferences. loadAds refreshes that
 * cache asynchronously and getAds reads it, so setup in onCreate uses the config saved earlier.
 * Besides StartApp splash and full-screen ads, the screen can place two AdMob banners and keeps
 * one interstitial, which it tries to show when the back button returns to menudepan. onCreate
 * depends on its order: loadAds assigns pref before any read, and adRequest is built before the
 * interstitial and banners use it.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.google.gson.Gson;
import com.startapp.android.publish.model.AdPreferences;

import vellania.mudikyes.mudiksweru.model.Ads;
import vellania.mudikyes.mudiksweru.model.AppConfig;
import vellania.mudikyes.mudiksweru.model.Data;
import vellania.mudikyes.mudiksweru.model.Tools;
import vellania.mudikyes.mudiksweru.service.WebService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class offer extends AppCompatActivity {

    private InterstitialAd interstitial;
    private AdView banner;
    private AdView banner2;
    private SharedPreferences pref;
    private Button back;
    private ImageLoader imgloader = ImageLoader.getInstance();
    private NativeExpressAdView mAdView ;
    private AdRequest adRequest;

    private Context context = this;
    /**
     * Created at construction, before onCreate. Its listener in onCreate shows each ad it receives
     * and then starts loading another one without a listener.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    private TextView titleTextView;
    private ImageView imageView;
    private TextView contentTextView;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run first, because it assigns pref, which getData and getAds both read.
        loadAds();
        getData();

        Tools.initImageLoader(getApplicationContext());
        String title = getIntent().getStringExtra("title");
        titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(title);

        String content = getIntent().getStringExtra("content");
        contentTextView = (TextView) findViewById(R.id.content);
        contentTextView.setText(content);

        String image = getIntent().getStringExtra("image");
        imageView = (ImageView) findViewById(R.id.image);
        // Glide loads the image extra into the view asynchronously, tied to this activity's
        // lifecycle, so the picture appears later.
        Glide.with(this).load(image).into(imageView);

        String video = getIntent().getStringExtra("video");
        // The video extra is parsed as a URI. The MediaController is anchored to the VideoView to
        // give it play, pause and seek controls.
        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mc = new MediaController(this);
        mc.setAnchorView(videoView);
        mc.setMediaPlayer(videoView);
        Uri videoUri = Uri.parse(video);
        videoView.setMediaController(mc);
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        videoView.pause();
        // Calling start before the source is prepared is allowed; the VideoView begins playback
        // once the URI is ready.
        videoView.start();
        // HIDE notificationbar
        getWindow().setFlags(	WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Sees the cache from before this launch, because the loadAds callback runs on the main
        // thread only after onCreate returns. On a first run permision is null and StartApp is not
        // initialised here.
        if (getAds().permision != null) {
            StartAppAd.init(this, getAds().permision.devid, getAds().permision.appid);
            // The splash is requested only on a fresh start, not when the activity is recreated
            // with saved state.
            if (savedInstanceState == null) {
                final StartAppAd splash = new StartAppAd(context);
                splash.loadSplash(new AdPreferences(), new AdEventListener() {
                    @Override
                    public void onFailedToReceiveAd(Ad ad) {}
                    @Override
                    public void onReceiveAd(Ad ad) {
                        splash.showAd();

                    }

                });
            }

        }

        // Must be built before loadInterstitial and both banner calls below, which all pass this
        // request on.
        adRequest = new AdRequest.Builder().build();

        loadInterstitial();
        // Adds two banners with the same ad unit, one in banner3 and one in banner2. Each returns
        // null when AdMob is off.
        banner2 = showBanner2(AdSize.SMART_BANNER, findViewById(R.id.banner3));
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
        back = (Button)findViewById(R.id.button3);
        assert back != null;
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Back starts a new menudepan instead of returning through the stack. It then
                // tries the interstitial and finishes this screen.
                Intent i = new Intent(getApplicationContext(),menudepan.class);
                startActivity(i);
                showInterstitial();
                finish();
            }
        });

    }
    /**
     * Refreshes the cached ad config in the background. Apart from a possible StartApp
     * initialisation, the result only affects later getAds calls.
     */
    private void loadAds() {

        // Assigned here, so loadAds must run before getData or getAds. The file is private and
        // named after the package.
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

                // commit writes synchronously, so the next getAds call sees the new config.
                pref.edit().putString("ads", response.body().toJSON()).commit();

            }

            @Override
            public void onFailure(Call<Ads> call, Throwable t) {
                // Failures are only logged. The earlier cached config, or "{}", stays in effect.
                Log.e("DATA", t.toString());
            }
        });
    }

    /**
     * Parses the cached "data" JSON on each call. With nothing stored, "{}" gives a Data with no
     * fields set from JSON.
     */
    private Data getData() {
        return new Gson().fromJson(pref.getString("data", "{}"), Data.class);
    }

    /**
     * Parses the cached ads JSON on each call. "{}" yields null admob and permision, which the
     * AdMob checks and the StartApp initialisation check treat as off.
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
                // Starts reloading right after an ad closes, so a fresh ad can be loading before
                // the next show.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        interstitial.loadAd(adRequest);
                    }
                });
            }

            // Prevents a duplicate request while one is loading or a loaded ad is still unshown.
            if (!interstitial.isLoading() && !interstitial.isLoaded()) {
                interstitial.loadAd(adRequest);
            }

        }

    }

    /**
     * Shows only a loaded ad. Otherwise it starts a load, and the caller continues without an ad.
     */
    public void showInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            loadInterstitial();
        }
    }

    /**
     * Same behaviour as showBanner: returns null when admob is off and stays hidden until loaded.
     * container must be a ViewGroup.
     */
    public AdView showBanner2(AdSize adSize, final View container) {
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
    /**
     * Returns null when AdMob is off in the cached config. Otherwise it adds an AdView to
     * container, which must be a ViewGroup; the view stays GONE and becomes VISIBLE once an ad
     * loads.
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

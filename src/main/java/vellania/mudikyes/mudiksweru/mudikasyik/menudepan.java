/*
 * Main menu screen with three buttons, each opening Menujosh with a different sheet number,
 * surrounded by AdMob and StartApp ads. Ad settings are an Ads object cached as JSON in private
 * SharedPreferences. loadAds starts an asynchronous fetch that refreshes that cache, and getAds
 * reads whatever is cached, so screen setup uses the config saved on an earlier run. onCreate must
 * call loadAds first because it assigns pref, which getAds reads, and it must build adRequest
 * before loadInterstitial and showBanner use it. Back is intercepted to confirm quitting, and the
 * app tries to show an interstitial on the way out.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.gson.Gson;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.model.AdPreferences;

import vellania.mudikyes.mudiksweru.model.Ads;
import vellania.mudikyes.mudiksweru.model.AppConfig;
import vellania.mudikyes.mudiksweru.service.WebService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class menudepan extends AppCompatActivity {

    /**
     * Created lazily by loadInterstitial and then reused. It stays null while the cached config
     * has AdMob off, and in that case showInterstitial does nothing visible.
     */
    private InterstitialAd interstitial;
    private AdView banner;
    private SharedPreferences pref;

    private Context context = this;
    private AdRequest adRequest;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Built as a field initializer at construction, before onCreate runs. Its listener in onCreate
     * shows each ad it receives.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    private int position = -1;
    Button sheet1Button, sheet2Button, sheet3Button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menuduaguide);
        loadAds();
        // Reads the cache as it stood before this launch. Retrofit delivers the loadAds callback
        // on the main thread, so that callback cannot run until onCreate returns. On a first run
        // the cache is "{}", permision is null, and StartApp is not initialised here.
        if (getAds().permision != null) {
            StartAppAd.init(this, getAds().permision.devid, getAds().permision.appid);
            // A null bundle means a fresh start rather than a recreation such as a rotation, so
            // the splash ad is requested once per launch.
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

        // Must exist before loadInterstitial and showBanner, which pass this request to their ad
        // views. The interstitial's close listener also reuses it.
        adRequest = new AdRequest.Builder().build();

        loadInterstitial();

        // The view with id banner2 is the container. The returned view is null when AdMob is off
        // in the cached config.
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

        sheet1Button = (Button)findViewById(R.id.button5);
        assert sheet1Button != null;
        sheet1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The three buttons differ only in the sheet extra, passed to Menujosh as the
                // string "1", "2" or "3". The menu finishes after launching, so Back from Menujosh
                // does not return to this instance.
                Intent i = new Intent(getApplicationContext(),Menujosh.class);
                i.putExtra("sheet","1");
                startActivity(i);
                showInterstitial();
                finish();
            }
        });

        sheet2Button = (Button)findViewById(R.id.button6);
        assert sheet2Button != null;
        sheet2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),Menujosh.class);
                i.putExtra("sheet","2");
                startActivity(i);
                showInterstitial();
                finish();
            }
        });

        sheet3Button = (Button)findViewById(R.id.button4);
        assert sheet3Button != null;
        sheet3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),Menujosh.class);
                i.putExtra("sheet","3");
                startActivity(i);
                showInterstitial();
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens a confirmation dialog, and returning true consumes the event. Every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.app_name));
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setMessage("Are You Sure You Want To Quit?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // If no interstitial is loaded, this only starts a load, and the activity finishes
                // without an ad.
                showInterstitial();
                finish();
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
            }
        });
        alert.show();
        return true;
    }
        return super.onKeyDown(keyCode,event);
        }
    /**
     * Refreshes the cached ad config in the background. Apart from a possible StartApp
     * initialisation, the result only affects later getAds calls.
     */
    private void loadAds() {

        // Assigned here, so loadAds has to run before any getAds call. The preferences file is
        // private to the app and named after its package.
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

                // Covers the first run, when onCreate skipped StartApp initialisation because the
                // cache had no permision. On later launches onCreate finds permision in the cache
                // and initialises StartApp itself.
                if (getAds().permision == null && response.body().permision != null) {
                    StartAppAd.init(getApplicationContext(), response.body().permision.devid, response.body().permision.appid);
                }

                // commit writes synchronously, so the next getAds call reads the new config.
                pref.edit().putString("ads", response.body().toJSON()).commit();

            }

            @Override
            public void onFailure(Call<Ads> call, Throwable t) {
                // Network or conversion failures are only logged. The previously cached config, or
                // "{}" if none exists, stays in use.
                Log.e("DATA", t.toString());
            }
        });
    }

    /**
     * Parses the cached JSON on every call, so a condition that calls getAds twice parses twice.
     * With nothing cached, "{}" yields an Ads whose admob and permision are null.
     */
    private Ads getAds() {
        return new Gson().fromJson(pref.getString("ads", "{}"), Ads.class);
    }

    private void loadInterstitial() {

        // Acts only when admob is present and active equals 1. Any other value leaves interstitial
        // as it is.
        if (getAds().admob != null && getAds().admob.active == 1) {
            if (interstitial == null) {
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(getAds().admob.interstitial);
                // Starts reloading as soon as an ad is closed, so a fresh ad can be loading before
                // the next showInterstitial.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        interstitial.loadAd(adRequest);
                    }
                });
            }

            // Avoids a second request while one is in flight or while a loaded ad is still waiting
            // to be shown.
            if (!interstitial.isLoading() && !interstitial.isLoaded()) {
                interstitial.loadAd(adRequest);
            }

        }

    }

    /**
     * Shows only an ad that is already loaded. Otherwise it starts a load and returns at once, so
     * the caller carries on without an ad this time.
     */
    public void showInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            loadInterstitial();
        }
    }



    /**
     * Returns null when admob is off. Otherwise the banner stays GONE until it loads, so an empty
     * slot takes no space. container must be a ViewGroup.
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

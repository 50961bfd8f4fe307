/*
 * Browser screen whose WebView opens an http or https address, either passed as the "cse" extra or
 * typed into the text field, with ads shown around it. onCreate first calls loadAds, which assigns
 * pref and starts an asynchronous fetch that rewrites the cached ad config. Everything else in
 * onCreate reads the config that was already cached, so a freshly fetched config only takes effect
 * on a later launch. getAds parses that cache on every call, and loadInterstitial,
 * showInterstitial and showBanner depend both on it and on adRequest. The navigation buttons and
 * the back-key dialog each also trigger an ad.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class Mainactivity extends Activity {
    Button btn1;
    Button btn2;
    Button btn4;
    Button btn3;
    Button btn5;
    EditText et;
    TextView tv;
    WebView wv;
    
    private AdView banner;

    private RewardedVideoAd mRewardedVideoAd;
    private AdRequest adRequest;
    private InterstitialAd interstitial;
    private SharedPreferences pref;
    private Context context = this;
    /**
     * Full-screen ad object reused by the launch listener and by every button; each showAd is
     * followed by loadAd so that a next ad is already preloading.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webbrowser);

		// Must come before any getAds call, because this is where pref is assigned and getAds
		// reads from it.
		loadAds();

		// On a first run nothing is cached, so permision is null and StartApp is instead
		// initialised later in the fetch callback.
		if (getAds().permision != null) {
			StartAppAd.init(this, getAds().permision.devid, getAds().permision.appid);
			// A null bundle means a fresh start rather than a recreation such as a rotation, so
			// the splash ad appears once per launch.
			if (savedInstanceState == null) {
				final StartAppAd splash = new StartAppAd(context);
				splash.loadSplash(new AdPreferences(),
						new AdEventListener() {
							@Override
							public void onReceiveAd(Ad ad) {
								splash.showAd();
							}

							@Override
							public void onFailedToReceiveAd(Ad ad) {
							}
						});
			}
		}

		// Built before loadInterstitial and showBanner, which both pass it to loadAd.
		adRequest = new AdRequest.Builder().build();
		loadInterstitial();

		// Returns null and adds nothing to the layout when the cached config has no admob section
		// or it is not active.
		banner = showBanner(AdSize.SMART_BANNER, findViewById(R.id.banner2));

		// Shows the first ad as soon as it arrives and preloads another for the button handlers.
		startAppAd.loadAd(new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				startAppAd.showAd();
				startAppAd.loadAd(); // load next ad
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {
			}
		});
		
        btn1 = (Button)findViewById(R.id.button1);
        et= (EditText)findViewById(R.id.editText1);
        wv = (WebView) findViewById(R.id.webView1);
		// Only http and https values are loaded; a missing extra leaves the WebView empty until
		// the user types an address.
		String startUrl = getIntent().getStringExtra("cse");
		if (isWebUrl(startUrl)) {
			wv.loadUrl(startUrl);
		}
        wv.setWebViewClient(new webCont());
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setMediaPlaybackRequiresUserGesture(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		wv.getSettings().setUserAgentString("Chromodo");

		btn1.setOnClickListener(new View.OnClickListener(){
   public void onClick(View v)
    {
// The typed text is used without a scheme and both schemes are prefixed in turn, https being the
// load issued last; from the first click on, the user agent stays "Android" instead of the
// "Chromodo" value set during setup.
String url=et.getText().toString();
          
          wv.getSettings().setUserAgentString("Android");
          wv.loadUrl("http://"+url);
          wv.loadUrl("https://"+url);

				startAppAd.showAd();
				startAppAd.loadAd(); // load next ad
        
}});
        tv = (TextView) findViewById(R.id.editText1); 
        btn4 = (Button) findViewById(R.id.button4);
			
		btn4.setOnClickListener(new View.OnClickListener(){
   public void onClick(View v)
    {
wv.reload();
				startAppAd.showAd();
				startAppAd.loadAd(); // load next ad
}});
			
			 
			
        btn2 = (Button)findViewById(R.id.button2);
        btn2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
				// goBack does nothing when the WebView has no history, but the ad is shown anyway.
				wv.goBack();
				startAppAd.showAd();
				startAppAd.loadAd(); // load next ad

            }
        });

        // Requesting focus on each tap lets input fields in the page receive keyboard input;
        // returning false lets the WebView still handle the touch itself.
        wv.requestFocus(View.FOCUS_DOWN);
        wv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                    break;
                }
		return false;
	}
       });
    }
    /**
     * Back always opens a quit confirmation and the press is consumed by returning true; every
     * other key keeps the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.app_name));
			alert.setIcon(R.mipmap.ic_launcher);
			alert.setMessage("Are You Sure You Want To Quit?");
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Shows the interstitial only if one has already loaded; otherwise this just
					// starts a load and the activity finishes without an ad.
					showInterstitial();
					finish();
				}
			});
			alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alert.show();
        }
		else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
    }
    /**
     * Loading the url itself and returning true keeps followed links inside this WebView instead
     * of handing them to another app.
     */
    class webCont extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }    
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {      
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

	/**
	 * Fetches the config for this app's app_id from SCRIPT_URL as an enqueued call. On success it
	 * replaces the cached "ads" string; on a failure or an empty body the old cache stays.
	 */
	private void loadAds() {
		pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		Retrofit retrofit = new Retrofit.Builder()
		.addConverterFactory(GsonConverterFactory.create())
		.baseUrl(AppConfig.SCRIPT_URL)
		.build();
		WebService service = retrofit.create(WebService.class);
		Call<Ads> call = service.getAds(getString(R.string.app_id)); 
		call.enqueue(new Callback<Ads>() {
			@Override
			public void onResponse(Call<Ads> call, Response<Ads> response) {
				// An HTTP error response has no body: keep the cached config, as on a failure.
				if (response.body() == null) {
					return;
				}
				
				// StartApp is initialised here only when onCreate could not do it from the cache,
				// that is, when the cached config had no permision section.
				if (getAds().permision == null && response.body().permision != null) {
					StartAppAd.init(getApplicationContext(), response.body().
					permision.devid, 
					response.body().permision.appid);
				}
				
				// commit writes synchronously, so the new config is stored before the callback
				// returns.
				pref.edit().putString("ads", response.body().toJSON()).commit();
			}
			@Override
			public void onFailure(Call<Ads> call, Throwable t) {
				Log.e("DATA", t.toString());
			}
		});
	}
	
    /**
     * Parses the cache on each call, so every check sees the latest stored config. The default
     * "{}" gives an Ads whose admob, api and permision fields are all null.
     */
    private Ads getAds() { 
		Gson gson = new Gson();
		return gson.fromJson(pref.getString("ads", "{}"), Ads.class);
	}

	/**
	 * Example: a value whose scheme is HTTPS passes because the comparison ignores case, while a
	 * value with scheme ftp, or with no scheme at all, gives false.
	 */
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Requires admob to be present and active to equal 1. The ad object is created once; later
	 * calls only start a load when none is loading or loaded, so repeated calls don't stack
	 * requests.
	 */
	private void loadInterstitial() {
		if (getAds().admob != null) {
			if (getAds().admob.active == 1) {
				if (interstitial == null) {
					interstitial = new InterstitialAd(Mainactivity.this);
					 // Set the adUnitId from the stored ads config
					interstitial.setAdUnitId(getAds().admob.interstitial);
					// Reloading after each close keeps a fresh interstitial ready for the next
					// showInterstitial.
					interstitial.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								super.onAdClosed();
								interstitial.loadAd(adRequest);
							}
						});
				}
					if (interstitial.isLoading() || interstitial.isLoaded()) {
					} else {
						interstitial.loadAd(adRequest);
					}
				}
			}
		}
	
	public void showInterstitial() {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		} else {
			loadInterstitial();
		}
	}
	
	/**
	 * The container must be a ViewGroup for the cast below. The banner stays GONE until its first
	 * load succeeds, so a failed load leaves no empty space.
	 */
	public AdView showBanner(AdSize size, View container) {
		AdView adView = null;
		if (getAds().admob != null) {
			if (getAds().admob.active == 1) {
			 adView = new AdView(this);
					adView.setAdSize(size);
					adView.setAdUnitId(getAds().admob.banner);
					adView.setVisibility(View.GONE);
					final AdView shownView = adView;
					adView.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								shownView.setVisibility(View.VISIBLE);
							}
							});
					adView.loadAd(adRequest);
					((ViewGroup)container).addView(adView);
			}
		}
		return adView;
	}
	
}

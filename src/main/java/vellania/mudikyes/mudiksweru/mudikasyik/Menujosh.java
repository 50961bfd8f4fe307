/*
 * Content screen for one sheet, named by the "sheet" extra, that shows the first cached item's web
 * page. From there the user can open that item in the offer activity or return to menudepan, with
 * ads around both. onCreate calls loadData first, which assigns pref and starts an asynchronous
 * fetch of the sheet into the cache. The page and the button extras are built from whatever was
 * cached before that fetch, so fresh data shows on a later visit. Ad setup follows the same cached
 * "ads" config and the same order as the browser screen, with adRequest built before either ad
 * helper runs.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.model.AdPreferences;

import vellania.mudikyes.mudiksweru.model.Ads;
import vellania.mudikyes.mudiksweru.model.AppConfig;
import vellania.mudikyes.mudiksweru.model.Data;
import vellania.mudikyes.mudiksweru.service.WebService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Menujosh extends AppCompatActivity {
	Button detailButton;
  	Button menuButton;

  	private WebView webcontentWebView;
  	private String weburl;
	private String sheet;

	private InterstitialAd interstitial;
	private AdRequest adRequest;
	private Context context = this;
	private StartAppAd startAppAd = new StartAppAd(this);
	private SharedPreferences pref;
	private AdView banner;
	
	
@Override
  protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.halamanmenu);
	
	sheet = getIntent().getStringExtra("sheet");
	// sheet also forms the cache key and the fetch parameter, so each sheet is stored separately.
	Log.i("SHEET", sheet);

	// Must run before getAds or getData, both of which read the pref it assigns.
	loadData();

	// A null permision, as on a first run with nothing cached, skips StartApp setup and the splash
	// ad here.
	if (getAds().permision != null) {
		StartAppAd.init(this, getAds().permision.devid, getAds().permision.appid);

		if (savedInstanceState == null) {
			final StartAppAd splash = new StartAppAd(context);
			splash.loadSplash(new AdPreferences(), new AdEventListener() {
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

	adRequest = new AdRequest.Builder().build();
	loadInterstitial();

	banner = showBanner(AdSize.SMART_BANNER, findViewById(R.id.banner2));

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

	// Placeholder until the sheet has been cached once with items.
	String base = "url";

	// Example: a cache holding "{}" or an empty items list leaves base as the placeholder, and the
	// WebView loads that instead of a page.
	if (getData().items != null && !getData().items.isEmpty()) {
		base = getData().items.get(0).weburl;
	}

	webcontentWebView = (WebView) findViewById(R.id.webView);
	webcontentWebView.getSettings().setJavaScriptEnabled(true);
	webcontentWebView.setWebViewClient(new MyWebViewClient());
	webcontentWebView.setWebChromeClient(new WebChromeClient());
	webcontentWebView.getSettings().setBuiltInZoomControls(true);
	webcontentWebView.getSettings().setDatabasePath(base);
	webcontentWebView.loadUrl(base);

	
  detailButton=(Button)findViewById(R.id.button);
  assert detailButton != null;
  detailButton.setOnClickListener(new Button.OnClickListener() {
  public void onClick(View v) {
  // Only the first item is used for the details; the remaining items in the sheet are not read
  // here.
  Intent i = new Intent(getApplicationContext(),offer.class);
	String title = "title";
	String content = "Mbledos";
	String image="image";
	String video = "video";

	// Falls back to the placeholder strings until the sheet data has been cached with items.
	if (getData().items != null && !getData().items.isEmpty()) {
		title = getData().items.get(0).title;
		content = getData().items.get(0).content;
		image = getData().items.get(0).image;
		video = getData().items.get(0).video;
	}

	i.putExtra("title", title);
	i.putExtra("content", content);
	i.putExtra("image", image);
	i.putExtra("video", video);

  // The interstitial and the StartApp ad are requested after offer is started, and finish removes
  // this screen so that back from offer does not return here.
  startActivity(i);
	showInterstitial();
	startAppAd.showAd();
	startAppAd.loadAd(); // load next ad

  finish();
  }
  });

  menuButton=(Button)findViewById(R.id.button2);
  assert menuButton != null;
  menuButton.setOnClickListener(new Button.OnClickListener(){
  public void onClick(View v) {
  // Returning to the menu also finishes this screen; its interstitial appears only if one had
  // already loaded.
  Intent i = new Intent(getApplicationContext(),menudepan.class);
  startActivity(i);
	showInterstitial();
	finish();
  }
  });
  }
  /**
   * Back opens a quit confirmation and is consumed by returning true; every other key keeps the
   * default handling.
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
	 * Stores the fetched sheet under "data" plus the sheet name, e.g. sheet "news" goes to
	 * "datanews"; a failed call or an empty body leaves the previous entry untouched.
	 */
	private void loadData() {
		pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		Retrofit retrofit = new Retrofit.Builder()
		.addConverterFactory(GsonConverterFactory.create())
		.baseUrl(AppConfig.SCRIPT_URL)
		.build();
		WebService service = retrofit.create(WebService.class);
		Call<Data> call = service.getData(getString(R.string.app_id), sheet); 
		call.enqueue(new Callback<Data>() {
			@Override
			public void onResponse(Call<Data> call, Response<Data> response) {
				// An HTTP error response has no body: keep the cached sheet, as on a failure.
				if (response.body() == null) {
					return;
				}
				pref.edit().putString("data" + sheet, response.body().toJSON()).commit();
			}
			@Override
			public void onFailure(Call<Data> call, Throwable t) {
				Log.e("DATA", t.toString());
			}
		});
	}
	
	/**
	 * Uses the same key as loadData; the "{}" default yields a Data with null items, which each
	 * caller checks before reading index 0.
	 */
	private Data getData() { 
		Gson gson = new Gson();
		return gson.fromJson(pref.getString("data" + sheet, "{}"), Data.class);
	}
	
	private Ads getAds() { 
		Gson gson = new Gson();
		return gson.fromJson(pref.getString("ads", "{}"), Ads.class);
	}
	/**
	 * Runs only when admob is present and active equals 1. The ad is built once, and loadAd is
	 * skipped while one is loading or already loaded.
	 */
	private void loadInterstitial() {
		if (getAds().admob != null) {
			if (getAds().admob.active == 1) {
				if (interstitial == null) {
					interstitial = new InterstitialAd(Menujosh.this);
					 // Set the adUnitId from the stored ads config
					interstitial.setAdUnitId(getAds().admob.interstitial);
					// Reloading after each close keeps an interstitial ready for the next
					// navigation.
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
	
	/**
	 * If nothing is loaded yet, the call only starts a load, so the current navigation proceeds
	 * without an ad.
	 */
	public void showInterstitial() {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		} else {
			loadInterstitial();
		}
	}
	
	/**
	 * Returns null when admob is missing or inactive. The container must be a ViewGroup, and the
	 * banner stays GONE until a load succeeds.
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
	
 /**
  * Loading the url itself and returning true keeps link navigation inside this WebView.
  */
 private class  MyWebViewClient  extends  WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	

}

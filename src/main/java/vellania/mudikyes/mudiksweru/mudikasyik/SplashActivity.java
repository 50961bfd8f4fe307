/*
 * Launch screen that refreshes the cached ad config and, after a fixed wait, hands over to
 * menudepan. loadAds starts the fetch, while a background thread sleeps 7000 ms in 100 ms steps,
 * which is 70 sleeps, before starting menudepan and finishing this screen.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.google.gson.Gson;
import com.startapp.android.publish.StartAppAd;

import vellania.mudikyes.mudiksweru.model.Ads;
import vellania.mudikyes.mudiksweru.model.AppConfig;
import vellania.mudikyes.mudiksweru.service.WebService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends ActionBarActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

		// Assigns pref and starts the fetch; the result lands in the cache that the later screens
		// read through their own getAds.
		loadAds();

        // Thread for displaying the SplashScreen
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
					int SPLASH_TIME_OUT = 7000;

					while(waited < SPLASH_TIME_OUT) {
						sleep(100);
						waited += 100;
					}
				}
				catch (InterruptedException e) {
					// do nothing
				}
				finally {
					// Because this runs in finally, the hand-over happens even if the wait is
					// interrupted; it is started from the worker thread rather than the main
					// thread.
					Intent i = new Intent(getApplicationContext(), 
					menudepan.class);
					startActivity(i);
					finish();
				}
			}
		};
		splashThread.start();
	}
	
	private SharedPreferences pref;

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

				// StartApp is initialised here only if the cache had no permision section, so a
				// first launch with an empty cache still gets it set up.
				if (getAds().permision == null && response.body().permision != null) {
					StartAppAd.init(getApplicationContext(), response.body().permision.devid, response.body().permision.appid);
				}

				pref.edit().putString("ads", response.body().toJSON()).commit();
			}
			@Override
			public void onFailure(Call<Ads> call, Throwable t) {
				Log.e("DATA", t.toString());
			}
		});
	}
	
	private Ads getAds() { 
		Gson gson = new Gson();
		return gson.fromJson(pref.getString("ads", "{}"), Ads.class);
	}
	
}

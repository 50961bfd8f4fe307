// Stand-in for StartApp, an ad service that is not rebuilt here: every load is received at once
// and showAd() shows nothing; nothing is drawn, fetched or sent.
package com.startapp.android.publish;

import android.content.Context;

import com.startapp.android.publish.model.AdPreferences;

public class StartAppAd extends Ad {
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public static void init(Context context, String devId, String appId) {
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(AdEventListener listener) {
        loaded = true;
        if (listener != null) {
            listener.onReceiveAd(this);
        }
    }

    public void loadSplash(AdPreferences preferences, AdEventListener listener) {
        loadAd(listener);
    }

    public boolean showAd() {
        boolean shown = loaded;
        loaded = false;
        return shown;
    }
}

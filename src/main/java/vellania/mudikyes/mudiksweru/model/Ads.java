/*
 * Gson model of the ad configuration returned by WebService.getAds. toJSON turns a received config
 * back into the JSON string that the activities cache under the "ads" preference key and later
 * parse again.
 */
package vellania.mudikyes.mudiksweru.model;

import com.google.gson.Gson;

public class Ads {
    public Admob admob;
    public Api api;
    public Permision permision;

    public class Admob {
        public int active;
        public String banner;
        public String interstitial;
        public String adsnative;
    }

    public class Api {
        public int active;
        public String apiid;
    }

    public class Permision {
        public int active;
        public String devid;
        public String appid;
    }

    public String toJSON() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}

package vellania.mudikyes.mudiksweru.model;

/**
 * Compile-time switches; none of these flags is read by the activities, which decide from
 * the stored Ads config. SCRIPT_URL is the script server's address that every screen fetches
 * from; a run or a test may point it at another server.
 */
public class AppConfig {

    public static String SCRIPT_URL = "https://script.google.com/";

    //Enable/Disable Analytic
    public static final boolean ENABLE_ANALYTICS = true;

    //Auto Refresh Image Notification While Receiving Notif
    public static final boolean REFRESH_IMG_NOTIF = true;

    //Turn Off/On If You Want To Show Banner Ads In Main Activity
    public static final boolean ADS_MAIN_BANNER = true;
    //Turn Off/On If You Want To Show Interstitial Ads
    public static final boolean ADS_MAIN_INTERSTITIAL = true;
    //Turn Off/On If You Want To Show Banner Ads In Details Activity
    public static final boolean ADS_RECIPE_DETAILS_BANNER = true;
    //Cache Loaded Images In Memory And On Disk
    public static final boolean IMAGE_CACHE = true;

}

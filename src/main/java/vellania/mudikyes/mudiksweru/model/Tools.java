package vellania.mudikyes.mudiksweru.model;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Helpers shared by the screens.
 */
public class Tools {

    /**
     * Initialises the ImageLoader singleton, caching images when AppConfig.IMAGE_CACHE is set. A
     * second call leaves the first configuration in place.
     */
    public static void initImageLoader(Context context) {
        // One flag sets both memory and disk caching. These options become the default for every
        // display call that passes none of its own.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(AppConfig.IMAGE_CACHE)
                .cacheOnDisk(AppConfig.IMAGE_CACHE)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }
}

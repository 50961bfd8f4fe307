/*
 * Checks that offer shows the item it is handed through four extras. The title and content go into
 * text views, the image goes through Glide, and the video goes into a VideoView. The screen also
 * initialises the Universal Image Loader, and its button3 returns to the menu.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.request.Request;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class offerTest {

    @Test
    public void showsTheItemItIsHanded() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), offer.class)
                .putExtra("title", "Jalur Mudik")
                .putExtra("content", "Jalur utama")
                .putExtra("image", "https://example.com/jalur.png")
                .putExtra("video", "https://example.com/jalur.mp4");
        offer screen = Robolectric.buildActivity(offer.class, open).setup().get();

        assertEquals("Jalur Mudik", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("Jalur utama", ((TextView) screen.findViewById(R.id.content)).getText().toString());
        // Glide keeps its request as the view's tag, so a Request tag shows the image address was
        // handed to Glide.
        assertTrue(screen.findViewById(R.id.image).getTag() instanceof Request);
        assertEquals("https://example.com/jalur.mp4", shadowOf((VideoView) screen.findViewById(R.id.videoView)).getVideoURIString());
        // The ImageLoader singleton is initialised by the time the screen has opened.
        assertTrue(ImageLoader.getInstance().isInited());

        // button3 must start menudepan and finish the screen.
        screen.findViewById(R.id.button3).performClick();
        assertEquals(menudepan.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

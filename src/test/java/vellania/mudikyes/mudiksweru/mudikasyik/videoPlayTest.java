/*
 * Checks that videoPlay plays the address from its "video" extra in its VideoView, using
 * Robolectric's ShadowVideoView.
 */
package vellania.mudikyes.mudiksweru.mudikasyik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class videoPlayTest {

    @Test
    public void playsTheVideoItIsHanded() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), videoPlay.class)
                .putExtra("video", "https://example.com/balik.mp4");
        videoPlay player = Robolectric.buildActivity(videoPlay.class, open).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.playervideo));
        assertEquals("https://example.com/balik.mp4", video.getVideoURIString());
        // START shows that start() was called on the view after the address was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}

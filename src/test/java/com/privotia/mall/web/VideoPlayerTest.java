/*
 * Robolectric test that opens the video player the way a recipe step does. It presses the play
 * label, ends playback through the shadow's completion listener, and closes the screen.
 */
package com.privotia.mall.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.privotia.mall.AppHost;
import com.privotia.mall.R;
import com.privotia.mall.activity.utils.VideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video link plays on the player screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launchAgreed();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void videoLinkPlaysAndThePlayerCloses() {
        String video = host.server.url() + "/videos/recipe-r1.mp4";
        // as a recipe step opens it (RecipeDetails)
        VideoPlayerActivity.Companion.start(host.top(), video, host.server.url() + "/images/recipe-r1.png");
        host.run(300);
        assertTrue(host.describe(), host.top() instanceof VideoPlayerActivity);
        VideoPlayerActivity player = (VideoPlayerActivity) host.top();
        ViewGroup frame = player.findViewById(R.id.videoView);
        // Inside the videoView frame, child 0 is the VideoView and child 2 is the play label.
        // These casts rely on that order.
        VideoView videoView = (VideoView) frame.getChildAt(0);
        TextView play = (TextView) frame.getChildAt(2);
        assertEquals("▶", play.getText().toString());
        assertFalse(videoView.isPlaying());

        play.performClick();
        // The tap hands the URL given to start over to the VideoView and starts playing, and the
        // label hides.
        assertEquals(video, shadowOf(videoView).getVideoURIString());
        assertTrue(videoView.isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        // Robolectric plays nothing, so the test ends the video by calling the completion listener
        // the player registered, passing it a null player.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, play.getVisibility());

        assertTrue(host.click("btn_close"));
        host.run(300);
        // The close button finishes the player screen.
        assertTrue(player.isFinishing());
    }
}

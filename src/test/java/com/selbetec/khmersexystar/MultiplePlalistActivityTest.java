/*
 * Opens the playlists screen against the local server, checks the two rows and taps the second
 * one. It then opens the started VideoList from that intent and checks its title and rows.
 */
package com.selbetec.khmersexystar;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;

import com.selbetec.khmersexystar.host.StandInServer;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiplePlalistActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void listsThePlaylistsAndATapOpensThatPlaylistsVideos() throws Exception {
        MultiplePlalistActivity screen = Screens.start(MultiplePlalistActivity.class, new Intent());
        assertEquals(Arrays.asList("Nature Walks", "Kitchen Basics"), Screens.waitForRows(screen, 2));

        // Position 1 is "Kitchen Basics". The tap sets Constant's fields, which the next screen
        // reads.
        Intent next = Screens.tap(screen, 1);
        assertEquals(VideoList.class.getName(), next.getComponent().getClassName());

        VideoList videos = Screens.start(VideoList.class, next);
        // The title comes from the name the tap stored, and the four rows are that playlist's
        // videos.
        assertEquals("Kitchen Basics", videos.getTitle().toString());
        assertEquals(Arrays.asList("Knife skills", "Boiling pasta", "Simple tomato sauce", "Baking bread (coming soon)"),
                Screens.waitForRows(videos, 4));
        videos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}

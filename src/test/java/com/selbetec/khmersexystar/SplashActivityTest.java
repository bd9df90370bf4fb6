/*
 * Checks that the splash screen starts nothing at once, later starts the playlists screen, and
 * then finishes.
 */
package com.selbetec.khmersexystar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selbetec.khmersexystar.host.MainLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensThePlaylistsScreenAfterItsWaitAndFinishes() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the intent in place. getNextStartedActivity below removes it.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertTrue(MainLoop.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MultiplePlalistActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(MainLoop.runUntil(splash::isFinishing));
    }
}

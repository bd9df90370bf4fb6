/*
 * Before each test, sets the playlist id from resources the same way the splash screen does. It
 * then opens SinglePlaylistActivity and waits for its first 10 rows. After each test, if the
 * screen is still open, it answers Yes to the quit dialog so that no screen stays alive.
 */
package com.selbetec.khmersexystar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.example.util.Constant;
import com.selbetec.khmersexystar.host.MainLoop;
import com.selbetec.khmersexystar.host.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SinglePlaylistActivityTest {

    private SinglePlaylistActivity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void openAsTheSplashDoes() throws Exception {
        Constant.PLAYLIST_USERTITLE = RuntimeEnvironment.getApplication().getString(R.string.playlistid);
        screen = Screens.start(SinglePlaylistActivity.class, new Intent());
        Screens.waitForRows(screen, 10);
    }

    @After
    public void quit() throws Exception {
        if (!screen.isFinishing()) {
            // Yes closes the screen, and runUntil waits for the finish.
            pressBack().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            MainLoop.runUntil(screen::isFinishing);
        }
    }

    private AlertDialog pressBack() throws InterruptedException {
        // onKeyDown must report back as handled, and the quit question must appear.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        return Screens.waitForDialog("Are You Sure You Want To Quit?");
    }

    @Test
    public void rateAppAsksForTheMarketLink() {
        assertTrue(shadowOf(screen).clickMenuItem(R.id.menu_rateapp));
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.selbetec.khmersexystar", rate.getDataString());
    }

    @Test
    public void loadMoreFetchesTheLastPageBeforeSayingNoMore() throws Exception {
        ListView list = Screens.list(screen);
        // Rows fill positions 0 to 9, so position 10 is the load-more footer.
        View loadMore = list.getAdapter().getView(10, null, list);
        loadMore.performClick();
        assertEquals("Meadow in bloom", Screens.waitForRows(screen, 11).get(10));
        loadMore.performClick();
        // After the page with the 11th row, a second click finds nothing more.
        assertTrue(Screens.waitForToast("NO MORE VIDEO"));
    }

    @Test
    public void backThenYesClosesWithThePagingReset() throws Exception {
        pressBack().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(MainLoop.runUntil(screen::isFinishing));
        // Closing clears the app's id and title maps.
        assertTrue(YouTubeApplication.getId_map().isEmpty());
        assertTrue(YouTubeApplication.getTitle_map().isEmpty());
    }

    @Test
    public void backThenNoStaysWithItsRows() throws Exception {
        pressBack().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs pending main-thread work so that any close request would already have happened
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals(10, Screens.rows(screen).size());
    }
}

/*
 * Each test writes Constant's playlist fields and opens VideoList against a local server that is
 * started once for the class. The tests cover paging, the load-more footer, the back and home
 * actions, the progress dialog, server and connection errors, connectivity broadcasts, and opening
 * the player. The open helper keeps the screen in a field so that tests can read it.
 */
package com.selbetec.khmersexystar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import com.example.helper.ProgressBarTask;
import com.example.listeners.AllListeners;
import com.example.util.Constant;
import com.selbetec.khmersexystar.host.MainLoop;
import com.selbetec.khmersexystar.host.StandInServer;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    private VideoList screen;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Sets the fields a playlist tap would set, then starts the screen with setup.
     */
    private VideoList open(String playlistId) {
        Constant.PLAYLIST_USERTITLE = playlistId;
        Constant.PLAYLIST_USERNAME = "Nature Walks";
        screen = Screens.start(VideoList.class, new Intent());
        return screen;
    }

    @Test
    public void pagesThroughThePlaylistTenAtATime() throws Exception {
        open("PLnaturewalks");
        List<String> rows = Screens.waitForRows(screen, 10);
        // The title comes from PLAYLIST_USERNAME.
        assertEquals("Nature Walks", screen.getTitle().toString());
        assertEquals(Arrays.asList("Sunrise over the lake", "Forest trail in spring", "Waterfall at noon",
                "Birds of the marsh", "Mountain ridge walk", "Autumn leaves", "River crossing", "Desert at dusk",
                "Snowy pine woods", "Coastal cliffs"), rows);
        ListView list = Screens.list(screen);
        View firstRow = list.getAdapter().getView(0, null, list);
        ImageView thumbnail = (ImageView) firstRow.findViewById(R.id.list_image);
        // The first row's thumbnail is filled in once its background download completes.
        assertTrue(MainLoop.runUntil(() -> thumbnail.getDrawable() != null));

        ListAdapter adapter = list.getAdapter();
        // Ten rows plus one footer give a count of 11, so the footer is at position 10.
        View loadMore = adapter.getView(adapter.getCount() - 1, null, list);
        loadMore.performClick();
        rows = Screens.waitForRows(screen, 11);
        assertEquals("Meadow in bloom", rows.get(10));

        loadMore.performClick();
        assertTrue(Screens.waitForToast("NO MORE VIDEO"));
        // When there are no more pages, the footer is hidden and no row is added.
        assertEquals(View.GONE, loadMore.getVisibility());
        assertEquals(11, Screens.rows(screen).size());
    }

    @Test
    public void aKeyOtherThanBackKeepsTheRows() throws Exception {
        open("PLnaturewalks");
        Screens.waitForRows(screen, 10);
        // Only back triggers the quit flow, so another key leaves all 10 rows.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(10, Screens.rows(screen).size());
    }

    @Test
    public void afterTheUpArrowTheNextPlaylistShowsOnlyItsOwnRows() throws Exception {
        open("PLnaturewalks");
        Screens.waitForRows(screen, 10);
        Screens.list(screen).getAdapter().getView(10, null, Screens.list(screen)).performClick();
        Screens.waitForRows(screen, 11);
        // The home item finishes the screen at once.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());

        open("PLkitchenbasics");
        // The new playlist shows 4 rows, not 11 plus 4, so no earlier rows carry over.
        assertEquals(4, Screens.waitForRows(screen, 4).size());
    }

    @Test
    public void theLoadingDialogShowsUntilItsTaskIsCancelled() throws Exception {
        open("PLnaturewalks");
        Screens.waitForRows(screen, 10);
        // This is a separate task made on the open screen, used only to test the dialog itself.
        ProgressBarTask task = new ProgressBarTask(screen);
        task.execute("Loading...");
        assertTrue(MainLoop.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("Loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // cancel returns true because doInBackground is still waiting, and the cancel dismisses
        // the dialog.
        assertTrue(task.cancel(true));
        assertTrue(MainLoop.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void aReplyThatIsNotJsonShowsAServerErrorWhoseOkCloses() throws Exception {
        // The reply for this id is not JSON, so the server-error toast and closing dialog appear.
        open("PLunknown");
        AlertDialog dialog = Screens.waitForDialog("Internal server error");
        assertNotNull(dialog);
        assertTrue(Screens.waitForToast("Internal server error"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(MainLoop.runUntil(screen::isFinishing));
    }

    @Test
    public void aRefusedConnectionToastsTimeOut() throws Exception {
        // With the server stopped, the connection is refused. That is the exception type which
        // produces the timeout toast.
        StandInServer.stop();
        try {
            open("PLnaturewalks");
            assertTrue(Screens.waitForToast("Connection Time out."));
        } finally {
            // Restarts the server even if the assertion fails, so later tests can still connect.
            StandInServer.start();
        }
    }

    @Test
    public void withNoConnectionItAsksToCheckTheNetworkAndFetchesNothing() throws Exception {
        ((YouTubeApplication) RuntimeEnvironment.getApplication()).setConnStatus("Disconnected");
        // Snapshot of the server's request count. An unchanged count after the wait shows no fetch
        // was sent.
        int requests = StandInServer.requests.get();
        open("PLnaturewalks");
        AlertDialog dialog = Screens.waitForDialog(screen.getString(R.string.conn_msg2));
        assertNotNull(dialog);
        // Gives any stray background request time to reach the server before the count is
        // compared.
        Thread.sleep(300);
        assertEquals(requests, StandInServer.requests.get());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(MainLoop.runUntil(screen::isFinishing));
    }

    @Test
    public void aDisconnectBroadcastIsHeardWhileResumedAndStoresTheStateAndToasts() throws Exception {
        Constant.PLAYLIST_USERTITLE = "PLnaturewalks";
        // The controller is kept so the test can pause and resume the screen.
        ActivityController<VideoList> controller = Robolectric.buildActivity(VideoList.class).setup();
        screen = controller.get();
        Screens.waitForRows(screen, 10);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        YouTubeApplication app = (YouTubeApplication) RuntimeEnvironment.getApplication();

        // While paused the receiver is unregistered, so this broadcast goes unheard and the status
        // stays "Connected".
        controller.pause();
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connected", app.getConnStatus());

        controller.resume();
        app.sendBroadcast(broadcast);
        // After resume, the same broadcast produces the toast and stores "Disconnected" along with
        // the broadcast flag.
        assertTrue(Screens.waitForToast("No internet connection"));
        assertEquals("Disconnected", app.getConnStatus());
        assertTrue(app.isIsbroadcast_net());
    }

    @Test
    public void aTappedRowPlaysItsStreamUnderItsTitle() throws Exception {
        open("PLnaturewalks");
        Screens.waitForRows(screen, 10);
        // Row 2 is the third video. VideoPlay matches its id extra to the row and plays that row's
        // stream.
        Intent play = Screens.tap(screen, 2);
        assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());

        VideoPlay player = Screens.start(VideoPlay.class, play);
        assertEquals("Waterfall at noon", player.getTitle().toString());
        VideoView video = (VideoView) player.findViewById(R.id.videoView);
        assertEquals("rtsp://media.videohost.example/nature/03.3gp", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }

    @Test
    public void aRowWithNoStreamIsNotPlayed() throws Exception {
        open("PLkitchenbasics");
        Screens.waitForRows(screen, 4);
        // The kitchen playlist's row 3 has no stream, so VideoPlay toasts and finishes inside
        // onCreate.
        VideoPlay player = Screens.start(VideoPlay.class, Screens.tap(screen, 3));
        assertTrue(player.isFinishing());
        assertTrue(Screens.waitForToast("This video cannot be played"));
    }

    @Test
    public void allListenersOpensThePlayerForTheTappedRow() throws Exception {
        open("PLnaturewalks");
        Screens.waitForRows(screen, 10);
        // Position 4 yields the id "5". Exactly one player start is expected, so the second read
        // is null.
        new AllListeners(screen).onItemClick(Screens.list(screen), null, 4, 4);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlay.class.getName(), play.getComponent().getClassName());
        assertEquals("5", play.getStringExtra("id"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}

/*
 * Holds Robolectric helpers that start screens, read list titles, tap rows and wait on the main
 * loop for rows, toasts or dialogs. Each waitFor method ignores the result of MainLoop.runUntil
 * and reads the state again afterwards, so the caller's assertion decides the outcome.
 */
package com.selbetec.khmersexystar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetec.khmersexystar.host.MainLoop;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the tests read off a screen. */
final class Screens {

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.listVideo);
    }

    /** The titles of the list's rows, footer left out. */
    static List<String> rows(Activity screen) {
        ListView list = list(screen);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<String>();
        // Assumes footers come after the rows. Example: 11 adapter items with one footer give 10
        // titles.
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Taps the list's row at the position and returns the Intent of the screen that it starts. */
    static Intent tap(Activity screen, int position) {
        ListView list = list(screen);
        // Builds the row view fresh from the adapter. The id passed equals the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // one.
        return shadowOf(screen).getNextStartedActivity();
    }

    static List<String> waitForRows(Activity screen, int count) throws InterruptedException {
        MainLoop.runUntil(() -> rows(screen).size() == count);
        return rows(screen);
    }

    static boolean waitForToast(String text) throws InterruptedException {
        return MainLoop.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static AlertDialog waitForDialog(String message) throws InterruptedException {
        MainLoop.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}

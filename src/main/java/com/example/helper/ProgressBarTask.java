/*
 * Shows a progress dialog with the text passed to execute and keeps it up until the task is
 * cancelled. The background thread publishes the text once and then waits. The UI thread builds
 * the dialog in onProgressUpdate and dismisses it in onCancelled.
 */
package com.example.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Shows a progress dialog with the text given to execute until the task is cancelled.
 */
public class ProgressBarTask extends AsyncTask<String, String, Void> {

    private Activity activity;
    private ProgressDialog dialog;

    public ProgressBarTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        publishProgress(params[0]);
        try {
            while (!isCancelled()) {
                // Checks for cancellation every 100 ms. An interrupt from cancel(true) ends the
                // wait at once.
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // cancel(true) interrupts the wait
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Shows no dialog if cancel came first or the activity is closing.
        if (!isCancelled() && !activity.isFinishing()) {
            dialog = ProgressDialog.show(activity, null, values[0], true);
        }
    }

    @Override
    protected void onCancelled() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

package com.example.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Shows the message given to execute in a toast on the UI thread.
 */
public class ToastMessageTask extends AsyncTask<String, Void, String> {

    private Context context;

    public ToastMessageTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        return params[0];
    }

    @Override
    protected void onPostExecute(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}

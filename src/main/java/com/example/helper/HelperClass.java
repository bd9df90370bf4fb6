/*
 * Static helpers that show a toast through ToastMessageTask and read the connection status held by
 * the application object.
 */
package com.example.helper;

import android.content.Context;
import android.content.IntentFilter;

import com.example.netconnect.ConnectivityReceiver;
import com.selbetec.khmersexystar.YouTubeApplication;

public class HelperClass {

    private static ConnectivityReceiver receiver=null;
    private static Boolean isConnReceiverRegistered = false;


    public static final void displayToast(Context ctx, String message){
        ToastMessageTask task = new ToastMessageTask(ctx);
        // The message becomes the task's single argument, and a null message throws here because
        // toString is called on it.
        task.execute(new String[]{message.toString()});
    }

    public static final String getConnectionStatus(Context ctx){
        receiver = new ConnectivityReceiver(ctx);
        registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        isConnReceiverRegistered=true;

        YouTubeApplication ytApp = (YouTubeApplication)ctx.getApplicationContext();
        // Returns the status string last stored on the application, such as one set by
        // ConnectivityReceiver; the application context must be a YouTubeApplication or the cast
        // fails.
        return ytApp.getConnStatus();
    }

    // Does nothing; the receiver is not registered with the system here.
    private static void registerReceiver(ConnectivityReceiver receiver, IntentFilter intentFilter) {
    }
}

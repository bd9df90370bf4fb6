/*
 * Receives connectivity broadcasts, turns the reported network state into a text label and stores
 * it on the YouTubeApplication, where HelperClass reads it back. A disconnection also sets the
 * application's isbroadcast_net flag and shows a no-connection toast.
 */
package com.example.netconnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

import com.example.helper.HelperClass;
import com.selbetec.khmersexystar.YouTubeApplication;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Context given at construction; toasts use it rather than the context passed to onReceive.
     */
    private Context appContext;

    public ConnectivityReceiver(Context ctx){
        this.appContext = ctx;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        YouTubeApplication ytApp = (YouTubeApplication)context.getApplicationContext();

        // Clears any flag set by an earlier disconnect; it is set again below only if this
        // broadcast also reports a disconnect.
        if(ytApp.isIsbroadcast_net()) {
            ytApp.setIsbroadcast_net(false);
        }
        Log.d("Classname", context.getClass().getName());
        NetworkInfo info = intent.getParcelableExtra(android.net.ConnectivityManager.EXTRA_NETWORK_INFO);

        // Broadcasts without network info leave the stored status unchanged.
        if(info != null) {
            String networkStateStr = getNetworkStateString(info.getState(), context);
            ytApp.setConnStatus(networkStateStr);
            String infoStr = info.toString().replace(',', '\n');
            String txt = String.format("Network Type: %s\nNetwork State: %s\n\n%s",
                    info.getTypeName(), networkStateStr, infoStr);
            Log.i("ConnTest", info.getTypeName());
            Log.i("ConnTest", networkStateStr);
            Log.i("ConnTest", info.toString());
            System.out.println(txt);
        }
    }

    private String getNetworkStateString(NetworkInfo.State state, Context context) {
        YouTubeApplication ytApp = (YouTubeApplication)context.getApplicationContext();
        String stateStr = "Unknown";
        // States not listed here, such as UNKNOWN, keep the label "Unknown".
        switch(state) {
            case CONNECTED:
                stateStr = "Connected";
                // No toast appears for this case, because callDisplayToast shows one only for
                // labels other than "Connected".
                callDisplayToast(stateStr, context);
                break;
            case CONNECTING:
                stateStr = "Connecting";
                break;
            case DISCONNECTED:
                stateStr = "Disconnected";
                ytApp.setIsbroadcast_net(true);
                callDisplayToast(stateStr, context);
                break;
            case DISCONNECTING:
                stateStr = "Disconnecting";
                break;
            case SUSPENDED:
                stateStr = "Suspended";
                break;
        }
        return stateStr;
    }

    private void callDisplayToast(String displayText, Context context){

        // The text shown is always the fixed no-connection message, not the label passed in.
        if(!displayText.equalsIgnoreCase("Connected")){
            HelperClass.displayToast(appContext, "No internet connection");
        }
    }
}

/*
 * Handles list item clicks by opening VideoPlay with the video id stored for the clicked position.
 */
package com.example.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.selbetec.khmersexystar.VideoList;
import com.selbetec.khmersexystar.VideoPlay;
import com.selbetec.khmersexystar.YouTubeApplication;

public class AllListeners implements AdapterView.OnItemClickListener {

    Activity hostActivity;

    public AllListeners(Activity activity){
        hostActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Acts only when the host is exactly VideoList, since equals on the class excludes
                // subclasses; clicks in other activities do nothing.
                if (hostActivity.getClass().equals(VideoList.class)) {

                    Intent i = new Intent(hostActivity, VideoPlay.class);
                    // The id is looked up in the application's shared id_map by the clicked row's
                    // position and passed under the extra key "id".
                    i.putExtra("id", YouTubeApplication.getId_map().get(position));
                    hostActivity.startActivity(i);
                    Log.e("id", YouTubeApplication.getId_map().get(position));
                }
    }
}

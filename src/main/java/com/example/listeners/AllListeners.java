package com.example.listeners;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.selbetec.khmersexystar.VideoList;
import com.selbetec.khmersexystar.VideoPlay;
import com.selbetec.khmersexystar.YouTubeApplication;

public class AllListeners implements android.widget.AdapterView.OnItemClickListener {

    Activity hostActivity;

    public AllListeners(Activity activity){
        hostActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Exact class match: a subclass of VideoList is ignored, and clicks from any other
                // host do nothing.
                if (hostActivity.getClass().equals(com.selbetec.khmersexystar.VideoList.class)) {

                    VideoList activity = (VideoList) hostActivity;
                    Intent i = new Intent(activity, VideoPlay.class);
                    // The map is looked up by list position, so it must be keyed by the same index
                    // order as the adapter's rows; a missing key passes null as the extra.
                    i.putExtra("id", (String) YouTubeApplication.getId_map().get(position));
                    activity.startActivity(i);
                    Log.e("id", (String) YouTubeApplication.getId_map().get(position));
                }
    }
}

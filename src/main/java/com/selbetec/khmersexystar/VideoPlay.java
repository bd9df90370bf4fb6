/*
 * Looks up the "id" extra among the values of the app's id map to find a row number. It then plays
 * that row's stream under that row's title. If no row or stream is found, it shows a toast and
 * finishes.
 */
package com.selbetec.khmersexystar;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.Map;

/**
 * Plays the stream of the row whose id_map value is the "id" extra, titled with the row's title.
 */
public class VideoPlay extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplay);

		String id = getIntent().getStringExtra("id");
		Integer row = null;
		// Linear search over the map. The first entry whose value equals the id wins. A null id
		// matches nothing.
		for (Map.Entry<Integer, String> entry : YouTubeApplication.getId_map().entrySet()) {
			if (id != null && id.equals(entry.getValue())) {
				row = entry.getKey();
				break;
			}
		}
		String stream = row == null ? null : YouTubeApplication.getVideo_map().get(row);
		// Also covers an id found with no stream. The screen returns before it touches the
		// VideoView.
		if (stream == null) {
			Toast.makeText(getApplicationContext(), "This video cannot be played", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		setTitle(YouTubeApplication.getTitle_map().get(row));
		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(stream));
		videoView.start();
	}
}

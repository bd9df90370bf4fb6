/*
 * Fetches the list of playlists once in onCreate and fills a ListView with them. The fetch runs
 * through HttpConnection, whose messages reach a Handler made on the UI thread. That handler opens
 * a ProgressBarTask dialog on start and cancels it on every outcome. Tapping a row writes that
 * playlist's values into Constant's static fields and then starts VideoList, which reads them. A
 * connectivity receiver is registered while the screen is active.
 */
package com.selbetec.khmersexystar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.example.adapter.PlaylistAdapter;
import com.example.helper.HelperClass;
import com.example.helper.ProgressBarTask;
import com.example.httpconnection.HttpConnection;
import com.example.item.PlaylistItem;
import com.example.netconnect.ConnectivityReceiver;
import com.example.util.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the playlists that the app's server holds; a tap opens VideoList on that playlist.
 */
public class MultiplePlalistActivity extends SherlockActivity {
	private static final String PLAYLISTS_URL = "http://api.videohost.example/api/playlists";

	/**
	 * This list is shared by the adapter and the click listener. Click positions index straight
	 * into it.
	 */
	private List<PlaylistItem> arrayOfPlaylist = new ArrayList<PlaylistItem>();
	private PlaylistAdapter adapter;
	private Context appContext;
	private ProgressBarTask barTask;
	private AdView mAdView;
	private ConnectivityReceiver receiver = null;
	/**
	 * Tracks whether the receiver is registered, so pause and resume never unregister twice or
	 * register twice. onCreate registers it, so the first onResume skips registration.
	 */
	private Boolean isConnReceiverRegistered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0099ff")));
		appContext = getApplicationContext();
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		receiver = new ConnectivityReceiver(appContext);
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		isConnReceiverRegistered = true;

		ListView listPlaylist = (ListView) findViewById(R.id.listVideo);
		adapter = new PlaylistAdapter(this, R.layout.videolistadapter, arrayOfPlaylist);
		listPlaylist.setAdapter(adapter);
		listPlaylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PlaylistItem item = arrayOfPlaylist.get(position);
				// The JSON "playlistid" value, stored via setPlaylistUserName, goes into
				// PLAYLIST_USERTITLE. The display name goes into PLAYLIST_USERNAME.
				Constant.PLAYLIST_USERTITLE = item.getPlaylistUserName();
				Constant.PLAYLIST_USERNAME = item.getPlaylistName();
				startActivity(new Intent(MultiplePlalistActivity.this, VideoList.class));
			}
		});

		loadPlaylists(PLAYLISTS_URL);
	}

	public void loadPlaylists(String keyUrl) {
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				try {
					switch (message.what) {
						case HttpConnection.DID_START:
							// A new task is made for each request. The success, error and
							// exception paths all cancel it, which dismisses its dialog.
							barTask = new ProgressBarTask(MultiplePlalistActivity.this);
							barTask.execute("Loading...");
							break;
						case HttpConnection.DID_SUCCEED:
							String response = (String) message.obj;
							// Only a reply whose first character is "{" is parsed. Anything else
							// shows a toast and a dialog whose Ok closes the screen.
							if (!response.startsWith("{")) {
								HelperClass.displayToast(appContext, "Internal server error");
								showClosingDialog("Internal server error");
							} else {
								// Each element needs "id" as an int plus "name", "image" and
								// "playlistid". A missing key throws and is caught below.
								JSONArray playlists = new JSONObject(response).getJSONArray("playlists");
								for (int i = 0; i < playlists.length(); i++) {
									JSONObject c = playlists.getJSONObject(i);
									PlaylistItem item = new PlaylistItem();
									item.setPlaylistId(c.getInt("id"));
									item.setPlaylistName(c.getString("name"));
									item.setPlaylistImageurl(c.getString("image"));
									item.setPlaylistUserName(c.getString("playlistid"));
									arrayOfPlaylist.add(item);
								}
								// Called once after the loop, so the list redraws a single time
								// for all the rows.
								adapter.notifyDataSetChanged();
							}
							barTask.cancel(true);
							break;
						case HttpConnection.DID_ERROR:
							barTask.cancel(true);
							Object e1 = message.obj;
							// Compares the exact class, so only these two exception types produce
							// the timeout toast. Every error is logged.
							if (e1.getClass() == SocketTimeoutException.class || e1.getClass() == HttpHostConnectException.class) {
								HelperClass.displayToast(appContext, "Connection Time out.");
							}
							Log.d("Error", "Connection failed.");
							break;
					}
				} catch (Exception e) {
					// Catches JSON and cast errors from the success branch. The dialog is still
					// dismissed.
					barTask.cancel(true);
					e.printStackTrace();
				}
			}
		};

		// Compared without regard to case. Any other status shows a closing dialog and sends no
		// request.
		if (HelperClass.getConnectionStatus(appContext).equalsIgnoreCase("Connected")) {
			new HttpConnection(handler).get(keyUrl);
		} else {
			showClosingDialog(getString(R.string.conn_msg2));
		}
	}

	/**
	 * The dialog has a single Ok button, and it finishes the activity.
	 */
	private void showClosingDialog(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.app_name));
		alert.setMessage(msg);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		alert.show();
	}

	@Override
	public void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
		if (isConnReceiverRegistered) {
			unregisterReceiver(receiver);
			isConnReceiverRegistered = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
		if (!isConnReceiverRegistered) {
			registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			isConnReceiverRegistered = true;
		}
	}
}

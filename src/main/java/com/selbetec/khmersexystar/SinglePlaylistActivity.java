/*
 * Shows one playlist as a scrolling list of thumbnails and titles, fetched ten entries at a time
 * from a JSON feed, with a banner ad and an interstitial ad. loadVideoList sends the request, and
 * its Handler parses each reply, appending entries to static maps keyed by a running Counter.
 * Those maps are handed to YouTubeApplication and feed EfficientAdapter, which is redrawn through
 * returnRes. The footer button requests the next page, starting one past Counter, until totalVideo
 * is reached. Tapping a row sends that row's stored id to VideoPlay, and confirming Back resets
 * Counter and most maps so the next visit starts empty.
 */
package com.selbetec.khmersexystar;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.example.helper.HelperClass;
import com.example.helper.ProgressBarTask;
import com.example.httpconnection.HttpConnection;
import com.example.imagelazyload.ImageLoader;
import com.example.netconnect.ConnectivityReceiver;
import com.example.util.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class SinglePlaylistActivity extends SherlockActivity {
	private ListView listVideo;
	private ProgressBarTask barTask;
	private AdView mAdView;
	private InterstitialAd mInterstitial;
	private EfficientAdapter adapter;
	private Button btnLoadMore;

	private Context appContext;
	private ConnectivityReceiver receiver = null;
	/**
	 * Records whether receiver is currently registered, so onPause and onResume never unregister
	 * or register it twice.
	 */
	private Boolean isConnReceiverRegistered = false;

	/**
	 * Reallocated on every page to totalVideo slots and filled at index Counter, so they hold only
	 * the latest page, while the maps below keep every page.
	 */
	private static String[] id_array = { "" };
	private static String[] title_arrry = { "" };
	private static String[] image_arrry = { "" };

	/**
	 * Static, so entries outlive this activity instance; keys are list positions 0 to Counter-1
	 * accumulated across pages, and id_map's size is the row count the adapter reports.
	 */
	private static HashMap<Integer, String> id_map = new HashMap<Integer, String>();
	private static HashMap<Integer, String> title_map = new HashMap<Integer, String>();
	private static HashMap<Integer, String> image_map = new HashMap<Integer, String>();
	private static HashMap<Integer, String> video_map = new HashMap<Integer, String>();

	/**
	 * Set from the reply's totalItems on every page; the load-more check compares against it.
	 */
	private Integer totalVideo;
	/**
	 * Number of entries parsed so far; it is both the next map key and the base for the next
	 * start-index.
	 */
	private Integer Counter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);
		this.getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#0099ff")));
		appContext = getApplicationContext();

		// ads
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(
				R.string.admob_publisher_interstitial_id));
		mInterstitial.loadAd(new AdRequest.Builder().build());

		// Register network connection broadcast receiver
		receiver = new ConnectivityReceiver(appContext);
		registerReceiver(receiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		isConnReceiverRegistered = true;

		// Starting at 0 gives the first page's entries keys 0 to 9.
		Counter = 0;

		// Created before the first request so returnRes always finds an adapter to notify.
		adapter = new EfficientAdapter(this);
		loadVideoList("http://gdata.youtube.com/feeds/api/playlists/"
				+ Constant.PLAYLIST_USERTITLE + "/?v=2&max-results=10&alt=jsonc");

		listVideo = (ListView) findViewById(R.id.listVideo);

		// Add Footer to ListView
		btnLoadMore = new Button(this);
		btnLoadMore.setText(getString(R.string.loadmore));
		// The footer is added before setAdapter, which ListView on older platform versions
		// requires.
		listVideo.addFooterView(btnLoadMore);

		listVideo.setAdapter(adapter);
		listVideo.setFastScrollEnabled(true);

		listVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent i = new Intent(SinglePlaylistActivity.this,
						VideoPlay.class);
				// The click position equals the map key because each parsed item was stored under
				// Counter in the order it was appended.
				i.putExtra("id", YouTubeApplication.getId_map().get(position));
				startActivity(i);
			}

		});

		btnLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Example: after one page Counter is 10, so nextStartIndex is 11; with totalVideo 25
				// the next request asks for start-index 11. After the third page (Counter 25,
				// nextStartIndex 26) the button hides instead.
				Integer nextStartIndex = Counter + 1;

				if (nextStartIndex > totalVideo) {

					Toast toast = Toast.makeText(appContext, "NO MORE VIDEO",
							Toast.LENGTH_LONG);
					toast.show();
					btnLoadMore.setVisibility(View.GONE);

				} else {

					loadVideoList("http://gdata.youtube.com/feeds/api/playlists/"
							+ Constant.PLAYLIST_USERTITLE
							+ "/?v=2&max-results=10&alt=jsonc&start-index="
							+ nextStartIndex);

				}

			}
		});

	}

	// ------------YouTube Video Entries------------
	public void loadVideoList(final String keyUrl) {
		// Created on the calling thread, which is the UI thread for both callers here, so
		// handleMessage can touch views and dialogs directly; DID_START starts the progress task,
		// DID_SUCCEED carries the response string, DID_ERROR carries the failure object.
		Handler handler = new Handler() {
			public void handleMessage(Message message) {
				try {
					switch (message.what) {
					case HttpConnection.DID_START: { // connection started
						Log.d("Connection", "Starting connection...");
						barTask = new ProgressBarTask(SinglePlaylistActivity.this);
						barTask.execute("Loading...");
						break;
					}
					case HttpConnection.DID_SUCCEED: { // connection succeeded
						String response = (String) message.obj;

						Log.d("response--------->", response);

						// Anything not starting with a brace, including an empty string, is
						// treated as a server error, and the dialog's Ok button closes the
						// activity.
						if (!response.startsWith("{")) {
							HelperClass.displayToast(appContext,
									"Internal server error");
							AlertDialog.Builder alert = new AlertDialog.Builder(
									SinglePlaylistActivity.this);
							alert.setTitle("Youtube Streming");
							alert.setMessage("Internal server error");
							alert.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
										}
									});
							alert.show();
						}

						if (response.length() != 0 && response.startsWith("{")) {

							JSONObject json = new JSONObject(response);
							String strApiVersion = json.getString("apiVersion");
							Log.d("apiVersion", strApiVersion);
							JSONObject dataObject = json.getJSONObject("data");

							if (dataObject.has("updated")) {
								String updated = dataObject
										.getString("updated");
								Log.d("updated-->", updated);
							}

							if (dataObject.has("totalItems")) {
								String totalItems = dataObject
										.getString("totalItems");
								Log.d("totalItems-->", totalItems);
								// totalVideo both sizes the arrays below and bounds the load-more
								// button.
								totalVideo = Integer.valueOf(totalItems);
							}

							if (dataObject.has("startIndex")) {
								String startIndex = dataObject
										.getString("startIndex");
								Log.d("startIndex-->", startIndex);
							}

							if (dataObject.has("itemsPerPage")) {
								String itemsPerPage = dataObject
										.getString("itemsPerPage");
								Log.d("itemsPerPage-->", itemsPerPage);
							}

							JSONArray items = dataObject.getJSONArray("items");
							Log.d("items length-->",
									String.valueOf(items.length()));

							// Sized by the playlist total rather than the page size because they
							// are indexed by the cumulative Counter, for example slots 10 to 19 on
							// the second page.
							id_array = new String[totalVideo];
							title_arrry = new String[totalVideo];
							image_arrry = new String[totalVideo];

							Log.d("id_array.length",
									String.valueOf(id_array.length));

							for (int i = 0; i < items.length(); i++) {

								Log.d("Start-->",
										"-------------------------------------------------------------------");

								JSONObject item = items.getJSONObject(i);
								String to;

								if (item.has("id")) {
									to = item.getString("id");
									Log.d("id-->" + i, to);

								}

								if (item.has("position")) {
									to = item.getString("position");
									Log.d("position-->" + i, to);
									// The item's position field, not the video id, becomes the id
									// stored for the row and later sent to VideoPlay.
									id_array[Counter] = to;
									id_map.put(Counter, to);

								}

								if (item.has("author")) {
									to = item.getString("author");
									Log.d("author-->" + i, to);

								}

								if (item.has("video")) {
									JSONObject video = item
											.getJSONObject("video");

									if (video.has("id")) {
										to = video.getString("id");
										Log.d("id-->" + Counter, to);

									}

									if (video.has("uploaded")) {
										to = video.getString("uploaded");
										Log.d("uploaded-->" + i, to);

									}

									if (video.has("uploader")) {
										to = video.getString("uploader");
										Log.d("uploader-->" + i, to);

									}

									if (video.has("category")) {
										to = video.getString("category");
										Log.d("category-->" + i, to);

									}

									if (video.has("title")) {
										to = video.getString("title");
										Log.d("title-->" + Counter, to);

										title_arrry[Counter] = to;
										title_map.put(Counter, to);
									}

									if (video.has("description")) {
										to = video.getString("description");
										Log.d("description-->" + i, to);

									}

									if (video.has("thumbnail")) {
										JSONObject thumbnail = video
												.getJSONObject("thumbnail");

										if (thumbnail.has("sqDefault")) {
											to = thumbnail
													.getString("sqDefault");
											Log.d("sqDefault-->" + Counter, to);

											image_arrry[Counter] = to;
											image_map.put(Counter, to);
										}

										if (thumbnail.has("hqDefault")) {
											to = thumbnail
													.getString("hqDefault");
											Log.d("hqDefault-->" + i, to);

										}
									}

									if (video.has("player")) {
										JSONObject player = video
												.getJSONObject("player");

										if (player.has("default")) {
											to = player.getString("default");
											Log.d("default_player-->" + i, to);

										}

										if (player.has("mobile")) {
											to = player.getString("mobile");
											Log.d("mobile-->" + i, to);

										}

									}

									if (video.has("content")) {
										JSONObject content = video
												.getJSONObject("content");

										if (content.has("5")) {
											to = content.getString("5");
											Log.d("Five-->" + i, to);

										}

										// Stores the entry under key 1, or null when that key is
										// absent; items with no content object get no video_map
										// entry at all.
										if (content.has("1")) {
											to = content.getString("1");
											video_map.put(Counter, to);
											Log.d("One-->" + i, to);

										} else {
											video_map.put(Counter, null);

										}

										if (content.has("6")) {
											to = content.getString("6");
											Log.d("Six-->" + i, to);

										}

									}

									if (video.has("duration")) {
										to = video.getString("duration");
										Log.d("duration-->" + i, to);

									}

									if (video.has("rating")) {
										to = video.getString("rating");
										Log.d("rating-->" + i, to);

									}

									if (video.has("likeCount")) {
										to = video.getString("likeCount");
										Log.d("likeCount-->" + i, to);

									}

									if (video.has("ratingCount")) {
										to = video.getString("ratingCount");
										Log.d("ratingCount-->" + i, to);

									}

									if (video.has("viewCount")) {
										to = video.getString("viewCount");
										Log.d("viewCount-->" + i, to);

									}

									if (video.has("favoriteCount")) {
										to = video.getString("favoriteCount");
										Log.d("favoriteCount-->" + i, to);

									}

									if (video.has("commentCount")) {
										to = video.getString("commentCount");
										Log.d("commentCount-->" + i, to);

									}

								}

								Log.d("Over-->",
										"-------------------------------------------------------------------");

								// Incremented once per item whether or not any field was found,
								// keeping the keys equal to list positions.
								Counter++;
							}

							// This already runs on the UI thread, so runOnUiThread executes
							// returnRes at once; the adapter reads the static maps directly and
							// does not depend on the setters that follow.
							runOnUiThread(returnRes);

							YouTubeApplication.setId_map(id_map);
							YouTubeApplication.setTitle_map(title_map);
							YouTubeApplication.setImage_map(image_map);
							YouTubeApplication.setVideo_map(video_map);

						}

						// Reached for every reply, JSON or not, so the progress task is cancelled
						// in both cases.
						System.out.println("Dismiss in loadHistory = "
								+ barTask.cancel(true));
						break;
					}
					case HttpConnection.DID_ERROR: { // connection failed

						System.out
								.println("Dismiss in loadHistory HttpConnection.DID_ERROR= "
										+ barTask.cancel(true));
						// Only timeouts and refused host connections get a toast; other failures
						// are only logged.
						if (message.obj.getClass() == SocketTimeoutException.class
								|| message.obj.getClass() == HttpHostConnectException.class) {
							HelperClass.displayToast(appContext,
									"Connection Time out.");
						}
						Log.d("Error", "Connection failed.");
						break;
					}
					}
				} catch (Exception e) {
					// Any JSON, cast or parsing error lands here, and the progress task is
					// cancelled as in the other branches.
					System.out.println("Dismiss in loadHistory Exception= "
							+ barTask.cancel(true));
					e.printStackTrace();
				}
			}
		};

		// With no connection the request is never made, and the dialog's Ok closes the whole
		// activity, even when this was called from the load-more button.
		if (HelperClass.getConnectionStatus(appContext).equalsIgnoreCase(
				"Connected")) {
			new HttpConnection(handler).get(keyUrl);
		} else {

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.app_name));
			alert.setMessage(getString(R.string.conn_msg2));
			alert.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							finish();
						}
					});
			alert.show();
		}
	}

	// ------------Adapter for Video List------------
	private static class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		public ImageLoader imageLoader;

		static class ViewHolder {
			TextView title;
			ImageView image;
		}

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(context);
		}

		@Override
		public int getCount() {
			// The row count is the number of stored ids; getView reads title and image by the same
			// position key.
			return id_map.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View rowView = convertView;

			if (rowView == null) {
				// A row is inflated only when no recycled view is offered; the ViewHolder tag
				// spares repeated findViewById calls on reuse.
				rowView = mInflater.inflate(R.layout.videolistadapter, null);
				holder = new ViewHolder();

				holder.image = (ImageView) rowView.findViewById(R.id.list_image);
				holder.title = (TextView) rowView.findViewById(R.id.title);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}

			holder.title.setText(title_map.get(position));
			// ImageLoader puts the thumbnail stored for this position into the row's image view.
			imageLoader.DisplayImage(image_map.get(position), holder.image);
			return rowView;
		}
	}

	// ------------Override Method------------
	@Override
	public void onDestroy() {
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
		// Unregistering on every pause pairs with the re-registration in onResume.
		if (isConnReceiverRegistered) {
			unregisterReceiver(receiver);
			isConnReceiverRegistered = false;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
		// Right after onCreate the flag is already true, so this block runs only when returning
		// from a pause.
		if (!isConnReceiverRegistered) {
			registerReceiver(receiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
			isConnReceiverRegistered = true;

			YouTubeApplication ytApp = (YouTubeApplication) getApplicationContext();
			System.out.println("GLOBAL STATUS=" + ytApp.getConnStatus());
		}
	}

	public ListView getlistVideo() {
		return listVideo;
	}

	public void setlistVideo(ListView listVideo) {
		this.listVideo = listVideo;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isActionTaken = true;

		switch (item.getItemId()) {
		// Tries the store app's market link first and falls back to the web page when no activity
		// handles it.
		case R.id.menu_rateapp:
			String packageName = getPackageName();
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + packageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ packageName)));
			}
			break;
		case R.id.menu_moreapp:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.play_more_apps))));
			break;

		case R.id.menu_about:

			break;

		default:
			isActionTaken = super.onOptionsItemSelected(item);
		}

		return isActionTaken;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back never leaves directly; it asks for confirmation and consumes the key by returning
		// true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.app_name);
			alert.setIcon(R.drawable.appicon);
			alert.setMessage("Are You Sure You Want To Quit?");
			alert.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							// Resets the paging state so the next launch of this screen starts
							// from the first page; video_map is not cleared here, and its entries
							// are overwritten by key on the next load.
							Counter = 0;
							id_map.clear();
							title_map.clear();
							image_map.clear();
							btnLoadMore.setVisibility(View.VISIBLE);

							// The interstitial is shown only if it has finished loading; finish
							// runs either way.
							if (mInterstitial.isLoaded()) {
								mInterstitial.show();
							}

							finish();

						}
					});
			alert.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Canceled.
						}
					});
			alert.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Make sure GUI updates happen in the main UI thread.
	private Runnable returnRes = new Runnable() {
		public void run() {

			adapter.notifyDataSetChanged();
		}

	};

}

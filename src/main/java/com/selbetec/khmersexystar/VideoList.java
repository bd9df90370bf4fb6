/*
 * Shows a paged list of playlist videos fetched as JSON from a fixed feed URL, ten per request,
 * with a footer button that asks for the next page. loadVideoList sends an HTTP GET whose results
 * come back as messages to a Handler. On success the handler parses each item into four static
 * maps keyed by a running row counter, hands those same map objects to YouTubeApplication, and
 * refreshes the adapter. The adapter reads row count, titles and thumbnails straight from the
 * static maps, and a row click looks up the id map through YouTubeApplication to start the player.
 * Counter and the maps must stay in step, so every reset clears both.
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
import com.actionbarsherlock.view.MenuItem;
import com.example.helper.HelperClass;
import com.example.helper.ProgressBarTask;
import com.example.httpconnection.HttpConnection;
import com.example.imagelazyload.ImageLoader;
import com.example.netconnect.ConnectivityReceiver;
import com.example.util.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoList extends SherlockActivity {
	/**
	 * totalVideo comes from the feed's totalItems and stays null until a successful response is
	 * parsed; Counter counts every parsed item across all pages and is the key used in each map.
	 */
	private Integer totalVideo, Counter;
	/**
	 * These arrays are reallocated with totalVideo slots on every page and written at Counter, but
	 * nothing in this class reads them back.
	 */
	private static String[] id_array = { "" };
	private static String[] title_arrry = { "" };
	private static String[] image_arrry = { "" };
	/**
	 * Static maps keyed by row index from 0, static so that the static adapter class can read
	 * them. The same objects are handed to YouTubeApplication, so clearing them here also clears
	 * what the row-click lookup sees.
	 */
	private static HashMap<Integer, String> id_map = new HashMap<Integer, String>();
	private static HashMap<Integer, String> title_map = new HashMap<Integer, String>();
	private static HashMap<Integer, String> image_map = new HashMap<Integer, String>();
	/**
	 * video_map is cleared neither in onCreate nor in the back-key reset, so rows from an earlier
	 * visit stay until a new row at the same index overwrites them.
	 */
	private static HashMap<Integer, String> video_map = new HashMap<Integer, String>();
	private Context appContext;
	private ProgressBarTask barTask;
	private ListView listVideo;
	private Button btnLoadMore;
	private EfficientAdapter adapter;
	private AdView mAdView;
	private ConnectivityReceiver receiver = null;
	/**
	 * Tracks registration so that onPause and onResume never unregister or register the receiver
	 * twice.
	 */
	private Boolean isConnReceiverRegistered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0099ff")));
		setTitle(Constant.PLAYLIST_USERNAME);
		appContext = getApplicationContext();
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Registering here and setting the flag makes the onResume that follows onCreate skip a
		// second registration.
		receiver = new ConnectivityReceiver(appContext);
		VideoList.this.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		isConnReceiverRegistered = true;
		// Paging restarts from key 0 on each create; the maps are static and may still hold the
		// previous visit's rows, so they are cleared before the first request.
		Counter = 0;
		id_map.clear();
		title_map.clear();
		image_map.clear();
		// The adapter must exist before the first request, because a successful response posts
		// notifyDataSetChanged on it.
		adapter = new EfficientAdapter(VideoList.this);
		// The first page sends no start-index, while the button handler below adds start-index for
		// every later page.
		String firstPageUrl = "http://gdata.youtube.com/feeds/api/playlists/" + Constant.PLAYLIST_USERTITLE + "/?v=2&max-results=10&alt=jsonc";

		loadVideoList(firstPageUrl);

		listVideo = (ListView) findViewById(R.id.listVideo);
		btnLoadMore = new Button(this);
		btnLoadMore.setText(getString(R.string.loadmore));
		// The footer is added before setAdapter so it is wrapped in with the list; the click
		// positions below still count from the first video row.
		listVideo.addFooterView(btnLoadMore);
		listVideo.setAdapter(adapter);

		listVideo.setFastScrollEnabled(true);
		listVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Open the player for the selected video
				Intent i = new Intent(VideoList.this, VideoPlay.class);

				// position is the row index and matches the Counter key used while parsing; the
				// value sent is the item's "position" field from the feed, not the video's id.
				i.putExtra("id", YouTubeApplication.getId_map().get(position));
				startActivity(i);

			}
		});
		btnLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Counter already equals the number of rows loaded, so nextStartIndex is the next
				// start-index. After 10 rows, nextStartIndex is 11 and the request asks for items
				// from 11 on.
				Integer nextStartIndex = Counter + 1;

				// With 25 items in the feed, pages of 10, 10 and 5 leave Counter at 25, so
				// nextStartIndex is 26, which exceeds totalVideo and hides the button.
				if (nextStartIndex > totalVideo) {
					Toast.makeText(appContext, "NO MORE VIDEO", Toast.LENGTH_LONG).show();
					btnLoadMore.setVisibility(View.GONE);
				}
				else {
					String nextPageUrl = "http://gdata.youtube.com/feeds/api/playlists/" + Constant.PLAYLIST_USERTITLE + "/?v=2&max-results=10&alt=jsonc&start-index=" + nextStartIndex;
					loadVideoList(nextPageUrl);
				}
			}
		});

	}

	/**
	 * The back key resets paging and empties the static maps, so the next visit starts from row 0.
	 * The video map is not cleared here and keeps entries until overwritten.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key resets state, and returning the super result keeps normal back
		// handling, so the activity still closes after the reset.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Counter = 0;
			id_map.clear();
			title_map.clear();
			image_map.clear();
			btnLoadMore.setVisibility(View.VISIBLE);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Results arrive through the handler: DID_START on start, DID_SUCCEED with a response string,
	 * DID_ERROR with the exception as obj.
	 */
	public void loadVideoList(String keyUrl) {
		// The no-argument Handler binds to the thread that creates it, here the main thread, so
		// the messages, toasts and dialogs below run on the UI thread.
		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				try {
					switch(message.what){
						case HttpConnection.DID_START: // connection started
							Log.d("Connection", "Starting connection...");
							// One progress task is started per request and cancelled on success,
							// on error or in the catch below.
							barTask = new ProgressBarTask(VideoList.this);
							barTask.execute(new String[] { "Loading..." });
						break;
						case HttpConnection.DID_SUCCEED: // response received
							String response = (String)message.obj;
							Log.d("response--------->", response);
							// A body that does not start with a brace counts as a server error: a
							// toast plus a dialog whose Ok button closes the activity.
							if(!response.startsWith("{")){
								HelperClass.displayToast(appContext, "Internal server error");
								AlertDialog.Builder alert = new AlertDialog.Builder(VideoList.this);
								alert.setTitle("Youtube Streming");
								alert.setMessage("Internal server error");
								alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
								finish();
								}
								});
								alert.show();
							}
							// Empty or non-object bodies skip parsing; only the else branch fills
							// the maps and refreshes the list.
							if (response.length() == 0 || !response.startsWith("{")) {
								}else{
							
							JSONObject json = new JSONObject(response);
							String strApiVersion = json.getString("apiVersion");
							Log.d("apiVersion", strApiVersion);
							JSONObject dataObject = json.getJSONObject("data");
							if (dataObject.has("updated")) {
								String updated = dataObject.getString("updated");
								Log.d("updated-->", updated);
							}
							if (dataObject.has("totalItems")) {
								String totalItems = dataObject.getString("totalItems");
								Log.d("totalItems-->", totalItems);
								// totalItems sets both the array sizes below and the end-of-list
								// check in the Load more button.
								totalVideo = Integer.valueOf(totalItems);
							}
							if (dataObject.has("startIndex")) {
								String startIndex = dataObject.getString("startIndex");
								Log.d("startIndex-->", startIndex);
							}
							if (dataObject.has("itemsPerPage")) {
								String itemsPerPage = dataObject.getString("itemsPerPage");
								Log.d("itemsPerPage-->", itemsPerPage);
							}

							// getJSONArray throws if "items" is missing, which lands in the catch,
							// cancels the progress task and leaves the list as it was.
							JSONArray items = dataObject.getJSONArray("items");
							Log.d("items length-->", items.length() + "");
							id_array = new String[totalVideo];
							title_arrry = new String[totalVideo];
							image_arrry = new String[totalVideo];
							Log.d("id_array.length", id_array.length + "");
							// looping through all playlist items
							for (int i = 0; i < items.length(); i++) {
								Log.d("Start-->", "-------------------------------------------------------------------");
								JSONObject c = items.getJSONObject(i);

								if (c.has("id")) {
									String itemId = c.getString("id");
									Log.d("id-->" + i, itemId);

								}
								if (c.has("position")) {
									String position = c.getString("position");
									Log.d("position-->" + i, position);
									// Only items with a position field add to id_map, and getCount
									// returns id_map's size, so these entries decide how many rows
									// show.
									id_array[Counter] = position;
									id_map.put(Counter, position);
								}

								if (c.has("author")) {
									String author = c.getString("author");
									Log.d("author-->" + i, author);

								}
								// An item without a video object still takes a Counter slot but
								// gets no title, thumbnail or video entry.
								if (c.has("video")) {
									JSONObject video = c.getJSONObject("video");
									if (video.has("id")) {
										String id = video.getString("id");
										Log.d("id-->" + Counter, id);
									}
									if (video.has("uploaded")) {
										String uploaded = video.getString("uploaded");
										Log.d("uploaded-->" + i, uploaded);
									}
									if (video.has("uploader")) {
										String uploader = video.getString("uploader");
										Log.d("uploader-->" + i, uploader);
									}
									if (video.has("category")) {
										String category = video.getString("category");
										Log.d("category-->" + i, category);

									}
									if (video.has("title")) {
										String title = video.getString("title");
										Log.d("title-->" + Counter, title);
										title_arrry[Counter] = title;
										title_map.put(Counter, title);
									}
									if (video.has("description")) {
										String description = video.getString("description");
										Log.d("description-->" + i, description);
									}
									if (video.has("thumbnail")) {
										JSONObject thumbnail = video.getJSONObject("thumbnail");
										if (thumbnail.has("sqDefault")) {
											String sqDefault = thumbnail.getString("sqDefault");
											Log.d("sqDefault-->" + Counter, sqDefault);
											image_arrry[Counter] = sqDefault;
											image_map.put(Counter, sqDefault);
										}

										if (thumbnail.has("hqDefault")) {
											String hqDefault = thumbnail.getString("hqDefault");
											Log.d("hqDefault-->" + i, hqDefault);
										}
									}

									if (video.has("player")) {
										JSONObject player = video.getJSONObject("player");
										if (player.has("default")) {
											String default_player = player.getString("default");
											Log.d("default_player-->" + i, default_player);
										}
										if (player.has("mobile")) {
											String mobile = player.getString("mobile");
											Log.d("mobile-->" + i, mobile);
										}
									}

									if (video.has("content")) {
										JSONObject content = video.getJSONObject("content");

										if (content.has("5")) {
											String Five = content.getString("5");
											Log.d("Five-->" + i, Five);
										}
										// When a content object exists, video_map gets either the
										// value under key "1" or null, so that row always has an
										// entry.
										if (content.has("1")) {
											String One = content.getString("1");
											video_map.put(Counter, One);
											Log.d("One-->" + i, One);
										}
								else{
											
											video_map.put(Counter, null );
										}
										if (content.has("6")) {
											String Six = content.getString("6");
											Log.d("Six-->" + i, Six);
										}
									}

									if (video.has("duration")) {
										String duration = video.getString("duration");
										Log.d("duration-->" + i, duration);
									}
									if (video.has("rating")) {
										String rating = video.getString("rating");
										Log.d("rating-->" + i, rating);
									}
									if (video.has("likeCount")) {
										String likeCount = video.getString("likeCount");
										Log.d("likeCount-->" + i, likeCount);
									}
									if (video.has("ratingCount")) {
										String ratingCount = video.getString("ratingCount");
										Log.d("ratingCount-->" + i, ratingCount);
									}
									if (video.has("viewCount")) {
										String viewCount = video.getString("viewCount");
										Log.d("viewCount-->" + i, viewCount);
									}
									if (video.has("favoriteCount")) {
										String favoriteCount = video.getString("favoriteCount");
										Log.d("favoriteCount-->" + i, favoriteCount);
									}
									if (video.has("commentCount")) {
										String commentCount = video.getString("commentCount");
										Log.d("commentCount-->" + i, commentCount);
									}

								}
							
								Log.d("Over-->", "-------------------------------------------------------------------");
								// Counter advances once per item whatever fields were found,
								// keeping every map aligned on the same row index.
								Counter++;
							}
							// The maps are already filled when the refresh is posted; the setters
							// below pass the same map objects to YouTubeApplication.
							runOnUiThread(returnRes);
							// The setters store references, so later puts or clears on the static
							// maps here are also seen through YouTubeApplication's getters.
							YouTubeApplication.setId_map(id_map);
							YouTubeApplication.setTitle_map(title_map);
							YouTubeApplication.setImage_map(image_map);
							YouTubeApplication.setVideo_map(video_map);
								}
							// barTask is set on DID_START, so a response without a preceding start
							// message throws here and drops into the catch.
							System.out.println("Dismiss in loadHistory = " +barTask.cancel(true));
						break;
						
						case HttpConnection.DID_ERROR: // connection failed
							System.out.println("Dismiss in loadHistory HttpConnection.DID_ERROR= " +barTask.cancel(true));
							Object e1 = message.obj;
							// The check compares exact classes, so a subclass of either exception
							// gets only the log line and no toast.
							if(e1.getClass() == SocketTimeoutException.class || e1.getClass() == HttpHostConnectException.class){
							HelperClass.displayToast(appContext, "Connection Time out.");
							}
							Log.d("Error", "Connection failed.");
		
						break;
						
						}
				} catch (Exception e2) {
					// Any parse or runtime failure inside the handler ends here and cancels the
					// progress task.
					System.out.println("Dismiss in loadHistory Exception= " +barTask.cancel(true));
				e2.printStackTrace();
			}
			}
		
		};

		// Only the status "Connected", in any letter case, sends the request; any other status
		// shows a dialog whose Ok button closes the activity.
		String connstatus = HelperClass.getConnectionStatus(appContext);
		if (connstatus.equalsIgnoreCase("Connected")) {
			new HttpConnection(handler).get(keyUrl);
		}
		else {
			AlertDialog.Builder alert = new AlertDialog.Builder(VideoList.this);
			alert.setTitle(getString(R.string.app_name));
			alert.setMessage(getString(R.string.conn_msg2));
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();

				}
			});

			alert.show();
		}
	}

	/**
	 * The same Runnable is reused for every page; notifyDataSetChanged makes the list read
	 * id_map's size and the title and image maps again.
	 */
	private Runnable returnRes = new Runnable() {

		public void run() {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onDestroy() {
		// The AdView follows the activity lifecycle, with pause, resume and destroy each called
		// from the matching callback.
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
		// Unregistering in onPause and re-registering in onResume keeps the receiver active only
		// while the activity is in front.
		if (isConnReceiverRegistered) {
			VideoList.this.unregisterReceiver(receiver);
			isConnReceiverRegistered = false;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
		if (!isConnReceiverRegistered) {
			VideoList.this.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			isConnReceiverRegistered = true;
			YouTubeApplication yta = (YouTubeApplication) getApplicationContext();
			System.out.println("GLOBAL STATUS=" + yta.getConnStatus());
		}
	}

	/**
	 * As a static nested class it cannot reach the activity's instance fields, so it reads only
	 * the static maps.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public ImageLoader imageLoader;

		public EfficientAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
			imageLoader = new ImageLoader(c);
		}

		@Override
		public int getCount() {
			// The row count is id_map's size, so items without a position field are not counted
			// even when their titles exist at their keys.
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

		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary
			// calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no need
			// to re-inflate it. We only inflate a new View when the view supplied by
			// ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.videolistadapter, null);

				// Creates a ViewHolder and store references to the two children views
				// we want to bind data to.
				holder = new ViewHolder();

				holder.image = (ImageView) convertView.findViewById(R.id.list_image);
				holder.title = (TextView) convertView.findViewById(R.id.title);

				convertView.setTag(holder);
			}
			else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.

			holder.title.setText(title_map.get(position));

			// DisplayImage gets the thumbnail URL stored at the row's key; a row with no thumbnail
			// passes null.
			imageLoader.DisplayImage(image_map.get(position), holder.image);

			return convertView;
		}

		static class ViewHolder {
			TextView title;
			ImageView image;
		}
	}

	public ListView getlistVideo() {
		return listVideo;
	}

	/**
	 * This replaces only the field; the list on screen keeps its adapter, footer and listeners.
	 */
	public void setlistVideo(ListView listVideo) {
		this.listVideo = listVideo;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			// onBackPressed does not pass through onKeyDown, so the up arrow skips the map reset
			// there; onCreate clears the maps on the next visit.
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}

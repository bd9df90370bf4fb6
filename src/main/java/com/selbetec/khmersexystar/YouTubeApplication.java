/*
 * Holds app-wide state: two connection flags, a status string and four static maps from row index
 * to string that VideoList fills and hands over after each page. The map setters store the
 * caller's reference without copying, so once a page has loaded these and VideoList's static maps
 * are the same objects, and clearing one clears the other. connStatus starts as "Connected" and
 * VideoList.onResume reads it for logging.
 */
package com.selbetec.khmersexystar;

import android.app.Application;

import java.util.HashMap;

public class YouTubeApplication extends Application {
	private boolean	isNet;
	private boolean	isbroadcast_net;
	private String	connStatus	= "Connected";

	public boolean isIsbroadcast_net() {
		return isbroadcast_net;
	}

	public void setIsbroadcast_net(boolean isbroadcast_net) {
		this.isbroadcast_net = isbroadcast_net;
	}

	/**
	 * Until VideoList calls the setters these are separate empty maps, so any lookup made before
	 * the first load returns null.
	 */
	private static HashMap<Integer, String> id_map = new HashMap<Integer, String>();
	private static HashMap<Integer, String> title_map = new HashMap<Integer, String>();
	private static HashMap<Integer, String> image_map = new HashMap<Integer, String>();
	private static HashMap<Integer, String> video_map = new HashMap<Integer, String>();

	public boolean isNet() {
		return isNet;
	}

	public void setNet(boolean isNet) {
		this.isNet = isNet;
	}

	public String getConnStatus() {
		return connStatus;
	}

	public void setConnStatus(String connStatus) {
		this.connStatus = connStatus;
	}

	public static HashMap<Integer, String> getId_map() {
		return id_map;
	}

	public static void setId_map(HashMap<Integer, String> id_map) {
		YouTubeApplication.id_map = id_map;
	}

	public static HashMap<Integer, String> getTitle_map() {
		return title_map;
	}

	public static void setTitle_map(HashMap<Integer, String> title_map) {
		YouTubeApplication.title_map = title_map;
	}

	public static HashMap<Integer, String> getImage_map() {
		return image_map;
	}

	public static void setImage_map(HashMap<Integer, String> image_map) {
		YouTubeApplication.image_map = image_map;
	}

	public static HashMap<Integer, String> getVideo_map() {
		return video_map;
	}

	public static void setVideo_map(HashMap<Integer, String> video_map) {
		YouTubeApplication.video_map = video_map;
	}
}

package com.example.util;

/**
 * Values handed from one screen to the next.
 */
public class Constant {

    /** The feed's playlist id, read into the feed address. */
    public static String PLAYLIST_USERTITLE;

    /** The playlist's name, shown as the video list's title. */
    public static String PLAYLIST_USERNAME;
}

/*
 * Plain data holder for one playlist: a numeric id, an image path, a display name and a user name,
 * each with a getter and a setter that store values without checks.
 */
package com.example.item;

public class PlaylistItem {

    private int PlaylistId;
    private String PlaylistImageUrl;
    private String PlaylistName;
    private String PlaylistUserName;



    public int getPlaylistId() {
        return PlaylistId;
    }

    public void setPlaylistId(int Playlistid) {
        this.PlaylistId = Playlistid;
    }

    public String getPlaylistName() {
        return PlaylistName;
    }

    public void setPlaylistName(String Playlistname) {
        this.PlaylistName = Playlistname;
    }




    public String getPlaylistImageurl() {
        // PlaylistAdapter calls toString on this value and on the name, so both must be set before
        // an item is displayed.
        return PlaylistImageUrl;
    }

    public void setPlaylistImageurl(String Playlistimage) {
        this.PlaylistImageUrl = Playlistimage;
    }



    public String getPlaylistUserName() {
        return PlaylistUserName;
    }

    public void setPlaylistUserName(String Playlistusername) {
        this.PlaylistUserName = Playlistusername;
    }




}

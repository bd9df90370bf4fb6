/*
 * Binds PlaylistItem objects to rows inflated from a given layout, showing each item's name and
 * loading its cover image through an ImageLoader. Each new row carries a ViewHolder in its tag,
 * and recycled rows read that holder back.
 */
package com.example.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.imagelazyload.ImageLoader;
import com.example.item.PlaylistItem;
import com.selbetec.khmersexystar.R;

import java.util.List;

public class PlaylistAdapter  extends ArrayAdapter<PlaylistItem> {

    private Activity activity;
    private List<PlaylistItem> playlistItems;

    /**
     * Layout resource id passed to the constructor and inflated for each new row.
     */
    private int row;


    /**
     * Reassigned on every getView call, so it holds only the most recently bound item.
     */
    private PlaylistItem playlistItem;

    public ImageLoader imageLoader;

    public PlaylistAdapter(Activity act, int resource, List<PlaylistItem> items) {
        super(act, resource, items);
        activity = act;
        row = resource;
        playlistItems = items;

        imageLoader=new ImageLoader(activity);

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;



        ViewHolder holder = null;


        if (view == null) {

            LayoutInflater inflater = (LayoutInflater)
                    activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);

            holder = new ViewHolder();
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Skips binding when the list is absent or the position is past its end; with three items,
        // position 3 gives 4 > 3 and the view is returned as is.
        if ((playlistItems == null) || ((position + 1) > playlistItems.size()))
            return view;
        playlistItem = playlistItems.get(position);

        holder.txt = (TextView) view.findViewById(R.id.title);
        holder.img_cover = (ImageView) view.findViewById(R.id.list_image);

        holder.txt.setText(playlistItem.getPlaylistName().toString());

        // The item's image path is appended to a fixed base URL, and the path must be non-null
        // because toString is called on it.
        imageLoader.DisplayImage("http://api.videohost.example/uploads/images/"+playlistItem.getPlaylistImageurl().toString(), holder.img_cover);



        return view;
    }


    public class ViewHolder {
        public TextView txt;
        public ImageView img_cover;



    }

}

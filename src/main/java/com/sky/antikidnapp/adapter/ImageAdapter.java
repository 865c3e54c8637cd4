/*
 * Supplies the twelve colored map-marker drawables as square ImageViews for a grid or list picker,
 * and offers two static lookups from a marker type number to that marker's drawable and to its
 * color. The array order matches getMapMarkerId, so picking position n gives the same drawable as
 * getMapMarkerId(n) for n from 0 to 11. AddFriendListAdapter uses getMarkerColor to tint a
 * friend's icon.
 */
package com.sky.antikidnapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sky.antikidnapp.R;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Index equals marker type, from 0 for blue up to 11 for yellow.
     */
    private Integer[] mThumbIds = {
            R.drawable.map_marker_ball_blue, R.drawable.map_marker_ball_azure,
            R.drawable.map_marker_ball_black, R.drawable.map_marker_ball_chartreuse,
            R.drawable.map_marker_ball_green, R.drawable.map_marker_ball_grey,
            R.drawable.map_marker_ball_orange, R.drawable.map_marker_ball_pink,
            R.drawable.map_marker_ball_red, R.drawable.map_marker_ball_violet,
            R.drawable.map_marker_ball_white, R.drawable.map_marker_ball_yellow
    };

    public ImageAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        return mThumbIds[position];
    }

    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);
            // The size is 85 by 85 raw pixels, not scaled for screen density.
            imageView.setLayoutParams(new AbsListView.LayoutParams(85,85));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        // The image is set on every call, since a recycled view still shows the previous
        // position's marker.
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }

    /**
     * Maps a marker type to its image resource id
     * @param type - indiciates which color selected by user
     * @return the drawable resource id, blue for unknown types
     */
    public static int getMapMarkerId(int type) {
        // -1 means no match; every branch is checked in turn, and a type outside 0 to 11, for
        // example 12, keeps -1 and becomes blue below.
        int mappedMarkerId = -1;

        if (type == 0) {
            mappedMarkerId = R.drawable.map_marker_ball_blue;
        }
        if (type == 1) {
            mappedMarkerId = R.drawable.map_marker_ball_azure;
        }
        if (type == 2) {
            mappedMarkerId = R.drawable.map_marker_ball_black;
        }
        if (type == 3) {
            mappedMarkerId = R.drawable.map_marker_ball_chartreuse;
        }
        if (type == 4) {
            mappedMarkerId = R.drawable.map_marker_ball_green;
        }
        if (type == 5) {
            mappedMarkerId = R.drawable.map_marker_ball_grey;
        }
        if (type == 6) {
            mappedMarkerId = R.drawable.map_marker_ball_orange;
        }
        if (type == 7) {
            mappedMarkerId = R.drawable.map_marker_ball_pink;
        }
        if (type == 8) {
            mappedMarkerId = R.drawable.map_marker_ball_red;
        }
        if (type == 9) {
            mappedMarkerId = R.drawable.map_marker_ball_violet;
        }
        if (type == 10) {
            mappedMarkerId = R.drawable.map_marker_ball_white;
        }
        if (type == 11) {
            mappedMarkerId = R.drawable.map_marker_ball_yellow;
        }

        if (mappedMarkerId == -1) {
            mappedMarkerId = R.drawable.map_marker_ball_blue;
        }

        return mappedMarkerId;
    }

    public static int getMarkerColor(int type) {
        // -1 means no match. None of the colors below packs to -1, which is opaque white, so the
        // check after them only catches unknown types: type 4 gives argb(255, 0, 170, 0), and type
        // 42 also ends up with that green.
        int mappedColor = -1;

        if (type == 0) {
            mappedColor = Color.argb(255, 0, 0, 255);
        }
        if (type == 1) {
            mappedColor = Color.argb(255, 0, 255, 255);
        }
        if (type == 2) {
            // Black here and off white for type 10 have alpha below 255, so they draw partly
            // transparent.
            mappedColor = Color.argb(170, 0, 0, 0);
        }
        if (type == 3) {
            mappedColor = Color.argb(255, 154, 209, 44);   //chartreuse
        }
        if (type == 4) {
            mappedColor = Color.argb(255, 0, 170, 0);   //green
        }
        if (type == 5) {
            mappedColor = Color.argb(255, 80, 80, 80);  //grey
        }
        if (type == 6) {
            mappedColor = Color.argb(255, 244, 133, 15);    //orange
        }
        if (type == 7) {
            mappedColor = Color.argb(255, 255, 0, 255);     //Pink
        }
        if (type == 8) {
            mappedColor = Color.argb(255, 255, 0, 0);       //Red
        }
        if (type == 9) {
            mappedColor = Color.argb(255, 93, 44, 143);       //Purple
        }
        if (type == 10) {
            mappedColor = Color.argb(200, 210, 210, 210);     //off white
        }
        if (type == 11) {
            mappedColor = Color.argb(255, 255, 255, 0);     //Yellow
        }

        if (mappedColor == -1) {
            mappedColor = Color.argb(255, 0, 170, 0);       //green
        }

        return mappedColor;
    }

}

/*
 * Feeds a ListView of friends, binding each AddFriendListItem to a recycled row that shows name,
 * colored marker icon, profile image, online status, distance and a live-tracking switch. getView
 * reads the switch state from the database through DbLookup and attaches one cached
 * MapMeFriendListItemCheckedChangeListener per friend id, which writes changes back. Items come in
 * through addItem or setListItems; neither calls notifyDataSetChanged, so the caller does that to
 * redraw the list.
 */
package com.sky.antikidnapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.sky.antikidnapp.Friend;
import com.sky.antikidnapp.R;
import com.sky.antikidnapp.common.Constants;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.common.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFriendListAdapter extends BaseAdapter {
    private Context _context;
    private List<AddFriendListItem> _itemsList = new ArrayList<>();
    /**
     * Listeners are cached by friend id, so a friend's row reuses the same listener each time it
     * is rebound; items sharing an id share one listener, which keeps the name of the first item
     * seen.
     */
    private Map<String,CompoundButton.OnCheckedChangeListener> checkListenerMap = new HashMap<>();
    /**
     * Passed to each listener as the activity that shows its snackbar.
     */
    private Activity mCallingActivity;

    public AddFriendListAdapter(Context context, Activity callingActivity) {
        _context = context;
        mCallingActivity = callingActivity;
    }


    @Override
    public int getCount() {
        return _itemsList.size();
    }

    @Override
    public Object getItem(int location) {
        return _itemsList.get(location);
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    public void addItem(AddFriendListItem item) {
        _itemsList.add(item);
    }

    public void setListItems(List<AddFriendListItem> list) {
        // Keeps the given list itself, not a copy, so later changes to that list appear on the
        // next redraw.
        _itemsList = list;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * A row is clickable only if its item is non-null; a position past the end of the list falls
     * back to BaseAdapter's default instead of throwing.
     */
    @Override
    public boolean isEnabled(int location) {
        boolean isEnabled = false;
        try {
            AddFriendListItem listItem = _itemsList.get(location);
            if (listItem != null) {
                isEnabled = true;
            }
        } catch (IndexOutOfBoundsException e) {
            isEnabled = super.isEnabled(location);
        }

        return isEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final FriendListViewHolder holder;

        final AddFriendListItem item = (AddFriendListItem) getItem(position);
        if (convertView == null) {
 			LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.add_friend_list_row, null);

            holder = new FriendListViewHolder();
            holder.position = position;
            holder.icon = (ImageView) view.findViewById(R.id.friend_image);

            holder.friendName = (TextView) view.findViewById(R.id.friend_name);
            holder.distanceTo = (TextView) view.findViewById(R.id.distanceTo);
            holder.onlineStatus = (TextView) view.findViewById(R.id.online_status_text);
            holder.switchFollowMode = (Switch) view.findViewById(R.id.switch_live_tracking);

            // The holder travels with the view as its tag, so a recycled convertView skips the
            // findViewById lookups.
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (FriendListViewHolder) view.getTag();
            // A recycled row may still have an image load pending for the friend it showed before;
            // cancelling it keeps that image from landing on this row.
            Picasso.with(_context).cancelRequest(holder.icon);
        }

        holder.position = position;
        holder.friendName.setText(item.getName());

        TextView onlineStatus = holder.onlineStatus;
        // Reset to offline first because the recycled row may still hold the previous friend's
        // online text and color.
        onlineStatus.setText(_context.getString(R.string.offline));
        onlineStatus.setTextColor(ContextCompat.getColor(_context, R.color.offline_status));      //Set to offline

        int markerType = item.getMarkerType();
        int mappedMarkerColor = ImageAdapter.getMarkerColor(markerType);          //Re-using image adapter functions to get color

        if (mappedMarkerColor != 13) {
            // mutate gives this row its own drawable state, so recoloring one icon background does
            // not recolor other rows that share the same drawable.
            GradientDrawable bgShape = (GradientDrawable) holder.icon.getBackground().mutate();
            bgShape.setColor(mappedMarkerColor);
        }

        // Padding differs for the placeholder icon and a real photo, and it is set on every bind
        // so a recycled row does not keep the other case's padding.
        if (item.getImageUrl() == null) {
            holder.icon.setPadding(Constants.PROFILE_NO_IMAGE_PADDING, Constants.PROFILE_NO_IMAGE_PADDING, Constants.PROFILE_NO_IMAGE_PADDING, Constants.PROFILE_NO_IMAGE_PADDING);
        } else {
            holder.icon.setPadding(Constants.PROFILE_IMAGE_PADDING, Constants.PROFILE_IMAGE_PADDING, Constants.PROFILE_IMAGE_PADDING, Constants.PROFILE_IMAGE_PADDING);
        }

        // Any exception while loading falls back to the generic person icon.
        try {
            Utility.loadImageIntoView(_context, item.getImageUrl(), holder.icon);
        } catch (Exception e) {
            holder.icon.setImageResource(R.drawable.ic_person_white_24dp);
        }

        String onlineStatusString = Utility.getOnlineStatusText(_context, item.getTime(), item.isOnline());
        onlineStatus.setText(onlineStatusString);

        // The text was replaced just above, but the color only turns to online here; otherwise the
        // offline color set earlier stays.
        if (Utility.isOnline(item.isOnline(), item.getTime())) {
            onlineStatus.setTextColor(ContextCompat.getColor(_context, R.color.colorPrimaryDark));                      //Set to online
        }

        String displayDistance = Utility.formatDistance(item.getDistanceToInMeter(), _context);

        TextView distance = holder.distanceTo;
        if (displayDistance != null) {
            distance.setText(displayDistance);
        } else if (item.getDistanceToInMeter() < -1) {
            distance.setText(R.string.no_distance);
        } else {
            distance.setText(R.string.no_distance);
        }

        Switch toggleFollowModeSwitch = holder.switchFollowMode;
        Friend friendFromDB = DbLookup.getFriendById(_context, item.getId());
        // Detached before setChecked so that restoring the stored state does not fire the previous
        // listener, which would show a snackbar and write to the database.
        toggleFollowModeSwitch.setOnCheckedChangeListener(null);

        if (friendFromDB != null) {
            toggleFollowModeSwitch.setChecked(friendFromDB.isAllowFollowMode());
        } else {
            // A friend not found in the database shows tracking as on.
            toggleFollowModeSwitch.setChecked(true);
        }

        CompoundButton.OnCheckedChangeListener mapMeListener = checkListenerMap.get(item.getId());
        if (mapMeListener == null) {
            mapMeListener = new MapMeFriendListItemCheckedChangeListener(_context, mCallingActivity, item.getId(), item.getName());
            checkListenerMap.put(item.getId(), mapMeListener);
        }

        toggleFollowModeSwitch.setOnCheckedChangeListener(mapMeListener);
        return view;
    }

    static class FriendListViewHolder {
        int position;
        android.widget.ImageView icon;
        android.widget.TextView friendName;
        android.widget.TextView distanceTo;
        android.widget.TextView onlineStatus;
        android.widget.Switch switchFollowMode;
    }

}

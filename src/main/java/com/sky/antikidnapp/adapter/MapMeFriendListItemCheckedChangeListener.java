/*
 * Reacts to a friend's live-tracking switch: each flip shows a short snackbar naming the friend
 * and the new state, then stores the new follow-mode flag for that friend id through DbLookup.
 * AddFriendListAdapter keeps one listener per friend and detaches it while restoring the stored
 * state, so only user flips reach it.
 */
package com.sky.antikidnapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BaseTransientBottomBar;
import android.widget.CompoundButton;

import com.sky.antikidnapp.R;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.common.Utility;

public class MapMeFriendListItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener  {

    private Context _context;
    private Activity mCallingActivity;
    private String friendId;
    private String name;


    public MapMeFriendListItemCheckedChangeListener(Context c, Activity activity, String friendId, String name) {
        _context = c;
        mCallingActivity = activity;
        this.friendId = friendId;
        this.name = name;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            String mapMeOn = name + " " + _context.getString(R.string.live_tracking_enabled);
            Utility.showSnackbar(mCallingActivity, mapMeOn, BaseTransientBottomBar.LENGTH_SHORT);
            // The snackbar is shown before the database write; both use the id and name fixed at
            // construction.
            DbLookup.updateFollowMode(_context, friendId, true);

        } else {
            String mapMeOff = name + " " + _context.getString(R.string.live_tracking_disabled);
            Utility.showSnackbar(mCallingActivity, mapMeOff, BaseTransientBottomBar.LENGTH_SHORT);
            DbLookup.updateFollowMode(_context, friendId, false);
        }
    }
}

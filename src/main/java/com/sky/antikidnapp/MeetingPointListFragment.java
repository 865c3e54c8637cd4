/*
 * Shows the host's meeting points as a sorted list and routes row actions back to the host
 * activity. The host supplies the data through the OnMeetingPointSelectedListener callback in
 * onResume, or by calling addMeetingPointList, which rebuilds the row items and hands them to
 * fillData for sorting and display. Two lists are kept side by side: mpToList holds the transfer
 * objects used for editing, and meetingPointList holds the rows actually shown. Editing starts
 * CreateMeetingPointActivity, and its result updates the matching transfer object in place.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.sky.antikidnapp.adapter.MeetingPointListAdapter;
import com.sky.antikidnapp.adapter.MeetingPointListItem;
import com.sky.antikidnapp.common.Activities;
import com.sky.antikidnapp.common.DateUtils;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.common.GpsUtility;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MeetingPointListFragment extends ListFragment {

  private static final String TAG = "MeetingPointListFrg";
  /**
   * Rows currently displayed. addMeetingPointList clears and refills them and fillData hands them
   * to the adapter, so changing this list without calling fillData leaves the screen stale.
   */
  private List<MeetingPointListItem> meetingPointList = new ArrayList<MeetingPointListItem>();

  /**
   * Last list passed in by the host, kept by reference. Edits in onActivityResult change these
   * objects directly, and the edit menu looks up the full object here by encoded key.
   */
  private List<MeetingPointTO> mpToList;
  private OnMeetingPointSelectedListener mActivityCallback;
  private String mUserName;
  private View rootView;

  /**
   * Contract the host activity must fulfil; onAttach casts the host to it and fails at once
   * otherwise.
   */
  public interface OnMeetingPointSelectedListener {

    void OnMeetingPointSelected(String description, LatLng position);
    void OnRemoveMeetingPoint(String meetingPointId);
    List<MeetingPointTO> getMeetingPointList();
    void showMapTab();
    void reloadMeetingPoints();
    boolean hasAccount();
    Location getLastKnownLocation();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    try {
      if (getActivity() != null) {
        mActivityCallback = (OnMeetingPointSelectedListener)getActivity();
      } else {
        mActivityCallback = (OnMeetingPointSelectedListener)context;
      }
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()	+ " must implement OnMeetingPointSelectedListener");
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      mActivityCallback = (OnMeetingPointSelectedListener)activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()	+ " must implement OnMeetingPointSelectedListener");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.meeting_point_list, container, false);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(true);
    // Registering the list lets both long presses and onListItemClick open the row context menu.
    registerForContextMenu(getListView());
    mUserName = SettingsFragment.getPreferencesUsername(getActivity());
    TextView emptyText = (TextView) rootView.findViewById(android.R.id.empty);
    if (emptyText != null) {
      // Tapping the empty-list text sends the user to the map tab.
      emptyText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mActivityCallback.showMapTab();
        }
      });
    }
    showProgressBar(true);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results from the create/edit screen are handled; other request codes fall through.
    switch (requestCode) {
      case Activities.ACTIVITY_CREATE_MEETING_POINT:
        if (resultCode == Activity.RESULT_OK) {
          // The host is asked to reload whenever the result is OK. The matching local object is
          // also patched in place from the returned extras.
          mActivityCallback.reloadMeetingPoints();
          if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            double latitude = bundle != null ? bundle.getDouble(CreateMeetingPointListFragment.PARAM_LATITUDE) : 0.0;
            double longitude = bundle != null ? bundle.getDouble(CreateMeetingPointListFragment.PARAM_LONGITUDE) : 0.0;
            long date = bundle != null ? bundle.getLong(CreateMeetingPointListFragment.PARAM_DATE) : 0;
            String description = bundle != null ? bundle.getString(CreateMeetingPointListFragment.PARAM_DESCRIPTION) : null;
            String encodedKey = bundle != null ? bundle.getString(CreateMeetingPointListFragment.PARAM_ENCODED_KEY) : null;
            String encodedUserKey = bundle != null ? bundle.getString(CreateMeetingPointListFragment.PARAM_ENCODED_USER_KEY) : null;
            int iconType = bundle != null ? bundle.getInt(CreateMeetingPointListFragment.PARAM_ICON_TYPE) : 0;
            List<String> listParticipantsIds = bundle != null ? bundle.getStringArrayList(CreateMeetingPointListFragment.PARAM_PARTICIPANTS_IDS) : new ArrayList<String>();
            List<String> listParticipantsNames = bundle != null ? bundle.getStringArrayList(CreateMeetingPointListFragment.PARAM_PARTICIPANTS_NAMES) : new ArrayList<String>();
            boolean update = bundle != null ? bundle.getBoolean(CreateMeetingPointListFragment.PARAM_UPDATE_MP) : false;
            String markerId = bundle != null ? bundle.getString(CreateMeetingPointListFragment.PARAM_MARKER_ID) : "";
            String address = bundle != null ? bundle.getString(CreateMeetingPointListFragment.PARAM_ADDRESS) : "";

            // Finds the edited point by encoded key, then fillData refreshes the adapter and the
            // method returns. If no key matches, nothing local changes and only the host reload
            // applies.
            if(mpToList != null) {
              for (MeetingPointTO mp : mpToList) {
                if (mp.getEncodedKey().equals(encodedKey)) {
                    mp.setIconType(iconType);
                    mp.setDate(date);
                    mp.setDescription(description);
                    mp.setListParticipantsIds(listParticipantsIds);
                    mp.setListParticipantsNames(listParticipantsNames);
                    mp.setAddress(address);
                    fillData();
                  return;
                }
              }
            }
          }
        }
        break;
      default:
    }
  }

  private void fillData(){
    // Sorts by the item type's natural ordering before every display, so callers may add rows in
    // any order.
    Collections.sort(meetingPointList);

    // getListView throws while the content view doesn't exist yet; the exception is logged and the
    // display is skipped.
    try{
      // The adapter is created on the first successful call and reused afterwards; later calls
      // only pass in the list and send a change notification.
      if (getListView().getAdapter() == null) {
        MeetingPointListAdapter meetinPointListAdapter = new MeetingPointListAdapter(getActivity());
        meetinPointListAdapter.setListItems(meetingPointList);
        setListAdapter(meetinPointListAdapter);
      } else {
        MeetingPointListAdapter meetinPointListAdapter = (MeetingPointListAdapter) getListView().getAdapter();
        meetinPointListAdapter.setListItems(meetingPointList);
        meetinPointListAdapter.notifyDataSetChanged();
      }
    }
    catch (Exception ex){
      Log.e(TAG, "Content view not yet created", ex);
    }
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    // A plain tap opens the same context menu as a long press.
    this.getActivity().openContextMenu(v);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Pulls the host's current list on every resume, so the rows reflect changes made while the
    // fragment was paused. addMeetingPointList already calls fillData, so the second call only
    // refreshes again.
    addMeetingPointList(mActivityCallback.getMeetingPointList());
    fillData();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    MenuInflater inflater = new MenuInflater(getActivity());
    inflater.inflate(R.menu.meeting_point_list_context_menu, menu);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean ret = false;
    // Menu info is null when the item didn't come from a list context menu; such items go to the
    // default handling.
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    if (info == null) {
      ret = super.onContextItemSelected(item);
    }
    else {
      int listPosition = info.position;
      MeetingPointListItem mp = (MeetingPointListItem)getListAdapter().getItem(listPosition);
      if(mp != null) {
        switch (item.getItemId()) {
          case R.id.context_menu_meeting_point_show_on_map:
            ret = true;
            mActivityCallback.OnMeetingPointSelected(mp.getDescription(), mp.getLocation());
            break;
          case R.id.context_menu_edit:
            ret = true;
            String userId = SettingsFragment.getUserId(getActivity());
            // Looks up the full transfer object for the row by encoded key and stops at the first
            // match. Only a user whose stored user id equals the row's owner id may edit; others
            // get a message.
            for (MeetingPointTO mpAlt : mpToList) {
              if(mp.getId().equals(mpAlt.getEncodedKey())) {
                if(userId.equals(mp.getOwnerId())) {
                  updateMeetingPoint(mpAlt);
                } else {
                  Utility.showSnackbar(getActivity(), R.string.edit_not_possible, Utility.LENGTH_LONG);
                }
                break;
              }
            }
            break;
          case R.id.context_menu_removeMeetingPoint:
            ret = true;
            // Removal is delegated to the host. This fragment's rows change only through
            // removeMeetingPoint or a new list.
            mActivityCallback.OnRemoveMeetingPoint(mp.getId());
            break;
          default:
            ret = super.onContextItemSelected(item);
            break;
        }
      } else {
        ret = super.onContextItemSelected(item);
      }
    }
    return ret;
  }

  /**
   * Replaces the displayed rows with the points from mpList dated today or later; a null list
   * empties the screen. Example: of three points dated yesterday, today and next week, two rows
   * are shown. The progress bar is hidden at the end in every case.
   */
  public void addMeetingPointList(List<MeetingPointTO> mpList){
    mpToList = mpList;
    meetingPointList.clear();
    if(mpList != null) {
      // The user name may be unset here, for example if this runs before onActivityCreated. It is
      // therefore read again for the owner comparison in addMeetingPoint.
      if(mUserName == null || mUserName.isEmpty()){
        mUserName = SettingsFragment.getPreferencesUsername(getActivity());
      }
      Map<String, Friend> friends = DbLookup.getFriends(getActivity());
      for(MeetingPointTO mpTO : mpList) {
        if(DateUtils.isTodayOrFuture(mpTO.getDate())) {
          // The owner name comes from the local friend table, keyed by the owner's encoded user
          // key; an unknown owner gets an empty name.
          Friend friend = friends.get(mpTO.getEncodedUserKey());
          String name = friend == null ? "" : friend.getFriendName();
          addMeetingPoint(mpTO, name);
        }
      }
    }
    fillData();
    showProgressBar(false);
  }

  private void addMeetingPoint(MeetingPointTO mpTO, String pNameOfOwner) {
    String nameOfOwner = pNameOfOwner;
    // Blanks the owner name when it equals the current user's name, so the user's own points show
    // no owner.
    if(nameOfOwner != null && nameOfOwner.equals(mUserName)){
      nameOfOwner = "";
    }

    // -1 marks an unknown distance, used when there is no last location or the point lacks
    // coordinates.
    double distanceMeter = -1;
    Location location = mActivityCallback.getLastKnownLocation();
    if(location != null && mpTO.getLatitude() != null && mpTO.getLongitude() != null){
      distanceMeter = GpsUtility.getDistanceBetweenLocationsDouble(location.getLatitude(), location.getLongitude(), mpTO.getLatitude(), mpTO.getLongitude());
    }

    MeetingPointListItem meetingPointItem = new MeetingPointListItem(mpTO.getEncodedKey(), mpTO.getDescription(), mpTO.getAddress(),
            mpTO.getEncodedUserKey(), nameOfOwner, mpTO.getDate(), new LatLng(mpTO.getLatitude(), mpTO.getLongitude()), mpTO.getIconType(),
            mpTO.getListParticipantsNames(), distanceMeter, mpTO.getLatitude(), mpTO.getLongitude());
    meetingPointList.add(meetingPointItem);
  }

  private void showProgressBar(boolean show){
    // Depends on rootView from onCreateView; calling this earlier fails.
    ProgressBar progressBar = (ProgressBar)rootView.findViewById(android.R.id.progress);
    if(show) {
      progressBar.setVisibility(View.VISIBLE);
    }
    else {
      progressBar.setVisibility(View.GONE);
    }
  }

  /**
   * Opens the create screen in update mode, prefilled with the point's values. The result returns
   * to onActivityResult with the same request code. Nothing happens without an account.
   */
  private void updateMeetingPoint(MeetingPointTO mpAlt) {
    if(mActivityCallback.hasAccount()) {
      Intent meetingPointIntent = new Intent(getActivity(), CreateMeetingPointActivity.class);
      meetingPointIntent.putExtra(CreateMeetingPointListFragment.PARAM_LATITUDE, mpAlt.getLatitude());
      meetingPointIntent.putExtra(CreateMeetingPointListFragment.PARAM_LONGITUDE, mpAlt.getLongitude());
      meetingPointIntent.putExtra(CreateMeetingPointListFragment.PARAM_DATE, mpAlt.getDate());
      meetingPointIntent.putExtra(CreateMeetingPointListFragment.PARAM_DESCRIPTION, mpAlt.getDescription());
      meetingPointIntent.putExtra(CreateMeetingPointListFragment.PARAM_ENCODED_KEY, mpAlt.getEncodedKey());
      meetingPointIntent.putExtra(CreateMeetingPointListFragment.PARAM_ICON_TYPE, mpAlt.getIconType());
      // The casts require the participant lists to be ArrayList instances; any other List type
      // throws ClassCastException here.
      meetingPointIntent.putStringArrayListExtra(CreateMeetingPointListFragment.PARAM_PARTICIPANTS_IDS, (ArrayList<String>)mpAlt.getListParticipantsIds());
      meetingPointIntent.putStringArrayListExtra(CreateMeetingPointListFragment.PARAM_PARTICIPANTS_NAMES, (ArrayList<String>)mpAlt.getListParticipantsNames());
      meetingPointIntent.putExtra(CreateMeetingPointListFragment.PARAM_UPDATE_MP, true);
      startActivityForResult(meetingPointIntent, Activities.ACTIVITY_CREATE_MEETING_POINT);
    }
  }

  public void removeMeetingPoint(String encodedKey) {
    // Removes the first row with the given key. The break right after remove is needed, since
    // continuing the for-each after a removal would throw ConcurrentModificationException. An
    // unknown key leaves the list unchanged but still refreshes.
    for (MeetingPointListItem item : meetingPointList) {
      if(item.getId() != null && item.getId().equals(encodedKey)){
        meetingPointList.remove(item);
        break;
      }
    }
    fillData();
  }
}

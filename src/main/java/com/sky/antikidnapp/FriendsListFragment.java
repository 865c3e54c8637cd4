/*
 * Shows the friends stored in the local database as a list, keeps each row's live state, and
 * passes user choices to the host activity. fillData reads the friends through DbLookup and merges
 * them into mFriendItemList, keeping the online flag, time and distance of rows that already
 * exist. It then sorts the list and hands it to one AddFriendListAdapter. updateFriendStatus
 * matches live-tracking data to rows by name to set the online flag, time, position and distance,
 * and raises the sort order of friends who just came online. Clicks open a context menu whose
 * actions reach the host through OnFriendSelectedListener, which the host must implement.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sky.antikidnapp.adapter.AddFriendListAdapter;
import com.sky.antikidnapp.adapter.AddFriendListItem;
import com.sky.antikidnapp.common.Activities;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.common.GpsUtility;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsListFragment extends ListFragment {
	/**
	 * Host activity, cast in onAttach; it supplies the current location and receives the
	 * show-on-map and remove actions.
	 */
	private OnFriendSelectedListener mActivityCallback;
	private View rootView;
	/**
	 * Null until the first fillData. Later refreshes replace its contents in place, so the adapter
	 * keeps the same list object.
	 */
	private List<AddFriendListItem> mFriendItemList;

	public interface OnFriendSelectedListener {
		Location getLastKnownLocation();

		void OnFriendSelected(String friendId);

		void OnFriendRemoved(String friendId);
	}

	/**
	 * Both attach variants set the same callback, so the cast happens whichever one the platform
	 * calls.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mActivityCallback = (OnFriendSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFriendSelectedListener");
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			if (getActivity() != null)
				mActivityCallback = (OnFriendSelectedListener) getActivity();
			else
				mActivityCallback = (OnFriendSelectedListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnFriendSelectedListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.add_friend_list, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Registering the list is what makes openContextMenu in onListItemClick show a menu.
		// Blocking descendant focus keeps focusable views inside a row from taking focus away from
		// the row.
		registerForContextMenu(getListView());
		getListView().setDescendantFocusability(
				ListView.FOCUS_BLOCK_DESCENDANTS);
		fillData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Here we handle the backward calls from started Dialog Activities.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only request code 0 is checked for a non-OK result; every request, whatever its result,
		// then reloads the list.
		case 0:
			if (resultCode != Activity.RESULT_OK) {
				Utility.showSnackbar(
						getActivity(),
						R.string.antiKidnappingSetupFailed,
						Utility.LENGTH_LONG);
			}
			break;
		}

		// refresh the list in any case
		fillData();
	}

	public void updateFriendList() {
		// load data of newly added friend from the database and store them to
		// the FriendListAdapter
		fillData();
	}

	private void fillData() {
		List<Friend> friendList = DbLookup.getFriendsList(getActivity());
		// Indexed by id so getMarkerType can look up each friend's marker type; if two friends
		// share an id, the later one wins.
		Map<String, Friend> friendDBList = new HashMap<String, Friend>();
		for (Friend f : friendList) {
			friendDBList.put(f.getFriendId(), f);
		}

		// First time we fill the data
		if (mFriendItemList == null) {
			// Every new row starts offline with distance -1 (unknown) until updateFriendStatus
			// fills in live data.
			mFriendItemList = new ArrayList<AddFriendListItem>();
			for (Friend f : friendList) {
				AddFriendListItem item = new AddFriendListItem();
				item.setId(f.getFriendId());
				item.setName(f.getFriendName());
				item.setDistanceToInMeter(-1);
				item.setOnline(false);
				item.setMarkerType(getMarkerType(friendDBList, f.getFriendId()));
				item.setImageUrl(f.getImageURL());
				item.setSortOrder(f.getSortOrder());
				mFriendItemList.add(item);
			}
		} else {
			// update already existing list with new friends
			List<AddFriendListItem> newfriendItemList = new ArrayList<AddFriendListItem>();

			// Existing rows are indexed by id so their live state survives. Only friends still in
			// the database are copied back. Example: rows A,B and database B,C give B with its old
			// state and a fresh marker type, a new row C, and A dropped.
			Map<String, AddFriendListItem> map = new HashMap<String, AddFriendListItem>();
			for (AddFriendListItem item : mFriendItemList)
				map.put(item.getId(), item);

			for (Friend f : friendList) {
				AddFriendListItem item = map.get(f.getFriendId());
				if (item != null) { // old friend will be updated
					item.setMarkerType(getMarkerType(friendDBList, item.getId()));
				} else { // new friend
					item = new AddFriendListItem();
					item.setId(f.getFriendId());
					item.setDistanceToInMeter(-1);
					item.setOnline(false);
					item.setMarkerType(getMarkerType(friendDBList,
							f.getFriendId()));
				}
				// always necessary to update name, image url and sort order
				item.setName(f.getFriendName());
				item.setImageUrl(f.getImageURL());
				item.setSortOrder(f.getSortOrder());
				newfriendItemList.add(item);
			}
			mFriendItemList.clear();
			mFriendItemList.addAll(newfriendItemList);

		}

		// Uses AddFriendListItem's natural ordering, so the adapter always receives a sorted list.
		Collections.sort(mFriendItemList);

		// first creation of the Adapter ...
		if (getListView().getAdapter() == null) {
			AddFriendListAdapter addFriendListAdapter = new AddFriendListAdapter(
					getActivity(), getActivity());
			addFriendListAdapter.setListItems(mFriendItemList);

			setListAdapter(addFriendListAdapter);
		} else {
			// ... update the adapter
			AddFriendListAdapter addFriendListAdapter = (AddFriendListAdapter) getListView()
					.getAdapter();
			addFriendListAdapter.setListItems(mFriendItemList);
			addFriendListAdapter.notifyDataSetChanged();
		}

	}

	private static int getMarkerType(Map<String, Friend> friendDBList,
			String friendId) {
		// Callers pass only ids taken from friendList, so the lookup finds an entry; an id not in
		// the map would throw NullPointerException here.
		return friendDBList.get(friendId).getMarkerType();
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// a simple click opens the context menu as well
		getActivity().openContextMenu(v);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = new MenuInflater(getActivity());
		inflater.inflate(R.menu.add_friend_list_context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		boolean result;
		// Info is null when the menu wasn't opened from a list row; the superclass then handles
		// the item.
		if (info == null) {
			result = super.onContextItemSelected(item);
		} else {
			// get id of selected item
			int position = info.position;
			AddFriendListItem selectedFriend = null;
			// A position beyond the list leaves the id null. Show-on-map and discard then pass
			// null to the host, while marker selection shows an error snackbar.
			if (position < mFriendItemList.size())
				selectedFriend = mFriendItemList.get(position);
			String selectedFriendId = null;
			if (selectedFriend != null)
				selectedFriendId = selectedFriend.getId();
			switch (item.getItemId()) {
			case R.id.context_menu_track_show_on_map:
				mActivityCallback.OnFriendSelected(selectedFriendId);
				result = true;
				break;
			case R.id.select_marker_id:
				if (selectedFriendId == null || selectedFriendId.isEmpty())
					Utility.showSnackbar(getActivity(),
							R.string.something_went_wrong,
							Utility.LENGTH_LONG);
				else
					startSelectMarkerActivity(selectedFriend.getName(),
							selectedFriendId);
				result = true;
				break;

			case R.id.discardFriend:
				mActivityCallback.OnFriendRemoved(selectedFriendId);
				result = true;
				break;
			default: // no match found, let the superclass handle it
				result = super.onContextItemSelected(item);
			}
		}
		return result;
	}

	private void startSelectMarkerActivity(String friendName, String friendId) {
		Intent selectMarkerIntent = new Intent(getActivity(),
				SelectMarkerActivity.class);
		selectMarkerIntent.putExtra(SelectMarkerActivity.KEY_FRIEND_NAME, friendName);
		selectMarkerIntent.putExtra(SelectMarkerActivity.KEY_FRIEND_ID, friendId);
		startActivityForResult(selectMarkerIntent, Activities.ACTIVITY_SELECT_MARKER);
	}

	public void updateFriendStatus(
			List<LiveTrackingDataTO> userDataLiveTrackingDTOList) {
		// Rows are matched by name, not id; for duplicate names in the input the last entry wins.
		// The list adapter must already exist, so fillData has to have run first.
		Map<String, LiveTrackingDataTO> userDataLiveTrackingDTOMap = new HashMap<String, LiveTrackingDataTO>();
		for (LiveTrackingDataTO userDataLiveTrackingDTO : userDataLiveTrackingDTOList)
			userDataLiveTrackingDTOMap.put(
					userDataLiveTrackingDTO.getName(),
					userDataLiveTrackingDTO);

		// Sort order of row 0, the top row after the last sort; it stays 0 when the list is empty.
		int firstSortOrder = 0;
		int numberFriends = getListAdapter().getCount();
		if (numberFriends > 0) {
			AddFriendListItem firstFriend = (AddFriendListItem) getListAdapter()
					.getItem(0);
			firstSortOrder = firstFriend.getSortOrder();
		}

		// Walks from the last row to the first. Each friend who just came online, other than row
		// 0, gets the running top value plus one, both in memory and through DbLookup. Example:
		// top value 10, with rows 3 and 1 coming online, gives row 3 a value of 11 and row 1 a
		// value of 12.
		for (int i = numberFriends - 1; i >= 0; i--) {
			AddFriendListItem friend = (AddFriendListItem) getListAdapter()
					.getItem(i);
			if (friend == null || friend.getName() == null)
				continue;
			LiveTrackingDataTO trackingData = userDataLiveTrackingDTOMap.get(friend
					.getName());
			if (trackingData != null) {
				boolean isOnline = Utility.isOnline(trackingData);
				// bring the newly connected user to top of the list
				if (isOnline && (!friend.isOnline()) && i > 0
						&& numberFriends > 1) {
					DbLookup.updateSortOrderMaxPlus1(getActivity(),
							trackingData.getId());
					firstSortOrder = firstSortOrder + 1;
					friend.setSortOrder(firstSortOrder);
				}
				friend.setOnline(isOnline);
				long time = 0;
				if (trackingData.getTime() != null)
					time = trackingData.getTime();
				friend.setTime(time);
				// Row id is replaced by the id from the tracking data.
				friend.setId(trackingData.getId());

				// -1: distance unknown, -2: no current location
				double distanceToInMeter = -1;
				Location currLoc = mActivityCallback.getLastKnownLocation();
				if (currLoc == null)
					distanceToInMeter = -2;
				if (currLoc != null && trackingData.getLatitude() != null
						&& trackingData.getLongitude() != null)
					distanceToInMeter = GpsUtility
							.getDistanceBetweenLocationsDouble(
									currLoc.getLatitude(),
									currLoc.getLongitude(),
									trackingData.getLatitude(), trackingData.getLongitude());
				friend.setDistanceToInMeter(distanceToInMeter);
				if (trackingData.getLatitude() != null)
					friend.setLatitude(trackingData.getLatitude());
				if (trackingData.getLongitude() != null)
					friend.setLongitude(trackingData.getLongitude());
			}
		}
		// Re-sorting makes the raised sort orders take effect before the adapter redraws.
		Collections.sort(mFriendItemList);
		AddFriendListAdapter addFriendListAdapter = (AddFriendListAdapter) getListView()
				.getAdapter();
		addFriendListAdapter.setListItems(mFriendItemList);
		addFriendListAdapter.notifyDataSetChanged();
		
		// update sortorder when underlaying counter has exceeded 1000000
		if (firstSortOrder > 1000000) {
			int newSortOrderValue = numberFriends;
			for (int i = 0; i < numberFriends; i++) {		
				AddFriendListItem friend = (AddFriendListItem) getListAdapter()
						.getItem(i);
				friend.setSortOrder(newSortOrderValue);
				if (!DbLookup.updateSortOrder(getActivity(), friend.getId(), newSortOrderValue))
					break;
				newSortOrderValue--;
			}
		}
		
	}
}

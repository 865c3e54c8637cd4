/*
 * Shows friends' live-tracked positions and meeting points as markers on a Google map, and lets
 * the user create or edit meeting points. Friend markers are kept in markerList under their
 * tracking id; updateMap(list, firstCall) adds or moves them and, on the first call, fits the
 * camera to them. Each meeting point has a marker in meetingPointMarkerList and its data in
 * meetingPointMap under that marker's id, and updateMeetingPoints rebuilds both. A long click or
 * the end of a marker drag starts CreateMeetingPointActivity for a result. onActivityResult then
 * edits the stored object or adds a new one, tells the host through OnMeetingPointCreatedListener,
 * and redraws the marker.
 */
package com.sky.antikidnapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sky.antikidnapp.adapter.ImageAdapter;
import com.sky.antikidnapp.adapter.MeetingPointImageAdapter;
import com.sky.antikidnapp.common.Activities;
import com.sky.antikidnapp.common.Constants;
import com.sky.antikidnapp.common.DateUtils;
import com.sky.antikidnapp.common.DbLookup;
import com.sky.antikidnapp.common.GpsUtility;
import com.sky.antikidnapp.common.Units;
import com.sky.antikidnapp.common.Utility;
import com.sky.antikidnapp.endpoints.model.LiveTrackingDataTO;
import com.sky.antikidnapp.endpoints.model.MeetingPointTO;
import com.sky.antikidnapp.view.MapMeMarkerDataContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapFriendsFragment extends BaseGoogleMapFragment {
    public static final String TAG = "MapFriendsFragment";
    /**
     * Marker type that getMarker returns when the friend is unknown or has no type; ImageAdapter
     * turns it into an icon and a colour.
     */
    public static final int DEFAULT_MARKER = 0;

    /**
     * Friend markers keyed by the tracking id from friendDto.getId(), the same key used in
     * mFriendMarkerTypeMap; clearMap empties it.
     */
    private Map<String, Marker> markerList = new HashMap<String, Marker>();

    /**
     * Friends from DbLookup keyed by id, loaded in onActivityCreated and reloaded by
     * updateFriendMarkers; updateMap reads it without a null check, so it must be loaded first.
     */
    private Map<String, Friend> mFriendMarkerTypeMap;

    /**
     * Friend the camera follows. updateMap swaps in the newest data for the same id. Map clicks,
     * info window clicks, handleMyLocation and animateToMeetingPoint set it to null.
     */
    private LiveTrackingDataTO currSelectedFriend = null;

    /**
     * Meeting point markers in creation order; createMeetingPlaceMarker appends only when it
     * creates a new marker.
     */
    private List<Marker> meetingPointMarkerList = new ArrayList<Marker>();
    /**
     * Meeting point data keyed by Marker.getId(), so a marker from the list or a drag event leads
     * back to its data object.
     */
    private Map<String, MeetingPointTO> meetingPointMap = new HashMap<String, MeetingPointTO>();

    public static String PT_PREFS = "PtPrefs";

    /**
     * Marker being dragged plus the coordinates it had before the drag, read from its stored data;
     * onActivityResult puts the marker back there when the edit is not confirmed.
     */
    private Marker selectedMPMarker;
    private double selectedLatitude;
    private double selectedLongitude;

    private View _rootView;

    /**
     * Host activity, cast in onAttach; it decides whether the user has an account and receives new
     * or edited meeting points.
     */
    private OnMeetingPointCreatedListener mActivityCallback;

    /**
     * Matches a marker whose position equals the meeting point's coordinates exactly (double ==)
     * and whose JSON snippet contains the description, then drops its data entry and removes it
     * from the map; only the first match is affected.
     */
    public void removeMeetingPoint (MeetingPointTO meetingPoint){
        for (Marker marker: meetingPointMarkerList) {
            LatLng latlng = marker.getPosition();

            // The description can be found in the snippet because createMeetingPlaceMarker stores
            // it as row 2 of the serialized data container.
            if (latlng.latitude == meetingPoint.getLatitude() &&
                    latlng.longitude == meetingPoint.getLongitude() &&
                    marker.getSnippet().contains(meetingPoint.getDescription())) {
                meetingPointMap.remove(marker.getId());
                marker.remove();
                break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (getActivity() != null) {
                mActivityCallback = (OnMeetingPointCreatedListener) getActivity();
            } else {
                mActivityCallback = (OnMeetingPointCreatedListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnMeetingPointCreatedListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mActivityCallback = (OnMeetingPointCreatedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnMeetingPointCreatedListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_rootView = inflater.inflate(R.layout.google_map, container, false);
        createMapFragment(R.id.mapwhere);

        return _rootView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here rather than in onCreateView because the lookup needs getActivity().
        mFriendMarkerTypeMap = DbLookup.getFriends(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the meeting point editor's request code is handled; any other code falls through to
        // default.
        switch(requestCode)
        {
            case Activities.ACTIVITY_CREATE_MEETING_POINT: // Create Meetingpoint
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras;

                    // Missing extras count as a failure: the snackbar is shown, the drag state is
                    // dropped, and break skips the restore below, so a dragged marker stays where
                    // it was dropped.
                    if (data != null && data.getExtras() != null) {
                        extras = data.getExtras();
                    } else {
                        Utility.showSnackbar(getActivity(), R.string.createMeetingPointFailed, Utility.LENGTH_LONG);
                        selectedMPMarker = null;
                        break;
                    }

                    // extras is non-null here, so the ternary fallbacks are never used; keys
                    // missing from the Bundle give 0, false or null through the Bundle getters.
                    double latitude = (extras != null) ? extras.getDouble(CreateMeetingPointListFragment.PARAM_LATITUDE, 0) : 0;
                    double longitude = (extras != null) ? extras.getDouble(CreateMeetingPointListFragment.PARAM_LONGITUDE, 0) : 0;
                    long time = (extras != null) ? extras.getLong(CreateMeetingPointListFragment.PARAM_DATE, 0) : 0;
                    String description = (extras != null) ? extras.getString(CreateMeetingPointListFragment.PARAM_DESCRIPTION) : null;
                    String encodedKey = (extras != null) ? extras.getString(CreateMeetingPointListFragment.PARAM_ENCODED_KEY) : null;
                    String encodedUserKey = (extras != null) ? extras.getString(CreateMeetingPointListFragment.PARAM_ENCODED_USER_KEY) : null;
                    int iconType = (extras != null) ? extras.getInt(CreateMeetingPointListFragment.PARAM_ICON_TYPE) : 0;
                    List<String> participantsIds = (extras != null) ? extras.getStringArrayList(CreateMeetingPointListFragment.PARAM_PARTICIPANTS_IDS) : new ArrayList<String>();
                    List<String> participantsNames = (extras != null) ? extras.getStringArrayList(CreateMeetingPointListFragment.PARAM_PARTICIPANTS_NAMES) : new ArrayList<String>();
                    boolean isUpdate = (extras != null) ? extras.getBoolean(CreateMeetingPointListFragment.PARAM_UPDATE_MP, false) : false;
                    String markerId = (extras != null) ? extras.getString(CreateMeetingPointListFragment.PARAM_MARKER_ID) : "";
                    String address = (extras != null) ? extras.getString(CreateMeetingPointListFragment.PARAM_ADDRESS) : "";

                    // Update path: markerId came from updateMeetingPoint and selects the stored
                    // object. If no entry exists for it, nothing changes.
                    if (isUpdate) {
                        MeetingPointTO meetingPoint = meetingPointMap.get(markerId);

                        if (meetingPoint != null) {
                            // Fields are overwritten on the object already held in
                            // meetingPointMap, so every holder of that reference sees the edit;
                            // the encoded key stays unchanged.
                            meetingPoint.setIconType(iconType);
                            meetingPoint.setDate(time);
                            meetingPoint.setDescription(description);
                            meetingPoint.setLatitude(latitude);
                            meetingPoint.setLongitude(longitude);
                            meetingPoint.setEncodedUserKey(encodedUserKey);
                            meetingPoint.setListParticipantsIds(participantsIds);
                            meetingPoint.setListParticipantsNames(participantsNames);
                            meetingPoint.setAddress(address);

                            if (mActivityCallback != null) {
                                // After an edit the listener is passed null instead of the changed
                                // object.
                                mActivityCallback.updateMeetingPointList(null);
                            }

                            for (Marker marker: meetingPointMarkerList) {
                                if (marker.getId().equals(markerId)) {
                                    // The creator name comes from the friend lookup and is empty
                                    // when the user key matches no friend; a non-empty name adds
                                    // it to the marker title.
                                    Friend friend = DbLookup.getFriendById(getActivity(), meetingPoint.getEncodedUserKey());

                                    createMeetingPlaceMarker(meetingPoint, friend != null ? friend.getFriendName() : "", marker, true);

                                    break;
                                }
                            }
                        }
                    } else {
                        // Creation path: when the own-meeting-point limit is reached,
                        // hasHangoutLimit has already shown a snackbar and nothing is added.
                        if (hasHangoutLimit()) {
                            break;
                        }

                        MeetingPointTO meetingPoint = new MeetingPointTO();

                        // The encoded key is set only when creating; the update path keeps the
                        // existing one.
                        meetingPoint.setEncodedKey(encodedKey);
                        meetingPoint.setDate(time);
                        meetingPoint.setDescription(description);
                        meetingPoint.setEncodedUserKey(encodedUserKey);
                        meetingPoint.setLatitude(latitude);
                        meetingPoint.setLongitude(longitude);
                        meetingPoint.setIconType(iconType);
                        meetingPoint.setListParticipantsIds(participantsIds);
                        meetingPoint.setListParticipantsNames(participantsNames);
                        meetingPoint.setAddress(address);

                        if (mActivityCallback != null) {
                            mActivityCallback.updateMeetingPointList(meetingPoint);
                        }

                        // Passing no marker makes a new one and opens its info window; the empty
                        // creator leaves the title without a name.
                        createMeetingPlaceMarker(meetingPoint, "", null, true);
                    }
                } else {
                    // Cancelled or failed edit: move the dragged marker back to the pre-drag
                    // coordinates. After a long-click creation selectedMPMarker is null, so there
                    // is nothing to undo.
                    if (selectedMPMarker != null) {
                        selectedMPMarker.setPosition(new LatLng(selectedLatitude, selectedLongitude));
                    }
                }

                // Cleared so that a later result cannot move this marker again.
                selectedMPMarker = null;
                break;
            default:
                break;
        }
    }

    private void updateMap() {
        // Friend icons are refreshed only once the map is ready; positions are not touched.
        if (isMapReady()) {
            updateFriendMarkers();
        }
    }

    public void updateFriendMarkers() {
        // Reloads friends first, so a changed marker type in the database shows up as a new icon
        // on the next pass.
        mFriendMarkerTypeMap = DbLookup.getFriends(getActivity());

        Set<String> keySet = markerList.keySet();

        // Iterates over the keys without changing the map, so looking each marker up again by key
        // is fine.
        for (String key: keySet) {
            Marker marker = markerList.get(key);
            int mark = getMarker(key);
            int imageId = ImageAdapter.getMapMarkerId(mark);

            marker.setIcon(BitmapDescriptorFactory.fromResource(imageId));
        }
    }

    public void updateSelectedFriend(LiveTrackingDataTO tracking) {
        // Stores the friend, moves the camera to its coordinates and opens the info window of its
        // marker if one already exists.
        currSelectedFriend = tracking;

        Double lat = tracking.getLatitude();
        Double lng = tracking.getLongitude();

        animateToLocation(lat, lng, false);
        showInfoWindowOfSelectedMarker(tracking.getId());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-icons friend markers and then re-centres on the followed friend's last received
        // position.
        updateMap();

        // Restore selected tracking
        if (currSelectedFriend != null) {
            animateToLocation(currSelectedFriend.getLatitude(), currSelectedFriend.getLongitude(), false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected String getMapFragmentTag() {
        // Tag returned for the embedded map fragment of this screen.
        return "OVERVIEW_MAP_FRAGMENT_TAG";
    }

    /**
     * Example: an id missing from the friend map, a friend whose type is null, or an empty map all
     * give DEFAULT_MARKER (0); otherwise the friend's stored type is returned.
     */
    private int getMarker(String encodedKey) {
        int markerType = DEFAULT_MARKER;

        if (mFriendMarkerTypeMap != null && mFriendMarkerTypeMap.size() > 0) {
            Friend friend = mFriendMarkerTypeMap.get(encodedKey);

            if (friend != null) {
                Integer marker = friend.getMarkerType();

                if (marker != null) {
                    markerType = marker;
                }
            }
        }

        return markerType;
    }

    private void showInfoWindowOfSelectedMarker (String encodedKey) {
        // Does nothing if the friend has no marker yet, for example before the first updateMap.
        Marker marker = markerList.get(encodedKey);

        if (marker != null) {
            marker.showInfoWindow();
        }
    }

    public void clearMap() {
        // GoogleMap.clear removes every marker from the map, but only the friend marker index is
        // emptied here.
        if (isMapReady()) {
            _googleMap.clear();
        }

        markerList.clear();
    }

    /**
     * Adds or updates one marker per tracking entry; a null list is ignored. firstCall decides
     * whether the camera is fitted to all friends afterwards.
     */
    public void updateMap(List<LiveTrackingDataTO> mFriendDtoList, boolean firstCall) {
        if (mFriendDtoList == null) {
            return;
        }

        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        int anzLocations = 0;
        LatLng firstMarkerPos = null;

        for (LiveTrackingDataTO friendDto: mFriendDtoList) {
            MapMeMarkerDataContainer dataContainer = new MapMeMarkerDataContainer();

            // The data container is serialized to JSON and stored as the snippet, so the info
            // window gets type, colour, icon, image and status text through that string.
            dataContainer.setType(Constants.MARKER_TYPE_FRIEND);
            int type = getMarker(friendDto.getId());
            int imageId = ImageAdapter.getMapMarkerId(type);
            int bgColor = ImageAdapter.getMarkerColor(type);

            dataContainer.setBgColor(bgColor);
            dataContainer.setDrawableId(R.drawable.ic_person_white_24dp);

            Friend friend = mFriendMarkerTypeMap.get(friendDto.getId());

            if (friend != null && friend.getImageURL() != null && !friend.getImageURL().isEmpty()) {
                dataContainer.setImageUrl(friend.getImageURL());
            }

            String onlineStatus = Utility.getOnlineStatusText(getActivity(), friendDto);

            dataContainer.setRow2(onlineStatus);
            dataContainer.setRow3("");

            Location currLoc = getLastKnowLocation();
            String distanceToText = "";

            // Distance appears only when both the own location and an online friend are known.
            // Example: a formatted "350 m" gives a title of the name followed by " (350 m " plus
            // the localized "away" text and ")".
            if (currLoc != null && Utility.isOnline(friendDto)) {
                double dist = GpsUtility.getDistanceBetweenLocationsDouble(currLoc.getLatitude(), currLoc.getLongitude(), friendDto.getLatitude(), friendDto.getLongitude());
                String distText = Utility.formatDistanceFromMeterForUI(dist, new Units(getActivity()));

                if (!distText.isEmpty()) {
                    distanceToText = " (" + distText + " " + getActivity().getString(R.string.away) + ")";
                }
            }

            String title = friendDto.getName() + distanceToText;
            String snippet = "";

            // If serialization fails, the snippet stays empty and the marker is still drawn.
            try {
                snippet = Utility.getJson(dataContainer);
            }
            catch (Exception e) {
            }

            Marker _marker = markerList.get(friendDto.getId());

            if (_marker == null) {
                // Without a map the method returns right away, leaving later friends and the
                // camera fit undone.
                if (_googleMap == null) {
                    return;
                }

                _marker = _googleMap.addMarker(new MarkerOptions().position(new LatLng(friendDto.getLatitude(),
                                friendDto.getLongitude()))
                        .title(title).snippet(snippet)
                        .icon(BitmapDescriptorFactory
                                .fromResource(imageId)));

                // Set again on the map for each new marker; a click on any info window stops
                // following the selected friend.
                _googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        setSelecedFriend(null);
                    }
                });

                markerList.put(friendDto.getId(), _marker);
            }
            else {
                _marker.setPosition(new LatLng(friendDto.getLatitude(), friendDto.getLongitude()));
                _marker.setTitle(title);
                _marker.setSnippet(snippet);

                // An open info window does not pick up a new title or snippet by itself, so hiding
                // and showing it redraws it with the new text.
                if (_marker.isInfoWindowShown()) {
                    _marker.hideInfoWindow();
                    _marker.showInfoWindow();
                }
            }

            // Update selected friend
            if (currSelectedFriend != null && friendDto.getId().equals(currSelectedFriend.getId())) {
                // Keeps the followed friend pointing at the newest data and pans to its marker if
                // it has moved out of view.
                currSelectedFriend = friendDto;
                checkVisibility(_marker);
            }

            // After the loop, firstMarkerPos holds the last marker's position; it is used only
            // when there was exactly one location.
            anzLocations++;
            firstMarkerPos = _marker.getPosition();
            bounds.include(_marker.getPosition());
        }

        // The camera is fitted only on the first call with a non-empty list;
        // LatLngBounds.Builder.build throws IllegalStateException when no point was included, and
        // that leaves the camera unchanged.
        if (firstCall && !mFriendDtoList.isEmpty()) {
            try {
                LatLngBounds cBounds = bounds.build();

                // With two or more friends the position is dropped so only the bounds are passed;
                // with one friend its position is passed as well.
                if (anzLocations > 1) {
                    firstMarkerPos = null;
                }

                cameraUpdate(cBounds, firstMarkerPos);
            }
            catch (IllegalStateException e) {
            }
        }
    }

    private void checkVisibility(Marker friendMarker) {
        if (isMapReady()) {
            // Pans only when the marker lies outside the currently visible region, so a friend
            // still on screen does not move the camera.
            LatLngBounds bounds = _googleMap.getProjection().getVisibleRegion().latLngBounds;

            if (!bounds.contains(friendMarker.getPosition()) && friendMarker != null && friendMarker.getPosition() != null) {
                animateToLocation(friendMarker.getPosition().latitude, friendMarker.getPosition().longitude, false);
            }
        }
    }

    public void setSelecedFriend(LiveTrackingDataTO tracking) {
        // Passing null stops the camera from following any friend.
        currSelectedFriend = tracking;
    }

    @Override
    public void handleMyLocation() {
        super.handleMyLocation();
        // Centring on the own location ends friend following.
        setSelecedFriend(null);
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        if (latLng != null) {
            // A long click on the map opens the meeting point editor at that spot.
            createMeetingPoint(latLng.latitude, latLng.longitude);
        }
    }

    private void createMeetingPoint(double latitude, double longitude) {
        // Needs an account and room under the limit; only coordinates and update=false are sent,
        // and the result arrives in onActivityResult.
        if (!mActivityCallback.hasAccount() || hasHangoutLimit()) {
            return;
        }

        Intent intent = new Intent(getActivity(), CreateMeetingPointActivity.class);

        intent.putExtra(CreateMeetingPointListFragment.PARAM_LATITUDE, latitude);
        intent.putExtra(CreateMeetingPointListFragment.PARAM_LONGITUDE, longitude);
        intent.putExtra(CreateMeetingPointListFragment.PARAM_UPDATE_MP, false);
        startActivityForResult(intent, Activities.ACTIVITY_CREATE_MEETING_POINT);
    }

    private boolean hasHangoutLimit() {
        // If the purchase flag is set, no limit applies. Otherwise meeting points in
        // meetingPointMap whose creator key equals the own user id are counted. Example: 100 own
        // points gives true and a snackbar, 99 gives false. Only points with markers, that is
        // today or later, are counted.
        boolean hasUnlimited = SettingsFragment.hasInAppPurchaseNoAdvertising(getActivity());

        if (!hasUnlimited) {
            int countMP = 0;
            String userId = SettingsFragment.getUserId(getActivity());

            // Only get own hangouts
            for (Map.Entry<String, MeetingPointTO> entry : meetingPointMap.entrySet()) {
                MeetingPointTO meetingPoint = entry.getValue();

                if (userId.equals(meetingPoint.getEncodedUserKey())) {
                    ++countMP;
                }
            }

            if (countMP >= 100) {
                Utility.showSnackbar(getActivity(), R.string.max_anz_mp_reached, 0);
                return true;
            }
        }

        return false;
    }

    /**
     * Implemented by the host activity: hasAccount gates creating and editing, and
     * updateMeetingPointList receives a new meeting point, or null after an edit.
     */
    public interface OnMeetingPointCreatedListener {
        boolean hasAccount();
        void updateMeetingPointList(MeetingPointTO meetingPoint);
    }

    /**
     * Opens the editor with the dropped coordinates and the old values. markerId is sent along so
     * onActivityResult can find the stored object again.
     */
    private void updateMeetingPoint(double latitude, double longitude, MeetingPointTO meetingPointAlt, String markerId) {
        if (!mActivityCallback.hasAccount()) {
            return;
        }

        Intent intent = new Intent(getActivity(), CreateMeetingPointActivity.class);

        intent.putExtra(CreateMeetingPointListFragment.PARAM_LATITUDE, latitude);
        intent.putExtra(CreateMeetingPointListFragment.PARAM_LONGITUDE, longitude);
        intent.putExtra(CreateMeetingPointListFragment.PARAM_DATE, meetingPointAlt.getDate());
        intent.putExtra(CreateMeetingPointListFragment.PARAM_DESCRIPTION, meetingPointAlt.getDescription());
        intent.putExtra(CreateMeetingPointListFragment.PARAM_ENCODED_KEY, meetingPointAlt.getEncodedKey());
        intent.putExtra(CreateMeetingPointListFragment.PARAM_ICON_TYPE, meetingPointAlt.getIconType());
        intent.putStringArrayListExtra(CreateMeetingPointListFragment.PARAM_PARTICIPANTS_IDS, (ArrayList)meetingPointAlt.getListParticipantsIds());
        intent.putStringArrayListExtra(CreateMeetingPointListFragment.PARAM_PARTICIPANTS_NAMES, (ArrayList)meetingPointAlt.getListParticipantsNames());
        intent.putExtra(CreateMeetingPointListFragment.PARAM_UPDATE_MP, true);
        intent.putExtra(CreateMeetingPointListFragment.PARAM_MARKER_ID, markerId);
        startActivityForResult(intent, Activities.ACTIVITY_CREATE_MEETING_POINT);
    }

    public void setMyLocationEnabled() {
        super.setMyLocationEnabled();
    }

    /**
     * With a null marker it creates a new one, appends it to the list and opens its info window
     * only if showInfoWindow is set; with an existing marker it updates title, snippet and icon in
     * place. In both cases the data is stored under the marker id.
     */
    private void createMeetingPlaceMarker(MeetingPointTO meetingPoint, String creator, Marker marker, boolean showInfoWindow) {
        MapMeMarkerDataContainer dataContainer = new MapMeMarkerDataContainer();

        dataContainer.setType(Constants.MARKER_TYPE_HANGOUT);
        dataContainer.setDrawableId(MeetingPointImageAdapter.getMapMarkerId(meetingPoint.getIconType()));
        dataContainer.setRow2(meetingPoint.getDescription());
        dataContainer.setRow3(meetingPoint.getAddress());

        // The title starts with the formatted date and time and then gets the distance and, for
        // other users' points, the creator's name.
        String dateTimeText = Utility.formatDateTime(getActivity(), meetingPoint.getDate());
        Location currLoc = getLastKnowLocation();
        String distanceToText = "";

        if (currLoc != null) {
            double dist = GpsUtility.getDistanceBetweenLocationsDouble(meetingPoint.getLatitude(), meetingPoint.getLongitude(),
                    currLoc.getLatitude(), currLoc.getLongitude());
            String distText = Utility.formatDistanceFromMeterForUI(dist, new Units(getActivity()));

            if (!distText.isEmpty()) {
                distanceToText = " (" + distText + " " + getActivity().getString(R.string.away) + ")";
            }
        }

        String title = dateTimeText;

        // A non-empty creator only switches the name on; the name shown is looked up again by the
        // meeting point's user key.
        if (creator != null && !creator.isEmpty()) {
            Friend friend = DbLookup.getFriendById(getActivity(), meetingPoint.getEncodedUserKey());
            title += distanceToText + " (" + friend.getFriendName() + ")";
        } else {
            title += distanceToText;
        }

        Marker _marker = marker;
        String snippet = "";

        try {
            snippet = Utility.getJson(dataContainer);
        }
        catch (Exception e) {
        }

        if (_marker == null) {
            // Without a map no marker is created and nothing is recorded.
            if (_googleMap == null) {
                return;
            }

            _marker = _googleMap.addMarker(new MarkerOptions().position(new LatLng(meetingPoint.getLatitude(),
                            meetingPoint.getLongitude()))
                    .title(title).snippet(snippet)
                    .icon(BitmapDescriptorFactory
                            .fromResource(MeetingPointImageAdapter.getMapMarkerId(meetingPoint.getIconType()))));

            if (showInfoWindow) {
                _marker.showInfoWindow();
            }
        }
        else {
            _marker.setTitle(title);
            _marker.setSnippet(snippet);
            _marker.setIcon(BitmapDescriptorFactory.fromResource(MeetingPointImageAdapter.getMapMarkerId(meetingPoint.getIconType())));

            if (_marker != null && _marker.isInfoWindowShown()) {
                _marker.hideInfoWindow();
                _marker.showInfoWindow();
            }
        }

        // Meeting point markers are made draggable; dragging one starts an edit through
        // onMarkerDragEnd.
        _marker.setDraggable(true);
        if (marker == null) {
            meetingPointMarkerList.add(_marker);
        }
        meetingPointMap.put(_marker.getId(), meetingPoint);
    }

    /**
     * Replaces every meeting point marker: old markers are removed and both collections emptied
     * before the new list is drawn without opening info windows.
     */
    public void updateMeetingPoints(List<MeetingPointTO> meetingPointList) {
        // Remove old List of MeetingPoints
        for (Marker mpMarker: meetingPointMarkerList) {
            mpMarker.remove();
        }

        meetingPointMarkerList.clear();
        meetingPointMap.clear();

        String myUserName = SettingsFragment.getPreferencesUsername(getActivity());
        SettingsFragment.getUserId(getActivity());
        Map<String, Friend> friendsMap = DbLookup.getFriends(getActivity());

        for (MeetingPointTO meetingPointTO: meetingPointList) {
            // Do not show creator for my own MPs
            String creator = "";
            Friend friend = friendsMap.get(meetingPointTO.getEncodedUserKey());

            // Own meeting points are recognised by comparing the friend name with the stored
            // username, and then get no creator name.
            if (friend != null && !myUserName.equals(friend.getFriendName())) {
                creator = friend.getFriendName();
            }

            // Past meeting points get no marker and therefore are not in meetingPointMap either.
            if (DateUtils.isTodayOrFuture(meetingPointTO.getDate())) {
                createMeetingPlaceMarker(meetingPointTO, creator, null, false);
            }
        }
    }

    /**
     * Moves the camera to the coordinates and opens the info window of the first marker with
     * exactly those coordinates and the description in its snippet.
     */
    public void animateToMeetingPoint(String description, Double latitude, Double longitude) {
        animateToLocation(latitude, longitude, false);

        for (Marker meetingPointMarker: meetingPointMarkerList) {
            LatLng latlng = meetingPointMarker.getPosition();

            if (latlng != null &&
                    latlng.latitude == latitude &&
                    latlng.longitude == longitude &&
                    meetingPointMarker.getSnippet().contains(description)) {
                if (!meetingPointMarker.isInfoWindowShown()) {
                    meetingPointMarker.showInfoWindow();
                }

                break;
            }
        }

        // Stops friend following so that onResume does not move the camera back to a friend.
        currSelectedFriend = null;
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Store location of Marker and restore if not successful
        selectedMPMarker = marker;

        if (marker.getPosition() != null) {
            MeetingPointTO meetingPointTO = meetingPointMap.get(marker.getId());
            selectedLatitude = meetingPointTO.getLatitude();
            selectedLongitude = meetingPointTO.getLongitude();

            updateMeetingPoint(marker.getPosition().latitude, marker.getPosition().longitude, meetingPointTO, marker.getId());
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        setSelecedFriend(null);
    }
}

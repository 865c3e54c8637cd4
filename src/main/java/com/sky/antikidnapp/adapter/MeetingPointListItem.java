/*
 * Holds the data for one meeting point row and orders items by meeting time. Fields are set
 * through the constructor or the setters and read by MeetingPointListAdapter, where a negative
 * time or distance hides that value, the marker type picks the icon and the enabled flag decides
 * whether the row can be clicked.
 */
package com.sky.antikidnapp.adapter;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class MeetingPointListItem implements Comparable<MeetingPointListItem> {
	private String mId;

	private long mTimeMillis;

	/**
	 * A negative value makes the list row hide its distance.
	 */
	private double mDistanceToInMeter;

	/**
	 * Starts true, so each new item is clickable until setEnabled(false) is called.
	 */
	private boolean _selectable = true;
	private String mDescription;
	private String mOwnerName;
	private String mAddress;
	private String mOwnerId;
	private LatLng mLocation;
    /**
     * Position used with MeetingPointImageAdapter.getMapMarkerId; values outside 0 to 110 show the
     * beer icon.
     */
    private int mMarkerType = 0;
	/**
	 * Stored by reference, without a copy, in the constructor and setter alike.
	 */
	private List<String> mParticipants;
	private double mLatitude;
	private double mLongitude;


	/**********************************************************************************
	 * Constructor
	 **********************************************************************************/
	public MeetingPointListItem(String id, String descriprion, String address, String ownerId, String ownerName,
								long timeMillis, LatLng location, int markerType, List<String> particpants,
								double distanceToMeter, double latitude, double longitude) {
		this.mId = id;
		this.mDescription = descriprion;
		this.mAddress = address;
		this.mOwnerId = ownerId;
		this.mOwnerName = ownerName;
		this.mTimeMillis = timeMillis;
		// The LatLng and the separate latitude and longitude fields are set independently, and
		// nothing here keeps them in step.
		this.mLocation = location;
		this.mMarkerType = markerType;
		this.mParticipants = particpants;
		this.mDistanceToInMeter = distanceToMeter;
		this.mLatitude = latitude;
		this.mLongitude = longitude;
	}

	/**********************************************************************************
	 * Getter and Setter
	 **********************************************************************************/
	public boolean isEnabled() {
		return _selectable;
	}
	
	public void setEnabled(boolean enabled) {
		_selectable = enabled;
	}

	public String getId() {
		return mId;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getOwnerName() {
		return mOwnerName;
	}

	public void setOwnerName(String mOwnerName) {
		this.mOwnerName = mOwnerName;
	}

	public long getTimeMillis() {
		return mTimeMillis;
	}

	public void setTimeMillis(long mTimeMillis) {
		this.mTimeMillis = mTimeMillis;
	}

	public LatLng getLocation() {
		return mLocation;
	}

	public void setLocation(LatLng mLocation) {
		this.mLocation = mLocation;
	}

	public int getMarkerType() {
		return mMarkerType;
	}

	public void setMarkerType(int mMarkerType) {
		this.mMarkerType = mMarkerType;
	}
	
	public double getDistanceToInMeter() {
		return mDistanceToInMeter;
	}

	public void setDistanceToInMeter(double distanceToMeter) {
		this.mDistanceToInMeter = distanceToMeter;
	}

	public List<String> getParticipants() {
		return mParticipants;
	}

	public void setParticipants(List<String> particpants) {
		this.mParticipants = particpants;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String mAddress) {
		this.mAddress = mAddress;
	}

    public String getOwnerId() {
        return mOwnerId;
    }

    public void setOwnerId(String mOwnerId) {
        this.mOwnerId = mOwnerId;
    }

    /**********************************************************************************
	 * Sort Methods
	 **********************************************************************************/
    @Override
    public int compareTo(MeetingPointListItem listItem) {
        // A null argument throws IllegalArgumentException instead of being sorted first or last.
        if (listItem == null)
            throw new IllegalArgumentException();

        // Sorts ascending by time: an item at 1000 ms against one at 2000 ms gives -1, the reverse
        // gives 1, and equal times give 0.
        return (this.getTimeMillis() > listItem.getTimeMillis() ?
                    1 : (this.getTimeMillis() < listItem.getTimeMillis() ? -1 : 0));
    }
}

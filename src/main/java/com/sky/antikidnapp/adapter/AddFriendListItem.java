/*
 * One friend in the friends list: status, distance, marker and position. Items sort by descending
 * sort order, so the friend with the highest value (the one who came online last) stands on top.
 */
package com.sky.antikidnapp.adapter;

public class AddFriendListItem implements Comparable<AddFriendListItem> {
	private String mId;
	private String mName;
	private double mDistanceToInMeter;
	private boolean mOnline;
	private int mMarkerType;
	private String mImageUrl;
	private int mSortOrder;
	private long mTime;
	private double mLatitude;
	private double mLongitude;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public double getDistanceToInMeter() {
		return mDistanceToInMeter;
	}

	public void setDistanceToInMeter(double distanceToInMeter) {
		this.mDistanceToInMeter = distanceToInMeter;
	}

	public boolean isOnline() {
		return mOnline;
	}

	public void setOnline(boolean online) {
		this.mOnline = online;
	}

	public int getMarkerType() {
		return mMarkerType;
	}

	public void setMarkerType(int markerType) {
		this.mMarkerType = markerType;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	public int getSortOrder() {
		return mSortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.mSortOrder = sortOrder;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		this.mTime = time;
	}

	public void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}

	@Override
	public int compareTo(AddFriendListItem listItem) {
		// higher sort order first
		return Integer.compare(listItem.getSortOrder(), getSortOrder());
	}
}

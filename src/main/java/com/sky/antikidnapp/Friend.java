/*
 * Holds one friend's name, id, image URL, marker type, follow-mode flag and sort order, each set
 * through a plain setter. The natural ordering is by friend name, using case-sensitive String
 * comparison.
 */
package com.sky.antikidnapp;

public class Friend implements Comparable<Friend> {
	private String friendName;
	private String friendId;
	private String imageURL;
	private int markerType;
	private boolean allowFollowMode;
	private int sortOrder;

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public int getMarkerType() {
		return markerType;
	}

	public void setMarkerType(int markerType) {
		this.markerType = markerType;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public boolean isAllowFollowMode() {
		return allowFollowMode;
	}

	public void setAllowFollowMode(boolean allowFollowMode) {
		this.allowFollowMode = allowFollowMode;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public int compareTo(Friend another) {

		// A null argument raises IllegalArgumentException; a null name on either side instead
		// raises NullPointerException from String.compareTo.
		if (another == null) {
			throw new IllegalArgumentException();
		}
		return this.getFriendName().compareTo(another.getFriendName());
	}
}

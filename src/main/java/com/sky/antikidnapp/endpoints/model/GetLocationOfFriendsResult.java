package com.sky.antikidnapp.endpoints.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for GetLocationOfFriendsResult.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the mapMeAPI.
 * </p>
 *
 */
public final class GetLocationOfFriendsResult extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private List<LiveTrackingDataTO> liveTrackingDataTOList;
	static {
		// references the list element type so the class is kept
		Data.nullOf(LiveTrackingDataTO.class);
	}

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Boolean success;

	/**
	 * @return value or {@code null} for none
	 */
	public java.util.List<LiveTrackingDataTO> getLiveTrackingDataTOList() {
		return liveTrackingDataTOList;
	}

	/**
	 * @param liveTrackingDataTOList liveTrackingDataTOList or {@code null} for none
	 */
	public GetLocationOfFriendsResult setLiveTrackingDataTOList(java.util.List<LiveTrackingDataTO> liveTrackingDataTOList) {
		this.liveTrackingDataTOList = liveTrackingDataTOList;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Boolean getSuccess() {
		return success;
	}

	/**
	 * @param success success or {@code null} for none
	 */
	public GetLocationOfFriendsResult setSuccess(Boolean success) {
		this.success = success;
		return this;
	}

	@Override
	public GetLocationOfFriendsResult set(String fieldName, Object value) {
		return (GetLocationOfFriendsResult) super.set(fieldName, value);
	}

	@Override
	public GetLocationOfFriendsResult clone() {
		return (GetLocationOfFriendsResult) super.clone();
	}

}

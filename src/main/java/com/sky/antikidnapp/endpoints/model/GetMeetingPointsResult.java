package com.sky.antikidnapp.endpoints.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for GetMeetingPointsResult.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the mapMeAPI.
 * </p>
 *
 */
public final class GetMeetingPointsResult extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private List<MeetingPointTO> meetingPointList;

	/**
	 * @return value or {@code null} for none
	 */
	public List<MeetingPointTO> getMeetingPointList() {
		return meetingPointList;
	}

	/**
	 * @param meetingPointList meetingPointList or {@code null} for none
	 */
	public GetMeetingPointsResult setMeetingPointList(List<MeetingPointTO> meetingPointList) {
		this.meetingPointList = meetingPointList;
		return this;
	}

	@Override
	public GetMeetingPointsResult set(String fieldName, Object value) {
		return (GetMeetingPointsResult) super.set(fieldName, value);
	}

	@Override
	public GetMeetingPointsResult clone() {
		return (GetMeetingPointsResult) super.clone();
	}

}

package com.sky.antikidnapp.endpoints.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for MeetingPointTO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the mapMeAPI.
 * </p>
 *
 */
public final class MeetingPointTO extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String address;

	/**
	 * The value may be {@code null}.
	 */
	@JsonString
	@Key
	private Long date;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String description;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String encodedKey;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String encodedUserKey;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Integer iconType;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Double latitude;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private List<String> listParticipantsIds;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private List<String> listParticipantsNames;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Double longitude;

	/**
	 * @return value or {@code null} for none
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address address or {@code null} for none
	 */
	public MeetingPointTO setAddress(String address) {
		this.address = address;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Long getDate() {
		return date;
	}

	/**
	 * @param date date or {@code null} for none
	 */
	public MeetingPointTO setDate(Long date) {
		this.date = date;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description description or {@code null} for none
	 */
	public MeetingPointTO setDescription(String description) {
		this.description = description;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getEncodedKey() {
		return encodedKey;
	}

	/**
	 * @param encodedKey encodedKey or {@code null} for none
	 */
	public MeetingPointTO setEncodedKey(String encodedKey) {
		this.encodedKey = encodedKey;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getEncodedUserKey() {
		return encodedUserKey;
	}

	/**
	 * @param encodedUserKey encodedUserKey or {@code null} for none
	 */
	public MeetingPointTO setEncodedUserKey(String encodedUserKey) {
		this.encodedUserKey = encodedUserKey;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Integer getIconType() {
		return iconType;
	}

	/**
	 * @param iconType iconType or {@code null} for none
	 */
	public MeetingPointTO setIconType(Integer iconType) {
		this.iconType = iconType;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude latitude or {@code null} for none
	 */
	public MeetingPointTO setLatitude(Double latitude) {
		this.latitude = latitude;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public List<String> getListParticipantsIds() {
		return listParticipantsIds;
	}

	/**
	 * @param listParticipantsIds listParticipantsIds or {@code null} for none
	 */
	public MeetingPointTO setListParticipantsIds(List<String> listParticipantsIds) {
		this.listParticipantsIds = listParticipantsIds;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public List<String> getListParticipantsNames() {
		return listParticipantsNames;
	}

	/**
	 * @param listParticipantsNames listParticipantsNames or {@code null} for none
	 */
	public MeetingPointTO setListParticipantsNames(List<String> listParticipantsNames) {
		this.listParticipantsNames = listParticipantsNames;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Double getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude longitude or {@code null} for none
	 */
	public MeetingPointTO setLongitude(Double longitude) {
		this.longitude = longitude;
		return this;
	}

	@Override
	public MeetingPointTO set(String fieldName, Object value) {
		return (MeetingPointTO) super.set(fieldName, value);
	}

	@Override
	public MeetingPointTO clone() {
		return (MeetingPointTO) super.clone();
	}

}

package com.sky.antikidnapp.endpoints.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for LocationUpdate.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the mapMeAPI.
 * </p>
 *
 */
public final class LocationUpdate extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private List<String> filterUserIdList;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Double latitude;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Double longitude;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Integer status;

	/**
	 * The value may be {@code null}.
	 */
	@JsonString
	@Key
	private Long time;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Integer updateInterval;

	/**
	 * @return value or {@code null} for none
	 */
	public List<String> getFilterUserIdList() {
		return filterUserIdList;
	}

	/**
	 * @param filterUserIdList filterUserIdList or {@code null} for none
	 */
	public LocationUpdate setFilterUserIdList(List<String> filterUserIdList) {
		this.filterUserIdList = filterUserIdList;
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
	public LocationUpdate setLatitude(Double latitude) {
		this.latitude = latitude;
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
	public LocationUpdate setLongitude(Double longitude) {
		this.longitude = longitude;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Integer getStatus() {
		return status;
	}

	/**
	 * @param status status or {@code null} for none
	 */
	public LocationUpdate setStatus(Integer status) {
		this.status = status;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Long getTime() {
		return time;
	}

	/**
	 * @param time time or {@code null} for none
	 */
	public LocationUpdate setTime(Long time) {
		this.time = time;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Integer getUpdateInterval() {
		return updateInterval;
	}

	/**
	 * @param updateInterval updateInterval or {@code null} for none
	 */
	public LocationUpdate setUpdateInterval(Integer updateInterval) {
		this.updateInterval = updateInterval;
		return this;
	}

	@Override
	public LocationUpdate set(String fieldName, Object value) {
		return (LocationUpdate) super.set(fieldName, value);
	}

	@Override
	public LocationUpdate clone() {
		return (LocationUpdate) super.clone();
	}

}

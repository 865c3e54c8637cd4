package com.sky.antikidnapp.endpoints.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for LiveTrackingDataTO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the mapMeAPI.
 * </p>
 *
 */
public final class LiveTrackingDataTO extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String id;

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
	private String name;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Boolean online;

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
	public String getId() {
		return id;
	}

	/**
	 * @param id id or {@code null} for none
	 */
	public LiveTrackingDataTO setId(String id) {
		this.id = id;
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
	public LiveTrackingDataTO setLatitude(Double latitude) {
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
	public LiveTrackingDataTO setLongitude(Double longitude) {
		this.longitude = longitude;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name name or {@code null} for none
	 */
	public LiveTrackingDataTO setName(String name) {
		this.name = name;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Boolean getOnline() {
		return online;
	}

	/**
	 * @param online online or {@code null} for none
	 */
	public LiveTrackingDataTO setOnline(Boolean online) {
		this.online = online;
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
	public LiveTrackingDataTO setTime(Long time) {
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
	public LiveTrackingDataTO setUpdateInterval(Integer updateInterval) {
		this.updateInterval = updateInterval;
		return this;
	}

	@Override
	public LiveTrackingDataTO set(String fieldName, Object value) {
		return (LiveTrackingDataTO) super.set(fieldName, value);
	}

	@Override
	public LiveTrackingDataTO clone() {
		return (LiveTrackingDataTO) super.clone();
	}

}

package com.sky.antikidnapp.endpoints.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for GCMRegToken.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the mapMeAPI.
 * </p>
 *
 */
public final class GCMRegToken extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String gcmRegToken;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String isoCountryCode;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Integer type;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String uniqueDeviceId;

	/**
	 * @return value or {@code null} for none
	 */
	public String getGcmRegToken() {
		return gcmRegToken;
	}

	/**
	 * @param gcmRegToken gcmRegToken or {@code null} for none
	 */
	public GCMRegToken setGcmRegToken(String gcmRegToken) {
		this.gcmRegToken = gcmRegToken;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getIsoCountryCode() {
		return isoCountryCode;
	}

	/**
	 * @param isoCountryCode isoCountryCode or {@code null} for none
	 */
	public GCMRegToken setIsoCountryCode(String isoCountryCode) {
		this.isoCountryCode = isoCountryCode;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * @param type type or {@code null} for none
	 */
	public GCMRegToken setType(Integer type) {
		this.type = type;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getUniqueDeviceId() {
		return uniqueDeviceId;
	}

	/**
	 * @param uniqueDeviceId uniqueDeviceId or {@code null} for none
	 */
	public GCMRegToken setUniqueDeviceId(String uniqueDeviceId) {
		this.uniqueDeviceId = uniqueDeviceId;
		return this;
	}

	@Override
	public GCMRegToken set(String fieldName, Object value) {
		return (GCMRegToken) super.set(fieldName, value);
	}

	@Override
	public GCMRegToken clone() {
		return (GCMRegToken) super.clone();
	}

}

package com.sky.antikidnapp.endpoints.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for MapMeResultTO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the mapMeAPI.
 * </p>
 *
 */
public final class MapMeResultTO extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String error;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String message;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Integer resultCode;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Boolean success;

	/**
	 * @return value or {@code null} for none
	 */
	public String getError() {
		return error;
	}

	/**
	 * @param error error or {@code null} for none
	 */
	public MapMeResultTO setError(String error) {
		this.error = error;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message message or {@code null} for none
	 */
	public MapMeResultTO setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Integer getResultCode() {
		return resultCode;
	}

	/**
	 * @param resultCode resultCode or {@code null} for none
	 */
	public MapMeResultTO setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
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
	public MapMeResultTO setSuccess(Boolean success) {
		this.success = success;
		return this;
	}

	@Override
	public MapMeResultTO set(String fieldName, Object value) {
		return (MapMeResultTO) super.set(fieldName, value);
	}

	@Override
	public MapMeResultTO clone() {
		return (MapMeResultTO) super.clone();
	}

}

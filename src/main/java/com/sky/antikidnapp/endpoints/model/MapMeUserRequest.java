package com.sky.antikidnapp.endpoints.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for MapMeUserRequest.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the mapMeAPI.
 * </p>
 *
 */
public final class MapMeUserRequest extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String sharedPassword;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String username;

	/**
	 * @return value or {@code null} for none
	 */
	public String getSharedPassword() {
		return sharedPassword;
	}

	/**
	 * @param sharedPassword sharedPassword or {@code null} for none
	 */
	public MapMeUserRequest setSharedPassword(String sharedPassword) {
		this.sharedPassword = sharedPassword;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username username or {@code null} for none
	 */
	public MapMeUserRequest setUsername(String username) {
		this.username = username;
		return this;
	}

	@Override
	public MapMeUserRequest set(String fieldName, Object value) {
		return (MapMeUserRequest) super.set(fieldName, value);
	}

	@Override
	public MapMeUserRequest clone() {
		return (MapMeUserRequest) super.clone();
	}

}

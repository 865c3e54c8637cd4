package com.sky.antikidnapp.endpoints.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * Model definition for MapMeUserTO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the mapMeAPI.
 * </p>
 *
 */
public final class MapMeUserTO extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private List<MapMeFriendTO> friendList;
	static {
		// references the list element type so the class is kept
		Data.nullOf(MapMeFriendTO.class);
	}

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String imageUrl;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String sharedPassword;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Integer status;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String userId;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String username;

	/**
	 * @return value or {@code null} for none
	 */
	public java.util.List<MapMeFriendTO> getFriendList() {
		return friendList;
	}

	/**
	 * @param friendList friendList or {@code null} for none
	 */
	public MapMeUserTO setFriendList(java.util.List<MapMeFriendTO> friendList) {
		this.friendList = friendList;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl imageUrl or {@code null} for none
	 */
	public MapMeUserTO setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getSharedPassword() {
		return sharedPassword;
	}

	/**
	 * @param sharedPassword sharedPassword or {@code null} for none
	 */
	public MapMeUserTO setSharedPassword(String sharedPassword) {
		this.sharedPassword = sharedPassword;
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
	public MapMeUserTO setStatus(Integer status) {
		this.status = status;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId userId or {@code null} for none
	 */
	public MapMeUserTO setUserId(String userId) {
		this.userId = userId;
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
	public MapMeUserTO setUsername(String username) {
		this.username = username;
		return this;
	}

	@Override
	public MapMeUserTO set(String fieldName, Object value) {
		return (MapMeUserTO) super.set(fieldName, value);
	}

	@Override
	public MapMeUserTO clone() {
		return (MapMeUserTO) super.clone();
	}

}

package com.sky.antikidnapp.endpoints.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Model definition for MapMeFriendTO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the mapMeAPI.
 * </p>
 *
 */
public final class MapMeFriendTO extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String id;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String imageUrl;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private Integer markerType;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String name;

	/**
	 * @return value or {@code null} for none
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id id or {@code null} for none
	 */
	public MapMeFriendTO setId(String id) {
		this.id = id;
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
	public MapMeFriendTO setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}

	/**
	 * @return value or {@code null} for none
	 */
	public Integer getMarkerType() {
		return markerType;
	}

	/**
	 * @param markerType markerType or {@code null} for none
	 */
	public MapMeFriendTO setMarkerType(Integer markerType) {
		this.markerType = markerType;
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
	public MapMeFriendTO setName(String name) {
		this.name = name;
		return this;
	}

	@Override
	public MapMeFriendTO set(String fieldName, Object value) {
		return (MapMeFriendTO) super.set(fieldName, value);
	}

	@Override
	public MapMeFriendTO clone() {
		return (MapMeFriendTO) super.clone();
	}

}

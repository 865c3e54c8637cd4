package com.sky.antikidnapp.endpoints.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Base64;
import com.google.api.client.util.Key;

/**
 * Model definition for ProfileImageTO.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the mapMeAPI.
 * </p>
 *
 */
public final class ProfileImageTO extends GenericJson {

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String data;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String imageUrl;

	/**
	 * The value may be {@code null}.
	 */
	@Key
	private String message;

	/**
	 * @return value or {@code null} for none
	 */
	public String getData() {
		return data;
	}

	/**
	 * @return the decoded contents of {@link #getData()}, or {@code null} for none
	 */
	public byte[] decodeData() {
		return Base64.decodeBase64(data);
	}

	/**
	 * @param data data or {@code null} for none
	 */
	public ProfileImageTO setData(String data) {
		this.data = data;
		return this;
	}

	/**
	 * @param data byte[] or {@code null} for none
	 */
	public ProfileImageTO encodeData(byte[] data) {
		this.data = Base64.encodeBase64URLSafeString(data);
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
	public ProfileImageTO setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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
	public ProfileImageTO setMessage(String message) {
		this.message = message;
		return this;
	}

	@Override
	public ProfileImageTO set(String fieldName, Object value) {
		return (ProfileImageTO) super.set(fieldName, value);
	}

	@Override
	public ProfileImageTO clone() {
		return (ProfileImageTO) super.clone();
	}

}

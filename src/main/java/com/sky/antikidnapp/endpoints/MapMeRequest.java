package com.sky.antikidnapp.endpoints;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;

/**
 * MapMe request.
 *
 * @param <T> the type of the response object
 */
public abstract class MapMeRequest<T> extends AbstractGoogleJsonClientRequest<T> {

	/**
	 * @param client       Google client
	 * @param requestMethod  request method
	 * @param uriTemplate URI template for the path relative to the base URL
	 * @param content     http content
	 * @param responseClass response class
	 */
	public MapMeRequest(MapMe client, String requestMethod, java.lang.String uriTemplate, Object content, java.lang.Class<T> responseClass) {
		super(client, requestMethod, uriTemplate, content, responseClass);
	}

	/** Data format for the response. */
	@com.google.api.client.util.Key
	private java.lang.String alt;

	/** Selector specifying which fields to include in a partial response. */
	@com.google.api.client.util.Key
	private java.lang.String fields;

	/** API key. */
	@com.google.api.client.util.Key
	private java.lang.String key;

	/** OAuth 2.0 token for the current user. */
	@com.google.api.client.util.Key("oauth_token")
	private java.lang.String oauthToken;

	/** Returns response with indentations and line breaks. */
	@com.google.api.client.util.Key
	private java.lang.Boolean prettyPrint;

	/** Available to use for quota purposes for server-side applications. */
	@com.google.api.client.util.Key
	private java.lang.String quotaUser;

	/** IP address of the site where the request originates. */
	@com.google.api.client.util.Key
	private java.lang.String userIp;

	/** Data format for the response. */
	public java.lang.String getAlt() {
		return alt;
	}

	public MapMeRequest<T> setAlt(java.lang.String alt) {
		this.alt = alt;
		return this;
	}

	/** Selector specifying which fields to include in a partial response. */
	public java.lang.String getFields() {
		return fields;
	}

	public MapMeRequest<T> setFields(java.lang.String fields) {
		this.fields = fields;
		return this;
	}

	/** API key. */
	public java.lang.String getKey() {
		return key;
	}

	public MapMeRequest<T> setKey(java.lang.String key) {
		this.key = key;
		return this;
	}

	/** OAuth 2.0 token for the current user. */
	public java.lang.String getOauthToken() {
		return oauthToken;
	}

	public MapMeRequest<T> setOauthToken(java.lang.String oauthToken) {
		this.oauthToken = oauthToken;
		return this;
	}

	/** Returns response with indentations and line breaks. */
	public java.lang.Boolean getPrettyPrint() {
		return prettyPrint;
	}

	public MapMeRequest<T> setPrettyPrint(java.lang.Boolean prettyPrint) {
		this.prettyPrint = prettyPrint;
		return this;
	}

	/** Available to use for quota purposes for server-side applications. */
	public java.lang.String getQuotaUser() {
		return quotaUser;
	}

	public MapMeRequest<T> setQuotaUser(java.lang.String quotaUser) {
		this.quotaUser = quotaUser;
		return this;
	}

	/** IP address of the site where the request originates. */
	public java.lang.String getUserIp() {
		return userIp;
	}

	public MapMeRequest<T> setUserIp(java.lang.String userIp) {
		this.userIp = userIp;
		return this;
	}

	@Override
	public final MapMe getAbstractGoogleClient() {
		return (MapMe) super.getAbstractGoogleClient();
	}

	@Override
	public MapMeRequest<T> setDisableGZipContent(boolean disableGZipContent) {
		return (MapMeRequest<T>) super.setDisableGZipContent(disableGZipContent);
	}

	@Override
	public MapMeRequest<T> setRequestHeaders(HttpHeaders headers) {
		return (MapMeRequest<T>) super.setRequestHeaders(headers);
	}

	@Override
	public MapMeRequest<T> set(String parameterName, Object value) {
		return (MapMeRequest<T>) super.set(parameterName, value);
	}


}

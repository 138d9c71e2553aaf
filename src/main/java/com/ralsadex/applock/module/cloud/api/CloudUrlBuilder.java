package com.ralsadex.applock.module.cloud.api;

import android.net.Uri;

import java.net.URI;
import java.net.URISyntaxException;

public class CloudUrlBuilder {

	/**
	 * Mutable and read at each create() call, so changing it affects only builders made
	 * afterwards.
	 */
	public static String host = "api.backend.example";
	
	private Uri.Builder builder;
	
	/**
	 * Subclasses can pick another scheme or authority; create() always uses https and the current
	 * static host.
	 */
	protected CloudUrlBuilder(String scheme, String authority) {
		builder = new Uri.Builder();
		builder.scheme(scheme).authority(authority);
	}
	
	public static CloudUrlBuilder create() {
		return new CloudUrlBuilder("https", host);
	}
	
	/**
	 * Each with* call appends one path segment in call order, so the call sequence decides the URL
	 * layout.
	 */
	public CloudUrlBuilder withVersion() {
		builder.appendPath("v1.0");
		return this;
	}
	
	public CloudUrlBuilder withApi() {
		builder.appendPath("api");
		return this;
	}
	
	public CloudUrlBuilder withAppLock() {
		builder.appendPath("applock");
		return this;
	}
	
	public CloudUrlBuilder withPath(String path) {
		builder.appendPath(path);
		return this;
	}
	
	public Uri build() {
		return builder.build();
	}
	
	/**
	 * Returns null when the built string is not a valid java.net.URI, so callers must check for
	 * null.
	 */
	public URI toJavaUri() {
		URI uri = null;
		try {
			uri = new URI(build().toString());
		} catch (URISyntaxException e) {
		}
		return uri;
	}
	
}

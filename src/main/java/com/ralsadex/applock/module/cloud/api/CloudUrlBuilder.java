/*
 * Builds cloud API URLs: create() starts an Android Uri.Builder from the static scheme and host,
 * the with* methods append path segments in the order they are called, and build() or toJavaUri()
 * give the result. setServer() can overwrite the static scheme and host from manifest meta-data,
 * so it has to run before create() for the new server to apply; builders made earlier keep the
 * authority they started with.
 */
package com.ralsadex.applock.module.cloud.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URI;
import java.net.URISyntaxException;

public class CloudUrlBuilder {

	public static String host = "api.backend.example";

	public static String scheme = "https";
	
	private Uri.Builder builder;
	
	/**
	 * Subclasses can pick another scheme or authority; create() uses the current static scheme and
	 * host.
	 */
	protected CloudUrlBuilder(String scheme, String authority) {
		builder = new Uri.Builder();
		// encodedAuthority takes the string as given, so a host with a port such as name:8443
		// passes through unchanged.
		builder.scheme(scheme).encodedAuthority(authority);
	}
	
	public static CloudUrlBuilder create() {
		return new CloudUrlBuilder(scheme, host);
	}

	/**
	 * Takes scheme, host and port from the manifest meta-data SERVER_BASE_URL (the app's server
	 * setting) when it is there.
	 */
	public static void setServer(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			String url = info.metaData == null ? null : info.metaData.getString("SERVER_BASE_URL");
			if (url != null && url.length() > 0) {
				Uri uri = Uri.parse(url);
				// getEncodedAuthority keeps any port with the host; any path or query in the
				// meta-data URL is not carried over.
				scheme = uri.getScheme();
				host = uri.getEncodedAuthority();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public CloudUrlBuilder withVersion() {
		// appendPath encodes each segment, so chaining withVersion().withApi() yields the path
		// /v1.0/api.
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
		// The argument is one encoded segment, so "a/b" becomes "a%2Fb" rather than two segments.
		builder.appendPath(path);
		return this;
	}
	
	public Uri build() {
		return builder.build();
	}
	
	public URI toJavaUri() {
		URI uri = null;
		try {
			// Yields null when the built string is not a valid java.net.URI, because the exception
			// is swallowed.
			uri = new URI(build().toString());
		} catch (URISyntaxException e) {
		}
		return uri;
	}
	
}

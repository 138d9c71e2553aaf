/*
 * Pairs an ApiResponse status with a payload of the caller-chosen type APP, each set separately.
 */
package com.ralsadex.applock.module.cloud.api;

public class AppHolder<APP> {
	
	private ApiResponse response;
	private APP payload;
	
	public void setResponse(ApiResponse response) {
		this.response = response;
	}
	
	public APP getPayload() {
		return payload;
	}
	
	public void setPayload(APP payload) {
		this.payload = payload;
	}
	
}

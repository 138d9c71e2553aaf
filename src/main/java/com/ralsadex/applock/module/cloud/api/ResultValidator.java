/*
 * Treats a reply as successful only when it exists and its code is 0.
 */
package com.ralsadex.applock.module.cloud.api;

public class ResultValidator {
	
	public static boolean isSuccess(ApiResponse response) {
		return response != null && response.getCode() == 0;
	}
	
}

/*
 * Holds the integer status code and message of a cloud API reply; ResultValidator treats code 0 as
 * success.
 */
package com.ralsadex.applock.module.cloud.api;

public class ApiResponse {
	
	private int code;
	private String message;
	
	public int getCode() {
		return code;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
}

/*
 * Receives either the request's result or a RequestError.
 */
package com.ralsadex.applock.module.cloud.api;

public interface ResultCallback<DATA> {
	
	void onSuccess(DATA data);

	void onError(RequestError error);

}

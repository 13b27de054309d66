/*
 * Carries an async result: onSuccess gets the value, onFail a message.
 */
package com.telrevo.http;

public interface ValueCallBack<T> {
	void onSuccess(T result);
	void onFail(String reason);
}

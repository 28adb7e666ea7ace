/*
 * Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils, not served by any registry): a
 * finished request's body as result. It takes the status code as xUtils does; no caller reads it.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(int statusCode, T result) {
		this.result = result;
	}
}

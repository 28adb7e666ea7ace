/*
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils, not served by any registry): the
 * failure of an HTTP request. It takes the reply's status code as xUtils does; no caller reads it.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(int exceptionCode, String message, Throwable cause) {
		super(message, cause);
	}
}

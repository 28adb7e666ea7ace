/*
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils, not served by any registry): the
 * failure of an HTTP request, with the reply's status code when there was one (0 when none).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}

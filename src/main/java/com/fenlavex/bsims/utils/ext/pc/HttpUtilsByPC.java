package com.fenlavex.bsims.utils.ext.pc;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.util.Map;

/**
 * Asynchronous requests, tried once: the call returns at once, the callback runs on the main
 * thread.
 */
public class HttpUtilsByPC {

	private static final int TIMEOUT = 15000;

	/** POST of params as a form to url; the reply's body (UTF-8) goes to callBack. */
	public void sendPostBYPC(String url, Map<String, String> params, final RequestCallBackPC callBack) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT);
		client.setMaxRetriesAndTimeout(0, 0);
		client.post(url, new RequestParams(params), new TextHttpResponseHandler("UTF-8") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				callBack.onSuccessPC(new ResponseInfo<String>(statusCode, responseString));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				String msg = throwable != null ? String.valueOf(throwable.getMessage()) : responseString;
				callBack.onFailurePC(new HttpException(statusCode, msg, throwable), msg);
			}
		});
	}
}

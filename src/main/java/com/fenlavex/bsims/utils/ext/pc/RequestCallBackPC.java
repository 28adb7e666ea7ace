package com.fenlavex.bsims.utils.ext.pc;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * The answer to an HttpUtilsByPC request, called on the main thread: the reply's body as
 * responseInfo.result, or the failure and its message.
 */
public abstract class RequestCallBackPC {

	public abstract void onSuccessPC(ResponseInfo responseInfo);

	public abstract void onFailurePC(HttpException exception, String msg);
}

package com.fenlavex.bsims.interfaces;

/**
 * 定义回调接口. 
 * 获取录音输入的结果 
 *
 */
public interface RecordResult {
	
	/**
	 * @param result String 输入的录音结果
	 * @return void
	 */
	public void getRecordResult(String result);
}

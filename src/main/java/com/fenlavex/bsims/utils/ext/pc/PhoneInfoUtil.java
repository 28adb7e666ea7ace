package com.fenlavex.bsims.utils.ext.pc;

/**
 * What the phone's settings and network allow.
 */
public class PhoneInfoUtil {

	/** Large-image mode: pictures taken for upload keep a higher quality. Off by default. */
	public static boolean NETWORKTYPE_4IMG = false;
}

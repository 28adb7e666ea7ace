package com.fenlavex.bsims.model;

import java.util.List;

/**
 * The server's answer to the journal list (api.php/Log/getInfo): its code, how many journals match
 * from the requested place on (count), and one page of them (array).
 */
public class JournalListResultVO {
	private String code;
	private String count;
	private List<JournalListVO> array;

	public String getCode() {
		return code;
	}

	public String getCount() {
		return count;
	}

	public List<JournalListVO> getArray() {
		return array;
	}
}

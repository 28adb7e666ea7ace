package com.fenlavex.bsims.model;

import java.io.Serializable;

/**
 * A person picked as a receiver (the picker hands them back in a list under "checkboxlist").
 */
public class EmployeeVO implements Serializable {
	private String userid;
	private String fullname;

	public String getUserid() {
		return userid;
	}

	public String getFullname() {
		return fullname;
	}
}

/*
 * Read-only holder for one JSON answer. The outer object carries the reply code, and the
 * customer's details are in the nested object from getInfo. There are no setters.
 */
package com.fenlavex.bsims.model;

/**
 * A public-pool customer from api.php/Customer/customerView: the answer holds
 * the customer under "info", in this same shape.
 */
public class CrmHighseasClientsResultVO {
	private String code;
	/**
	 * This is the same type nested one level: on the outer object read code and info, and on this
	 * inner one the customer fields.
	 */
	private CrmHighseasClientsResultVO info;
	private String name;
	private String address;
	private String tel;
	private String fax;
	private String source;
	private String remark;
	private String addtime;
	private String headpic;
	private String fullname;
	private String dname;
	private String pname;

	/**
	 * The reply code is a string, so test it with equals rather than ==.
	 */
	public String getCode() {
		return code;
	}

	public CrmHighseasClientsResultVO getInfo() {
		return info;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getFax() {
		return fax;
	}

	public String getSource() {
		return source;
	}

	public String getRemark() {
		return remark;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getHeadpic() {
		return headpic;
	}

	public String getFullname() {
		return fullname;
	}

	public String getDname() {
		return dname;
	}

	public String getPname() {
		return pname;
	}
}

/*
 * Read-only holder for one JSON answer. The outer object carries the reply code, and the contact's
 * own details sit in the nested object from getArray. There are no setters, so code elsewhere can
 * only read it.
 */
package com.fenlavex.bsims.model;

/**
 * A customer's contact from api.php/Customer/contactDetail: the answer holds the
 * contact under "array", in this same shape.
 */
public class ContactDepTabResultVO {
	private String code;
	/**
	 * This is the same type nested one level: on the outer object read only code and array, and
	 * read the contact fields from this inner one.
	 */
	private ContactDepTabResultVO array;
	private String cid;
	private String cname;
	private String lname;
	private String sex;
	private String phone;
	private String post;
	private String birthday;
	private String hobby;
	private String qq;
	private String wechat;
	private String email;
	private String remark;
	private String lheadpic;

	/**
	 * The reply code is a string, so compare it with equals, as the ideas screen does with "200".
	 */
	public String getCode() {
		return code;
	}

	public ContactDepTabResultVO getArray() {
		return array;
	}

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}

	public String getLname() {
		return lname;
	}

	public String getSex() {
		return sex;
	}

	public String getPhone() {
		return phone;
	}

	public String getPost() {
		return post;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getHobby() {
		return hobby;
	}

	public String getQq() {
		return qq;
	}

	public String getWechat() {
		return wechat;
	}

	public String getEmail() {
		return email;
	}

	public String getRemark() {
		return remark;
	}

	public String getLheadpic() {
		return lheadpic;
	}
}

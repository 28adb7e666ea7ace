package com.fenlavex.bsims.model;

import java.util.List;

/**
 * The boss's messages. The reply and its parts share this type: array holds userinfo (the day's
 * counts: entry, quit, qjnum, lognum, chidao, zaotui) and articles, whose list holds one article
 * each (articleid, sortid, title, time, isread 1 when read).
 */
public class MessageVO {
	private MessageVO array, userinfo, articles;
	private List<MessageVO> list;
	private String entry, quit, qjnum, lognum, chidao, zaotui;
	private String articleid, sortid, title, time, isread;

	public MessageVO getArray() {
		return array;
	}

	public MessageVO getUserinfo() {
		return userinfo;
	}

	public MessageVO getArticles() {
		return articles;
	}

	public List<MessageVO> getList() {
		return list;
	}

	public String getEntry() {
		return entry;
	}

	public String getQuit() {
		return quit;
	}

	public String getQjnum() {
		return qjnum;
	}

	public String getLognum() {
		return lognum;
	}

	public String getChidao() {
		return chidao;
	}

	public String getZaotui() {
		return zaotui;
	}

	public String getArticleid() {
		return articleid;
	}

	public String getSortid() {
		return sortid;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getIsread() {
		return isread;
	}
}

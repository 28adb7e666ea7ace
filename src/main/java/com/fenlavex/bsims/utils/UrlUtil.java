package com.fenlavex.bsims.utils;

import com.fenlavex.bsims.application.BSApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the server's URLs on the server address. Parameters follow a path as a query, or, for a
 * path that ends in "/ftoken/", as name/value path segments after the company token.
 */
public class UrlUtil {

	/** The path with the map as its query. */
	public static String getUrlByMap(String path, Map<String, String> map) {
		String query = encode(map);
		return BSApplication.getInstance().getHttpTitle() + path
				+ (query.length() > 0 ? "?" + query : "");
	}

	/** A path ending in "/ftoken/": the token, then each name and value as path segments. */
	static String getUrlByPath(String path, String... namesAndValues) {
		StringBuilder url = new StringBuilder(BSApplication.getInstance().getHttpTitle())
				.append(path).append(BSApplication.getInstance().getmCompany()).append('/');
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			url.append(namesAndValues[i]).append('/').append(encode(namesAndValues[i + 1]))
					.append('/');
		}
		return url.toString();
	}

	/** The ideas or suggestions (type) after firstid or before lastid: all of them (isall 1) or the user's. */
	public static String getIdeaUrl(String path, String firstid, String lastid, String userid, String type,
			String isboss, String isall) {
		return getUrlByPath(path, "firstid", firstid, "lastid", lastid, "userid", userid, "type", type,
				"isboss", isboss, "isall", isall);
	}

	/**
	 * The journal list (path "api.php/Log/getInfo/ftoken/") for the signed-in user with the
	 * filters, and, when fullsign names one ("firstid" or "lastid"), the logid the page starts from.
	 */
	public static String getJournalListUrl(String path, String keyword, String did,
			String positions, String postsid, String loguid, String isboss, String ismycc,
			String isbosscc, String iscomment, String allcc, String fullsign, String firid) {
		return getUrlByPath(path, "userid", BSApplication.getInstance().getUserId_2(), "keyword",
				keyword, "did", did, "positions", positions, "postsid", postsid, "loguid", loguid,
				"isboss", isboss, "ismycc", ismycc, "isbosscc", isbosscc, "iscomment", iscomment,
				"allcc", allcc, fullsign, firid);
	}

	/** The map as name=value pairs joined by '&', values URL-encoded. */
	static String encode(Map<String, String> map) {
		StringBuilder query = new StringBuilder();
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(entry.getKey()).append('=').append(encode(entry.getValue()));
			}
		}
		return query.toString();
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

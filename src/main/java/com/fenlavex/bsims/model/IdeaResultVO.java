package com.fenlavex.bsims.model;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of api.php/Ideasexamine/index: the ideas or suggestions asked for.
 */
public class IdeaResultVO implements Serializable {
	private String code;
	private String retinfo;
	private List<IdeaVO> array;

	public String getCode() {
		return code;
	}

	public String getRetinfo() {
		return retinfo;
	}

	public List<IdeaVO> getArray() {
		return array;
	}

	/** One idea or suggestion: its title, its author and when it was given. */
	public static class IdeaVO implements Serializable {
		private String title;
		private String fullname;
		private String time;

		public String getTitle() {
			return title;
		}

		public String getFullname() {
			return fullname;
		}

		public String getTime() {
			return time;
		}
	}
}

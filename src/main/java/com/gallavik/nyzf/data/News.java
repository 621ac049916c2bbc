/*
 * Holds a news item's title, content, creation time, sort and author through getters only; nothing
 * in the class assigns its fields.
 */
package com.gallavik.nyzf.data;

//新闻
public class News {
	private String Title;
	private String NewsContent;
	private String CreatTime;
	private String Sort;
	private String AddUser;

	public String getTitle() {
		return Title;
	}

	public String getNewsContent() {
		return NewsContent;
	}

	public String getCreatTime() {
		return CreatTime;
	}

	public String getSort() {
		return Sort;
	}

	public String getAddUser() {
		return AddUser;
	}
}

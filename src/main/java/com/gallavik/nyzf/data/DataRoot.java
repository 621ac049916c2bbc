/*
 * Plain holder with getters only; nothing in the class assigns its fields, so they are filled from
 * outside, as OneGroupActivity does from JSON.
 */
package com.gallavik.nyzf.data;

/**
 * 列表外层数据，也是通讯录的分组；list 和 children 保存数组的 JSON 文本
 */
public class DataRoot {
	private String list;
	private String groupid;
	private String groupname;
	/**
	 * Holds JSON text that OneGroupActivity parses into a further level of DataRoot groups.
	 */
	private String children;

	public String getList() {
		return list;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public String getChildren() {
		return children;
	}
}

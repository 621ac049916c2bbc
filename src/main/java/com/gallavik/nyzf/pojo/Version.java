/*
 * Serializable bean that holds four string fields behind getters and setters. toString lists all
 * four for logging.
 */
package com.gallavik.nyzf.pojo;

import java.io.Serializable;

public class Version implements Serializable{
	/**
	 * The version code is kept as text, so callers receive a string, not a number.
	 */
	private String versioncode;
	private String updatecontent;
	private String newstype;
	private String alert;
	public String getVersioncode() {
		return versioncode;
	}
	public void setVersioncode(String versioncode) {
		this.versioncode = versioncode;
	}
	public String getUpdatecontent() {
		return updatecontent;
	}
	public void setUpdatecontent(String updatecontent) {
		this.updatecontent = updatecontent;
	}
	public String getNewstype() {
		return newstype;
	}
	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}
	public String getAlert() {
		return alert;
	}
	public void setAlert(String alert) {
		this.alert = alert;
	}
	@Override
	public String toString() {
		// String concatenation prints unset fields as "null".
		return "Version [versioncode=" + versioncode + ", updatecontent="
				+ updatecontent + ", newstype=" + newstype + ", alert=" + alert
				+ "]";
	}


}

/*
 * Holds one contact's name and phone, through getters only.
 */
package com.gallavik.nyzf.data;

//通讯录联系人
public class TXLData {
	private String TXLname;
	private String TXLtel;

	public String getTXLname() {
		return TXLname;
	}

	public String getTXLtel() {
		return TXLtel;
	}
}

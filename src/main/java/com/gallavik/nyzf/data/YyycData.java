/*
 * Holds a person's name, phone, address and position; lat and lng are kept as strings and are
 * Serializable along with the rest.
 */
package com.gallavik.nyzf.data;

import java.io.Serializable;

//人员位置
public class YyycData implements Serializable {
	private String name;
	private String phone;
	private String addr;
	/**
	 * Decimal degrees as text; MapsActivity converts them with Double.valueOf, so a non-numeric
	 * value fails there.
	 */
	private String lat;
	private String lng;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}

/*
 * Carries one GPS fix as strings: time, latitude, longitude and address, named like the gps table
 * columns apart from case, without its ifUpload column. Since every field is a String, JsonPaser's
 * case-insensitive matching can fill all of them.
 */
package com.gallavik.nyzf.pojo;

//GPS位置信息
public class MapData {
	private String time;
	private String latitude;
	private String longitude;
	private String address;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}

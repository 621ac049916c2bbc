// Stand-in for the Baidu location SDK: the options are only kept; LocationClient reads openGps.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps = true;
	String coorType;
	int priority;
	String prodName;
	int scanSpan;
	String serviceName;
	String addrType;
	boolean cacheDisabled;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}
}

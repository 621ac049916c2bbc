// Stand-in for the Baidu map SDK: a reverse geocoding result (never produced here).
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public String strAddr;
}

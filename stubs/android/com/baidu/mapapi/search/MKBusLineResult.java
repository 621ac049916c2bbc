// Stand-in for the Baidu map SDK: a search result type named by MKSearchListener (never produced here).
package com.baidu.mapapi.search;

public class MKBusLineResult {
}

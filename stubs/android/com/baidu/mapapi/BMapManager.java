// Stand-in for the Baidu map SDK's engine manager: there is no map engine here; it only exists
// so the application can hold one and MKSearch.init can be given it.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}
}

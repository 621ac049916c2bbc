/*
 * Wraps a String map and an Object map so both can be passed as one Serializable value; this works
 * only if the map instances and their contents are serializable.
 */
package com.xt.nyzf.util;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	private Map<String, Object> maps;

	public Map<String, Object> getMaps() {
		return maps;
	}

	public void setMaps(Map<String, Object> maps) {
		this.maps = maps;
	}


}

// Stand-in for the Baidu map SDK: something a MapView keeps in getOverlays(); nothing is drawn.
package com.baidu.mapapi.map;

public class Overlay {
}

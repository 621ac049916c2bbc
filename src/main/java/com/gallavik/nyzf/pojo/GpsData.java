/*
 * Mutable holder for one GPS fix. Coordinates are degrees times 10000000, so 39.9 is stored as
 * 399000000.
 */
package com.gallavik.nyzf.pojo;

public class GpsData {
	public int InfoType; // 消息类型 0实时数据 1第一个缓存数据 2第一个批量数据 3最后一个数据

	public int Latitude; // 纬度 = *10000000
	public int Longitude; // 经度 = *10000000
	public double Direct; // 方向
	public double Speed; // 速度
	public double High; // 高度
	public String GpsTime; // 车机GPS时间
}

/*
 * Obtains the device position with the Baidu location client, reverse-geocodes it to a city and
 * then fetches that city's weather on a background thread. getGpsMsg configures and starts the
 * client and registers a listener. Each fix saves latitude and longitude through Util, then asks
 * the Android Geocoder for one address. When an address is found, the listener stops the client,
 * saves city and sub-locality, builds the weather URL and starts a thread that parses the JSON
 * reply and fills the static map. The static fields tie the method, the listener and the thread
 * together, so the map this call's download fills can only be seen by a later call.
 */
package com.xt.nyzf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gallavik.nyzf.utils.Util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtils {
	/**
	 * Written by the listener just before it starts the download thread, which reads it back in
	 * run().
	 */
	static String weather_url;
	static Geocoder gc;
	static Map<String, Object> map;
	
public Map<String, Object> getGpsMsg(final Context context) {
		LocationClient locationClient=new LocationClient(context);
		Log.i("eeeee", locationClient.toString());
		Log.i("eeeee", "11111111111111111");
		LocationClientOption option = new LocationClientOption();  
		 option.setOpenGps(true);//打开gps  
		 option.setCoorType("bd09ll");     //设置坐标类型  
		 option.setPriority(2);   //设置网络优先  
		 option.setProdName("LocationDemo"); //设置产品线名称  
		 // With a 10000 ms span the listener fires about every 10 s, each time starting another
		 // geocode, until one finds a city: that one stops the client and starts the download.
		 option.setScanSpan(10000); //设置定时定位的时间间隔。单位ms  
		 locationClient.setLocOption(option);
		 // The listener uses this static geocoder, so a later call to getGpsMsg replaces the
		 // geocoder that every registered listener uses.
		 gc=new Geocoder(context);
		 Log.i("eeeee", "22222222222222222222");
		 locationClient.start();//开启定位
		 Log.i("eeeee", "2222222211111111");
		 locationClient.requestLocation();
		 Log.i("eeeee", "2222222211555555");
		 Log.i("eeeee", "2222222211666666");
		locationClient.registerLocationListener(new BDLocationListener() {
	            
	            @Override
	            public void onReceiveLocation(BDLocation location) {
	                try{
	                	Log.i("eeeee", "33333333333333333");
	                final Util util = new Util(context);
	                // Coordinates are saved on every fix, even one the geocoder cannot resolve, so
	                // the stored values follow the newest fix.
	                util.saveToSp("latitude", String.valueOf(location.getLatitude()));
	                util.saveToSp("longitude", String.valueOf(location.getLongitude()));
	                // maxResults is 1, so the list holds at most one address; an IOException from
	                // the geocoder falls through to the outer catch.
	                List<Address> address =(gc).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
	                Log.i("eeeee", "33333333333333333");
	                if(address.size()>0){
	                	Log.i("eeeee", "33333333333333333");
	                	// Stopping here ends the periodic fixes once a city is known.
	                	locationClient.stop();
	                	util.saveToSp("city", address.get(0).getLocality());
	                	util.saveToSp("xian", address.get(0).getSubLocality());
	                	String city = URLEncoder.encode(address.get(0).getLocality(),"utf-8");//获取当前城市
	                	weather_url="http://api.map.baidu.com/telematics/v3/weather?location="+city+"&output=json&ak=";
	                	new Thread(new Runnable() {
							Bitmap bitmap;
							// This initializer runs when the Runnable is constructed, so the hour
							// is taken on the listener's thread before start(), not when the
							// download runs.
							int hour =Integer.valueOf(TimeUtil.getHours());
							@Override
							public void run() {
					            String json=HttpUtils.getJsonContent(weather_url);
								try {
									// A null or empty reply skips parsing, which leaves the map
									// and the saved weather values as they were.
									if(json!=null&&!json.equals("")){
										JSONObject jo=new JSONObject(json);
										// The data read is results[0].weather_data[0], the first
										// entry of the first result; any later entries are
										// ignored.
										String results=jo.getString("results");
										JSONArray array1=new JSONArray(results);
										JSONObject jsonobject1=(JSONObject) array1.get(0);
										String weatherdata=jsonobject1.getString("weather_data");
										JSONArray array2=new JSONArray(weatherdata);
										JSONObject jsonobject2=(JSONObject) array2.get(0);
										String weather=jsonobject2.getString("weather");
										String dayPictureUrl=jsonobject2.getString("dayPictureUrl");
										String nightPictureUrl=jsonobject2.getString("nightPictureUrl");
										// The day picture is used for hours 4 through 17; for
										// example, hour 3 or hour 18 selects the night picture.
										if(hour<18&&hour>3){
											bitmap=HttpUtils.getPic(dayPictureUrl);
											util.saveToSp("bitmap", dayPictureUrl);
										}else{
											bitmap=HttpUtils.getPic(nightPictureUrl);
											util.saveToSp("bitmap", nightPictureUrl);
										}
										// If "wind" or "temperature" is missing, the JSONException
										// ends the thread here, after the picture URL has already
										// been saved but before the map or the other values are
										// written.
										String wind=jsonobject2.getString("wind");
										String temperature=jsonobject2.getString("temperature");
										// A new map is assigned each time, so a caller that
										// already holds the previous map keeps the old values.
										map=new HashMap<String, Object>();
										map.put("weather", weather);
										map.put("temperature", temperature);
										map.put("bitmap", bitmap);
										map.put("wind", wind);
										Log.i("eeeee", map.toString());
										util.saveToSp("weather", weather);
										util.saveToSp("wind", wind);
										util.saveToSp("temperature", temperature);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
	                		
	                	}).start();
	                	
	                }}catch(Exception e){
	                	e.printStackTrace();
	                }
	               
	            }

				@Override
				public void onReceivePoi(BDLocation arg0) {
					
				}
	       });
		// Returns whatever the static map holds at this moment, because the download for this call
		// finishes later on its own thread.
		return map;
	}

	
	
}

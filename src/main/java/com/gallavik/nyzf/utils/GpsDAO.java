/*
 * Stores location fixes in the "gps" table through MyGPSSQLiteOpenHelper. insert writes time,
 * latitude, longitude and address, and both queries return open cursors that the caller must
 * close. Each call fetches a writable database into the shared db field. queryByIfUpload filters
 * on an ifUpload column after converting its argument to a string.
 */
package com.gallavik.nyzf.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.nyzf.pojo.MapData;

//GPS数据库操作类
public class GpsDAO {
	private MyGPSSQLiteOpenHelper mgs;
	private SQLiteDatabase db;
	private Context context;
	
	public GpsDAO(Context context) {
		this.context=context;
		mgs = new MyGPSSQLiteOpenHelper(context);
	}
	
	
	//添加GPS信息
	public void insert(MapData mapData){
		db=mgs.getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("time", mapData.getTime());
		cv.put("Latitude", mapData.getLatitude());
		cv.put("Longitude", mapData.getLongitude());
		cv.put("address", mapData.getAddress());
		db.insert("gps", null, cv);
	}
	
	//查询所有GPS信息
		public Cursor queryAll(){
			db=mgs.getWritableDatabase();
			Cursor cursor=db.query("gps", null, null, null, null, null, null);
			return cursor;
		}
		
		//按上传状态查询GPS信息
		public Cursor queryByIfUpload(String id){
			db=mgs.getWritableDatabase();
			Cursor cursor=db.query("gps", null, "ifUpload=?", new String[]{""+id}, null, null, null);
			return cursor;
		}
}

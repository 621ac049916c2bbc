/*
 * Opens gps.db at schema version 1 and creates the gps table only when the file is first made;
 * onUpgrade does nothing, so raising the version leaves the schema unchanged.
 */
package com.gallavik.nyzf.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//GPS数据库
public class MyGPSSQLiteOpenHelper extends SQLiteOpenHelper {

	public MyGPSSQLiteOpenHelper(Context context) {
		super(context, "gps.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table gps(id integer primary key autoincrement, time text, Latitude text, Longitude text, address text, ifUpload text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

/*
 * Stores and searches merchants in a merchant table inside the nyzf.db that MySQLiteOpenHelper
 * opens; every call goes through open(), which creates the table when it is missing.
 */
package com.gallavik.nyzf.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

//农资商户数据库操作类，merchant表与file表同在MySQLiteOpenHelper的数据库中
public class MerchantDAO {
	private MySQLiteOpenHelper soh;
	private SQLiteDatabase db;

	public MerchantDAO(Context context) {
		soh = new MySQLiteOpenHelper(context);
	}

	//打开数据库，merchant表不存在时先建表
	private SQLiteDatabase open() {
		db = soh.getWritableDatabase();
		// The helper's onCreate builds only the file table and never runs again on an existing
		// database, so this statement is what creates merchant.
		db.execSQL("create table if not exists merchant(id integer primary key autoincrement, name text, address text, phone text)");
		return db;
	}

	//添加商户
	public void insert(String name, String address, String phone) {
		open().execSQL("insert into merchant(name, address, phone) values(?, ?, ?)",
				new Object[] { name, address, phone });
	}

	//按名称、地址或电话查询商户，key为空时查全部
	public Cursor query(String key) {
		String like = "%" + key + "%";
		// The key is bound three times as a LIKE pattern; "13" becomes "%13%" and matches rows
		// whose name, address or phone contains 13. Rows come newest first, and the caller must
		// close the Cursor.
		return open().rawQuery("select id, name, address, phone from merchant where name like ? or address like ? or phone like ? order by id desc",
				new String[] { like, like, like });
	}
}

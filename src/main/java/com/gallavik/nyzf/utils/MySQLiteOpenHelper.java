/*
 * Opens nyzf.db at version 1 and creates only the file table on first creation, with column names
 * matching FileData's fields; other tables in this database, such as merchant, are created by
 * their own code.
 */
package com.gallavik.nyzf.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//文件数据库
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

	public MySQLiteOpenHelper(Context context) {
		super(context, "nyzf.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table file(id integer primary key autoincrement, fileName text, fileType text, ifUpload text, caseNum text, time text, filePath text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

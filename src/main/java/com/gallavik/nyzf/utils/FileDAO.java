/*
 * Wraps the "file" table behind MySQLiteOpenHelper; each row records a file's name, type, upload
 * state, case number, time and path. Every method gets a writable database from the helper and
 * keeps it in the shared db field. The query methods return open cursors, which the caller must
 * close. update matches rows by fileName, so all rows with a duplicated name change together.
 */
package com.gallavik.nyzf.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallavik.nyzf.pojo.FileData;

//文件数据库操作类
public class FileDAO {
	private MySQLiteOpenHelper soh;
	private SQLiteDatabase db;
	private Context context;
	
	public FileDAO(Context context) {
		this.context=context;
		soh = new MySQLiteOpenHelper(context);
	}
	
	
	//添加文件信息
	public void insert(FileData fd){
		db=soh.getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("fileName", fd.getFileName());
		cv.put("fileType", fd.getFileType());
		cv.put("ifUpload", fd.getIfUpload());
		cv.put("caseNum", fd.getCaseNum());
		cv.put("time", fd.getTime());
		cv.put("filePath", fd.getFilePath());
		db.insert("file", null, cv);
	}
	
	//清空指定表
		public void delete(String tableName) {
			db=soh.getWritableDatabase();
			db.execSQL("delete from " + tableName);
		}
	
	//更新文件上传状态
	public void update(FileData fd){
		db=soh.getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("ifUpload", fd.getIfUpload());
		db.update("file", cv, "fileName=?", new String[]{fd.getFileName()});
	}
	
	//查询所有文件信息
		public Cursor queryAll(){
			db=soh.getWritableDatabase();
			Cursor cursor=db.query("file", null, null, null, null, null, null);
			return cursor;
		}
		
		//按上传状态查询文件
		public Cursor queryByIfUpload(String ifUpload){
			db=soh.getWritableDatabase();
			// ""+ifUpload turns a null argument into the text "null" rather than binding SQL null,
			// so a null matches only rows that store that literal string.
			Cursor cursor=db.query("file", null, "ifUpload=?", new String[]{""+ifUpload}, null, null, null);
			return cursor;
		}
}

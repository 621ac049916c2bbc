/*
 * Wraps one private preferences file holding string values and adds a short toast helper.
 */
package com.gallavik.nyzf.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * SharedPreferences 工具类，所有键值存在同一个文件 nyzf_sp 中
 */
public class Util {
	private SharedPreferences sp;

	public Util(Context context) {
		sp = context.getSharedPreferences("nyzf_sp", Context.MODE_PRIVATE);
	}

	//保存
	public void saveToSp(String key, String value) {
		// commit writes synchronously on the calling thread; its success flag is ignored.
		sp.edit().putString(key, value).commit();
	}

	//读取
	public String getFromSp(String key, String defValue) {
		// defValue comes back when the key has never been saved.
		return sp.getString(key, defValue);
	}

	//提示信息
	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Checks whether a newer app build is published and builds the dialog that offers it. ifUpdate
 * downloads the text at Constans.VERSION_URL, decodes it as GBK, and parses the JSON into a
 * Version. It compares that versioncode with the installed package's versionCode and keeps the
 * update text in the static upcontent. getDialog reads that field, so it must be called after
 * ifUpdate; otherwise the message ends in "null". ifUpdate does blocking network I/O, and Android
 * rejects that on the main thread, so it must run on a background thread.
 */
package com.gallavik.nyzf.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;

import com.gallavik.nyzf.R;
import com.gallavik.nyzf.pojo.Version;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取APP更新信息，包括版本号和更新的内容
 */

public class GetVersionData {
	private static String upcontent;
	public static boolean ifUpdate(Context context){
		//网络获取版本号
		try {
			URL updateURL = new URL(Constans.VERSION_URL);
	        URLConnection conn = updateURL.openConnection();
	        InputStream is = conn.getInputStream();
	        BufferedInputStream bis = new BufferedInputStream(is); 
	        ByteArrayBuffer baf = new ByteArrayBuffer(50); 
	        int current = 0; 
	        // Reads one byte at a time into a growable buffer; 50 is only the starting capacity,
	        // not a size limit.
	        while((current = bis.read()) != -1){ 
	        	 baf.append((byte)current); 
	        }
	        String s=new String(baf.toByteArray(),"GBK");
	        
			System.out.println("请求版本号和更新内容=="+s);
			Version vs=getVersionContent(s);
			String versoncode=vs.getVersioncode();
			upcontent=vs.getUpdatecontent();
			
			System.out.println("upcontent:" + upcontent);
			//本地获取版本号
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.gallavik.nyzf",0);
			int curVersion = packageInfo.versionCode;
			// If the server reports "12" and the installed versionCode is 11, this returns true;
			// equal or lower values return false. A code that is not a plain integer throws here.
			int newVersion = Integer.valueOf(versoncode);
			Log.e("nyzf", "newVersion="+newVersion+
					"curVersion=="+curVersion);
			if(newVersion>curVersion){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public synchronized static AlertDialog.Builder getDialog(final Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
		.setTitle(context.getResources().getString(R.string.updataTitle))
		.setMessage(context.getResources().getString(R.string.updataMessage)+ upcontent)
		.setCancelable(false)
		.setPositiveButton(context.getResources().getString(R.string.updata), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				//启动浏览器  进行下载更新
				Uri uri=Uri.parse("http://mobile.example/andriod/nyzfhg.apk");
				// Hands the fixed download address to whichever app handles VIEW for it, usually a
				// browser.
				Intent web=new Intent("android.intent.action.VIEW",uri);
				context.startActivity(web);
				Constans.updateFlag=true;
			}
		}).setNegativeButton(context.getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				return;
			}

		});
		return builder;
	}
	
	/**
	 * 解析json返回数据
	 * @param versionString
	 * @return
	 */
	public static Version getVersionContent(String versionString){
		// Both setters run only after both keys are read, so malformed JSON or a missing key
		// leaves both fields unset, and the Version is still returned.
		Version vs=new Version();
		try {
			JSONObject job=new JSONObject(versionString);
			String versioncode=job.getString("versioncode");
			String updatecontent=job.getString("updatecontent");
			vs.setVersioncode(versioncode);
			vs.setUpdatecontent(updatecontent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vs;
		
	}
}

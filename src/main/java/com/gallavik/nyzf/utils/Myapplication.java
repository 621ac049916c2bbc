/*
 * Keeps a process-wide handle to the Application and a list of activities registered through
 * addActivity, so exit can finish them all at once; it also holds the map manager field.
 */
package com.gallavik.nyzf.utils;

import android.app.Activity;
import android.app.Application;

import com.baidu.mapapi.BMapManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序类：保存打开的Activity，退出时全部关闭
 */
public class Myapplication extends Application {
	private static Myapplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();

	//百度地图管理器，由地图界面创建
	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until the system has run this onCreate.
		instance = this;
	}

	public static Myapplication getInstance() {
		return instance;
	}

	//添加Activity
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	//关闭所有Activity
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing after the loop means activities registered later start from an empty list.
		activityList.clear();
	}
}

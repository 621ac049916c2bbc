package com.gallavik.nyzf;

import android.app.Activity;

/**
 * 普通界面的基类
 */
public class NormalActivity extends Activity {
}

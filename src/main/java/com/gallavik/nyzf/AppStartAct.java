/*
 * A splash screen that fades its layout in, checks for an app update at most once while a static
 * flag allows it, and then opens the login screen after a fixed delay. onCreate starts a 2000 ms
 * alpha animation. When a network is active and Constans.updateFlag is set, it starts the
 * checkUpdate thread and clears the flag. That thread calls GetVersionData.ifUpdate and posts
 * showUpdate through mHandler, so the dialog is shown on the main thread. A 3000 ms delayed
 * runnable then starts the intent from redirectTo and finishes this activity.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.jpush.android.api.JPushInterface;

import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.GetVersionData;
import com.gallavik.nyzf.utils.Myapplication;

/**
 * 功能描述：启动页
 */
public class AppStartAct extends Activity {
    public Myapplication myapplication;
    private Handler mHandler;
    private NetworkInfo networkInfo;
    private Context context;
    private static String upcontent;
    private static final String TAG = AppStartAct.class.getName();
    private static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.act_start, null);
        setContentView(view);
        AlphaAnimation aa = new AlphaAnimation(0.8f, 1.0f);
        aa.setDuration(2000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The returned intent is discarded here; the delayed runnable below does the
                // navigation.
                redirectTo();
            }
        });
        context = this;
        //获取网络连接管理器
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取网络连接状态
        networkInfo = cwjManager.getActiveNetworkInfo();
        if (networkInfo != null && Constans.updateFlag) {
            // Created on the main thread so that runnables posted from checkUpdate run there.
            mHandler = new Handler();
            checkUpdate.start();
            // Clearing the static flag stops later launches in the same process from checking
            // again unless something sets it back.
            Constans.updateFlag = false;
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(redirectTo());
                finish();
            }

        }, 3000);

        activity = this;
        // Climbs getParent to the outermost activity and keeps it in the static field.
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        myapplication = (Myapplication)getApplication();
        myapplication.getInstance().addActivity(this);
    }

    private Intent redirectTo() {
        SharedPreferences app_config = getSharedPreferences(
                "nzzf_config", MODE_PRIVATE);
        app_config.getBoolean("app_is_new_install", true);
        app_config.getString("tel", "");
        app_config.getString("username", "");
        // Always returns an intent for LoginActivity; the preference reads above do not change the
        // target.
        return new Intent(this, LoginActivity.class);
    }

    /**
     * ifUpdate runs off the main thread. A positive result posts showUpdate, which shows the update
     * dialog.
     */
    private Thread checkUpdate = new Thread() {
        public void run() {
            if (GetVersionData.ifUpdate(context)) {
                mHandler.post(showUpdate);
            }
        }

    };

    private Runnable showUpdate = new Runnable() {
        public void run() {
            GetVersionData.getDialog(context).show();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume to JPush, paired with the onPause call below.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}

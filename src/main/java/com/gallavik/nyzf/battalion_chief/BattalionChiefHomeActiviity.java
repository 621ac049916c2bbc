/*
 * Hosts the battalion chief's home screen, with three bottom tabs that swap fragments in
 * R.id.content_frame and tiles that open other activities. onCreate finds the tab views in init()
 * and only then calls addFirstFragment(), which highlights the home tab. onClick dispatches on the
 * clicked view's id: tab ids repaint the three tab backgrounds and replace the fragment, and the
 * other ids reuse one Intent field to start an activity. onKeyDown makes the back key exit the app
 * only when pressed twice within two seconds.
 */
package com.gallavik.nyzf.battalion_chief;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gallavik.nyzf.AppSetActivity;
import com.gallavik.nyzf.PoliciesActivity;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.director.CaseApprovalActivity;
import com.gallavik.nyzf.BaoBiaoActivity;
import com.gallavik.nyzf.director.MyTaskActivity;
import com.gallavik.nyzf.fragment.BattalionHomeFragment;
import com.gallavik.nyzf.fragment.BattlionchiefhomeFragment;
import com.gallavik.nyzf.fragment.SetFragment;
import com.gallavik.nyzf.utils.Myapplication;

public class BattalionChiefHomeActiviity extends FragmentActivity {

    private Handler mHandler;
    /**
     * Fragment currently placed in the content frame; each tab click assigns a new instance rather
     * than reusing the old one.
     */
    private Fragment mContent;
    private LinearLayout mLl_homepage, mLl_search, mLl_task, mLl_set;
    /**
     * Shared by every navigation branch in onClick; setClass overwrites the target each time and
     * no extras are added.
     */
    private Intent intent = new Intent();
    public Myapplication myapplication;
    private Context context;
    private NetworkInfo networkInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.home_two_bottom_battalion);
        myapplication = ((Myapplication) getApplication()); 
        // Registers this activity with the Myapplication singleton, whose exit() is called on the
        // second back press.
        Myapplication.getInstance().addActivity(this);

        // init() must run first because addFirstFragment() sets a background on mLl_homepage,
        // which is null until found.
        init();
        addFirstFragment();
    }

    private void init() {
        mLl_homepage = (LinearLayout) findViewById(R.id.ll_ajbl);
        mLl_task = (LinearLayout) findViewById(R.id.ll_zhgl);
        mLl_set = (LinearLayout) findViewById(R.id.ll_set);

    }

    /**
     * Public with a View argument so layout click attributes can reach it. Tab cases paint exactly
     * one tab with tab_shape_bg and the other two transparent.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_set:
                mLl_homepage.setBackgroundResource(R.color.transparents);
                mLl_task.setBackgroundResource(R.color.transparents);
                mLl_set.setBackgroundResource(R.drawable.tab_shape_bg);
                mContent = new SetFragment();
                // replace() removes whatever fragment the frame held, so switching tabs never
                // stacks fragments; no back-stack entry is added.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
                break;
            case R.id.ll_ajbl:
                mLl_homepage.setBackgroundResource(R.drawable.tab_shape_bg);
                mLl_task.setBackgroundResource(R.color.transparents);
                mLl_set.setBackgroundResource(R.color.transparents);
                // The home tab is rebuilt through addFirstFragment(), so returning to it creates a
                // fresh BattalionHomeFragment each time.
                addFirstFragment();
                break;
            case R.id.ll_zhgl:
                mLl_homepage.setBackgroundResource(R.color.transparents);
                mLl_task.setBackgroundResource(R.drawable.tab_shape_bg);
                mLl_set.setBackgroundResource(R.color.transparents);
                mContent = new BattlionchiefhomeFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
                break;
            case R.id.btn_set:
                intent.setClass(this, AppSetActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_homeicon_ajtj:
                intent.setClass(this, BaoBiaoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_home_aqtg:
                intent.setClass(this, MyTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_ajsp:
                intent.setClass(this, CaseApprovalActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_home_zcfg:                               //进入政策法规界面
                intent.setClass(this, PoliciesActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void addFirstFragment() {
        mLl_homepage.setBackgroundResource(R.drawable.tab_shape_bg);
        // The home fragment gets its title from the tx_home string resource via newInstance.
        mContent = BattalionHomeFragment
                .newInstance(getResources().getString(R.string.tx_home));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mContent).commit();
        Log.d("name", "addFirstFragment完成");
    }

    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * it.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Example: first press at 10000 ms gives 10000 - 0 > 2000, so the hint shows and
            // exitTime becomes 10000; a press at 11500 gives 1500, which is not above 2000, so the
            // app exits.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出应用。", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                Myapplication.getInstance().exit();
            }
            // Returning true consumes the back key, so the activity is not finished by the default
            // handler on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

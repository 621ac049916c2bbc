/*
 * Shows the battalion chief's case-announcement screen. Its title is set in code and the back
 * arrow goes to ClickListener. onClick routes three entries, for notices, sending a case and
 * recording, to their activities through one reused Intent.
 */
package com.gallavik.nyzf.battalion_chief;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.nyzf.ClickListener;
import com.gallavik.nyzf.AddTzActivity;
import com.gallavik.nyzf.R;
import com.gallavik.nyzf.RecordingCardActivity;
import com.gallavik.nyzf.director.AddTaskActivity;

/**
 * 大队长的案情通告界面
 */
public class CaseAnnouncedActivity extends Activity {

    private ImageView mImgback;
    private TextView tv_title;

    /**
     * Reused by every branch; setClass replaces the target each time.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottalion_case_announced);

        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("案情通告");   //动态修改标题栏。


        // 当前页面返回上一页

        mImgback = (ImageView) findViewById(R.id.back);
        mImgback.setOnClickListener(new ClickListener(this));
    }

    /**
     * Dispatches by the clicked view's id; ids not listed are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_aqtg_tz:              //进入重点信息通知界面
                intent.setClass(this, AddTzActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_aqtg_fs:                  // 进入发送案件界面
                intent.setClass(this, AddTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_aqtg_ssdj:
                intent.setClass(this, RecordingCardActivity.class);
                startActivity(intent);

                break;

        }

    }

}

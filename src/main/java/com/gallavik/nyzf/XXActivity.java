/*
 * Shows one news item under a fixed "最新资讯" heading, with the title, body, category, author and
 * creation time taken from Intent string extras. initViews looks up the views, attaches a
 * ClickListener to the back image and copies each extra into its text view.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class XXActivity extends Activity implements View.OnClickListener {

    private TextView mNewsContent, mNewsSort, mNewsAddUser, mNewsCreateTime, mNewsTitle;
    private ImageView mImgBack;
    private String newContent;
    private String newTitle;
    private String newCreateTime;
    private String newAddUser;
    private String newSort;
    private WebView webView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xx_hot_news);
        initViews();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        mImgBack = (ImageView) findViewById(R.id.back);
        title=(TextView) findViewById(R.id.title);
        mNewsContent = (TextView) findViewById(R.id.tv_newcontent);
        mNewsSort = (TextView) findViewById(R.id.tv_sort);
        mNewsAddUser = (TextView) findViewById(R.id.tv_person);
        mNewsCreateTime = (TextView) findViewById(R.id.tv_time);
        mNewsTitle = (TextView) findViewById(R.id.tv_title);
        title.setText("最新资讯");
        mImgBack.setOnClickListener(new ClickListener(this));
        // Keys must match the sender's exactly, including "CreatTime"; a missing extra yields
        // null, which TextView displays as empty text.
        newContent = getIntent().getStringExtra("NewsContent");
        newTitle = getIntent().getStringExtra("Title");
        newCreateTime = getIntent().getStringExtra("CreatTime");
        newAddUser = getIntent().getStringExtra("AddUser");
        newSort = getIntent().getStringExtra("Sort");
        mNewsContent.setText(newContent);
        mNewsTitle.setText(newTitle);
        mNewsSort.setText(newSort);
        mNewsAddUser.setText(newAddUser);
        mNewsCreateTime.setText(newCreateTime);
        mNewsTitle.setSelected(true);
        mNewsCreateTime.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // The id is read and discarded, so clicks routed here do nothing; the back image is
        // handled by ClickListener instead.
        v.getId();
    }


}

/*
 * Lets the user enter a case name and builds a case number from "YBHG" plus a six-character random
 * value. A background thread posts both, with the user id, to the general-case endpoint and passes
 * the JSON reply's errorNumber to the handler. On 0 the handler stores the ids in shared
 * preferences and opens GeneralForensicsActivity; on 1 it reports a duplicate number, and on
 * anything else it reports failure. The fields ybcaseid, ybcasename and uid are written before or
 * inside the thread and read later by the handler.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.HttpConnection;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.RandomUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralActivity extends Activity implements View.OnClickListener {
    private ImageView mImgback;
    private EditText mCaseid;
    private EditText mCasename;
    private Button mBtnsubmit;
    private Util util;
    /**
     * Random part of the case number, drawn again on every submit.
     */
    String zfxh;

    private String ybcaseid;
    private String ybcasename;
    private String uid;

    private Myapplication myapplication = Myapplication.getInstance();
    /**
     * 使用handler更新UI
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each case value is saved under two key styles, so code reading either key
                    // sees the same case.
                    util.saveToSp("uid", uid);
                    util.saveToSp("ybcaseid", ybcaseid);
                    util.saveToSp("ybcasename", ybcasename);
                    util.saveToSp("yb_caseId", ybcaseid);
                    util.saveToSp("yb_caseName", ybcasename);

                    Util.showMsg(GeneralActivity.this, "用户提交成功，已自动生成案件编号");
                    // uid here is the value the submit thread last read from preferences.
                    Intent intent=new Intent(GeneralActivity.this,GeneralForensicsActivity.class);
                    intent.putExtra("uid", uid);
                    System.out.println("uid = "+uid);
                    startActivity(intent);
                    break;
                case 1:
                    Util.showMsg(GeneralActivity.this, "案件编号已存在,请重新提交！");
                    break;
                default:
                    Util.showMsg(GeneralActivity.this, "提交失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gengral_activity);
        util = new Util(this);
        findViewById();
        Intent data=getIntent();
        // Reads uid from the launching intent's extras; submit later replaces it with the stored
        // preference value.
        uid=data.getExtras().getString("uid");
        System.out.println("bundle uid = "+uid);
    }

    /**
     * 初始化控件
     */
    private void findViewById() {
        mCasename = (EditText) findViewById(R.id.et_case_name);
        mImgback = (ImageView) findViewById(R.id.back);
        mImgback.setOnClickListener(new ClickListener(this));
        mBtnsubmit = (Button) findViewById(R.id.btn_submit);
        mBtnsubmit.setOnClickListener(this);
    }

    /**
     * 检测文本验证是否正确,正确以后进行提交
     */
    private void submit() {
        // Draws again until the value is exactly six characters long.
        zfxh = RandomUtil.getDciD();

        // 案件序号必须为6位
        while (zfxh.length() != 6) {
            zfxh = RandomUtil.getDciD();
        }
        ybcaseid = "YBHG" + zfxh;
        ybcasename = mCasename.getText().toString();
        // Accepts only "YBHG" followed by one or more digits, so a six-character draw holding any
        // non-digit ends in the format message below.
        String format = "YBHG\\d{1,}";
        // ybcaseid always starts with "YBHG", so only an empty case name can reach this message.
        if (ybcaseid == null || "".equals(ybcaseid) || ybcasename == null || "".equals(ybcasename)) {
            Util.showMsg(getApplicationContext(), "案件名称不能为空");

        } else if (!ybcaseid.matches(format)) {

            Util.showMsg(getApplicationContext(), "案件编号格式不正确");

        } else {
            new Thread() {
                public void run() {
                    int errorNumber = -1;
                    // Falls back to an empty string when no uid is stored, and that value is the
                    // one posted.
                    uid=util.getFromSp("uid","");
                    System.out.println("=============" + uid);
                    String path = Constans.GENERALURL;
                    System.out.println("=======" + path);
                    //客户端要提交的数据包含在map集合当中
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ybcaseid", ybcaseid);
                    params.put("ybcasename", ybcasename);
                    params.put("uid", uid);

                    try {
                        // An IOException skips parsing and leaves errorNumber at -1.
                        String response = HttpConnection.httpConnString(path, "POST", params);
                        System.out.println("响应结果:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without an integer errorNumber throws JSONException, which
                            // is only logged, so errorNumber stays -1.
                            errorNumber =jsonObject.getInt("errorNumber");
                            System.out.println("errorNumber=" + errorNumber);
                            String errorMessage = jsonObject.getString("errorMessage");
                            System.out.println("errorMessage=" + errorMessage);
                            System.out.println("响应结果:" + response);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // This runs even when the request or parsing throws. errorNumber then
                        // keeps its last assigned value, starting at -1 (a failure).
                        Message msg = handler.obtainMessage();
                        msg.what = errorNumber;
                        System.out.println(errorNumber + "....................!!!!");
                        handler.sendMessage(msg);
                    }
                }

                ;
            }.

                    start();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the submit button is routed here; the back image has its own listener.
            case R.id.btn_submit:
                submit();
                break;
        }
    }

}

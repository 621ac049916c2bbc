/*
 * Creates a new case. The user enters a case name and the code generates a case id. A worker
 * thread posts both, with the stored uid, to the server, and the server's errorNumber comes back
 * to the UI thread through handler. A reply of 0 saves the case to preferences and opens
 * SpotForensicsActivity, and 1 means the id already exists. Any other value, including a failed
 * request or an unreadable reply, counts as a failed submission.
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

public class SpotActivity extends Activity implements View.OnClickListener {

    private EditText mCasename, mCaseid;
    private Button mBtnsubmit;
    private ImageView mImgback;
    private Util util;
    private String uid;
    private String casename;
    private String caseid;
    private Myapplication myapplication;
    /**
     * Random six-character part of the case id, drawn fresh on every submit.
     */
    String zfxh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_activity);
        util = new Util(this);
        myapplication = Myapplication.getInstance();
        findViewById();

        Intent intent = getIntent();
        // The starting intent must carry extras; otherwise getExtras() returns null and this line
        // throws.
        uid = intent.getExtras().getString("uid");
		System.out.println("bundle uid = " + uid);
    }

    // 初始化控件
    private void findViewById() {

        mCasename = (EditText) findViewById(R.id.et_case_name);
        mImgback = (ImageView) findViewById(R.id.back);
        mImgback.setOnClickListener(new ClickListener(this));
        mBtnsubmit = (Button) findViewById(R.id.btn_submit);
        mBtnsubmit.setOnClickListener(this);
    }

    //提交按钮响应方法
    private void submit() {
        zfxh = RandomUtil.getDciD() ;
        // Redraws until the value is exactly six characters, e.g. "48213" is rejected and "482130"
        // gives the case id "DCHG482130".
        while(zfxh.length()!=6){
            zfxh = RandomUtil.getDciD();
        }
        caseid = "DCHG" + zfxh;
        casename = mCasename.getText().toString();
        String forment = "DCHG\\d{1,}";
        // An empty case name stops the submission before any network call.
        if (caseid == null || "".equals(caseid) || casename == null
                || "".equals(casename)) {
            Util.showMsg(getApplicationContext(), "案件名称或案件编号不能为空");
        } else if (!caseid.matches(forment)) {
            Util.showMsg(getApplicationContext(), "案件编号格式不正确");

        } else {
            new Thread() {
                public void run() {
                    // 未取得服务器结果时按提交失败处理
                    int errorNumber = -1;
                    // The uid is read again from preferences, so the stored login value replaces
                    // the one passed in the intent.
                    uid = util.getFromSp("uid", "");
                    System.out.println("=============" + uid);
                    String url = Constans.SPOTURL;
					System.out.println("=======" + url);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("caseid", caseid);
                    params.put("casename", casename);
                    params.put("uid", uid);
                    String strData = "";
                    try {
                        // ------- http连接请求获取返回结果--------
                        strData = HttpConnection.httpConnString(url, "POST",
                                params);

                        // 解释json数据为对象
                        JSONObject jsonObject = new JSONObject(strData);
                        // A reply without an integer errorNumber throws JSONException, leaving
                        // errorNumber at -1.
                        errorNumber = jsonObject.getInt("errorNumber");
						System.out.println("errorNumber=" + errorNumber);
                        String errorMessage = jsonObject
                                .getString("errorMessage");
						System.out.println("errorMessage=" + errorMessage);
						System.out.println("响应结果:" + strData);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Running in finally guarantees exactly one message per submit, even after
                        // an IOException or JSONException, so the user always gets feedback.
                        Message msg = handler.obtainMessage();
                        msg.what = errorNumber;
						System.out.println(errorNumber + "....................!!!!");
                        handler.sendMessage(msg);
                    }
                };
            }.start();
        }
    }
	/**
	 * Built on the main thread without a looper argument, so handleMessage runs on the UI thread
	 * and can show toasts and start activities.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
                case 0:
                    // The case id and name are saved under two key spellings each;
                    // SpotForensicsActivity reads "caseId" when opening the upload screen.
                    util.saveToSp("uid", uid);
                    util.saveToSp("caseid", caseid);
                    util.saveToSp("casename", casename);
                    util.saveToSp("caseId", caseid);
                    util.saveToSp("caseName", casename);
                    Util.showMsg(SpotActivity.this, "用户提交成功,已自动生成案件编号");
                    // 提交成功跳转到事中取证页面
                    Intent intent = new Intent(SpotActivity.this,
                            SpotForensicsActivity.class);
                    intent.putExtra("uid", uid);
					System.out.println("uid = " + uid);
                    startActivity(intent);
                    break;
                case 1:
                    Util.showMsg(SpotActivity.this, "案件编号已存在,请重新提交");
                    break;
                default:
                    Util.showMsg(SpotActivity.this, "提交失败");
                    break;
            }
        };
	};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }
}

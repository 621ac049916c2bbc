/*
 * Lets the signed-in user write a notice with a title and content and posts it to the server.
 * onCreate reads the user name and uid from stored preferences and fixes the send time. click
 * routes the back and next buttons. submit fills the shared params map, checks that the title and
 * content are not blank, then posts on a worker thread. The server's result code goes to handler
 * on the main thread, which shows a toast and closes the screen on success.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddTzActivity extends Activity {
    private Button mBtnSubmit;
    public String uid = "";
    private TextView timeText, sendText;
    private String url = Constans.TZGGADD;
    private EditText titleEdit, ctEdit;
    public String title, content, time;
    private static final String TAG = "AddPersonActivity";
    public String sendman;
    public String name;
    private Button mBtnCancel;
    private Util util;
    /**
     * One map is reused across submits; each submit overwrites the same five keys, so repeated
     * presses send the latest values rather than adding entries.
     */
    Map<String, String> params = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtzgg);
        util = new Util(this);
        name = util.getFromSp("user_name", "");
        uid = util.getFromSp("uid", "");
        // Captured once at creation, so the time that is sent is when the screen opened, not when
        // next was pressed.
        time = TimeUtil.getDates();
        titleEdit = (EditText) findViewById(R.id.title_edit);
        ctEdit = (EditText) findViewById(R.id.content_edit);
        sendText = (TextView) findViewById(R.id.send_person);
        sendText.setText(name);
        timeText = (TextView) findViewById(R.id.send_time);
        timeText.setText(time);
    }

    private void submit() {
        // validate
        title = titleEdit.getText().toString().trim();
        content = ctEdit.getText().toString().trim();
        params.put("sendee", "全体成员");
        params.put("content", content);
        params.put("cPsnCode", uid);
        params.put("time", time);
        params.put("title", title);
        try {
            name = URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if ("".equals(title)) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
        } else if ("".equals(content)) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Each press that passes validation starts its own thread, so repeated presses send
            // repeated posts.
            new Thread() {
                public void run() {
                    try {
                        String str = UploadUtil.post(url, params, null);
                        Log.i(TAG, "str--------------->" + str);
                        // Only the first 14 characters of the response are parsed as JSON. A
                        // shorter response, or a prefix that is not a complete object, throws and
                        // is caught below, so no message reaches handler and the user sees
                        // nothing.
                        JSONObject jsonObject = new JSONObject(
                                str.substring(0, 14));
                        String result = jsonObject.getString("result");
                        Log.i(TAG,
                                result + "------------------------------>");
                        // result must be an integer string and becomes msg.what; for example "0"
                        // gives what 0, which is the success branch.
                        handler.sendEmptyMessage(Integer.parseInt(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();


        }

    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.next:
                submit();
                break;
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and can show toasts and finish the
     * activity. 0 means success; any other code is reported as failure and the screen stays open.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Util.showMsg(AddTzActivity.this, "添加成功");
                    finish();
                    break;
                default:
                    Util.showMsg(AddTzActivity.this, "添加失败！");
                    break;
            }
        }
    };

}

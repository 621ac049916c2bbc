/*
 * Shows one task received as a serializable map in the "task" extra and lets the user send a
 * reply. onCreate looks up display names for the sender and receiver codes on a worker thread; the
 * handler stores the sender at message 10 and builds the full detail text at message 20. The reply
 * panel appears only when the "state" extra is "2" and the task state is "未查看". The reply button
 * posts taskreply and taskid, and the server's numeric result becomes the message what: 0 shows
 * success and closes the screen.
 */
package com.gallavik.nyzf.director;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.R;
import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.UploadUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetail extends Activity {

	private HashMap<String, Object> map;
	Map<String, String> params = new HashMap<String, String>();
	private String url = Constans.TASKREPLY;
	private String userUrl = Constans.SEARCHUSER + "?uid=";
	private String senderCode = "";
	private String receiverCode = "";
	private String sender = "";
	private String receiver = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskdetail);
		map = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"task");
		senderCode = (String) map.get("cPsnCode");
		receiverCode = (String) map.get("Taskaccept"); // 根据所用账号获取到接收任务人的真名
		// With no sender code no lookup runs, and since only message 20 writes rw_text, the detail
		// text then stays unset.
		if (senderCode != null && !"".equals(senderCode)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String rs = UploadUtil
								.getOriginalJSON(userUrl + senderCode);
						String person = new JSONObject(rs).getString("uname");
						// Both messages come from this one thread and are handled in order.
						// sender is therefore set before message 20 assembles the text.
						handler.sendMessage(handler.obtainMessage(10, person));

						String rs2 = UploadUtil
								.getOriginalJSON(userUrl + receiverCode);
						String person2 = new JSONObject(rs2).getString("uname");
						handler.sendMessage(handler.obtainMessage(20, person2));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		if (getIntent().getStringExtra("state").equals("2")
				&& map.get("Taskstate").toString().equals("未查看"))
			findViewById(R.id.rwxq_layout).setVisibility(View.VISIBLE);
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplication(), "提交成功", Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			case 10:
				sender = (String) msg.obj;
				break;
			case 20:
				receiver = (String) msg.obj;
				String s = "任务标题:" + map.get("Tasktitle") + "\n任务内容:"
						+ map.get("taskcontent") + "\n接收人:" + receiver
						+ "\n紧急程度:" + map.get("Tasklevel") + "\n发送人:"
						+ sender + "\n回复状态:" + map.get("Taskstate")
						+ "\n监督人:" + map.get("Supervision") + "\n发送时间:"
						+ map.get("Sendtime") + "\n结束时间:" + map.get("Endtime")
						+ "\n回馈内容:" + map.get("Taskreply");
				((TextView) findViewById(R.id.rw_text)).setText("" + s);
				break;
			default:
				Toast.makeText(getApplication(), "提交失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}

	};

	public void click(View v) {
		switch (v.getId()) {
		case R.id.backimg:
			finish();
			break;
		case R.id.fk_button:
			String fk = ((EditText) findViewById(R.id.fk_edit)).getText()
					.toString();
			String id = map.get("TaskId").toString();
			// params is a field, so each press overwrites the same two keys.
			params.put("taskreply", fk);
			params.put("taskid", id);
			new Thread(new Runnable() {
				private String TAG;

				@Override
				public void run() {
					try {
						String str = UploadUtil.post(url, params, null);
						// Only the first 14 characters are parsed: a body starting {"result":"0"}
						// is exactly 14 characters, gives "0", and parseInt turns it into what 0.
						String result = new JSONObject(str.substring(0, 14))
								.getString("result");
						handler.sendEmptyMessage(Integer.parseInt(result));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}).start();
			break;
		default:
			break;
		}

	}
}

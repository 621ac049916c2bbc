/*
 * Shows the approval state of one document step of a case and lets the user move on from it.
 * onCreate reads the step key ("buzhou") and caseId from the launching Intent, URL-encodes the
 * caseId and calls refresh. refresh picks the detail URL for the step and starts a worker thread
 * that fetches it. Each fetch posts the raw JSON to handler with a step code (10, 20 or 40).
 * handleMessage runs on the main thread, reads the state flags, updates the status text, reason
 * panel and buttons, and sets is_go to false on a rejection; click later reads number and is_go to
 * pick the next screen.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.nyzf.utils.Constans;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ISNext extends Activity implements View.OnClickListener{
//查看案件各步骤文书的审批状态

    private RelativeLayout reason_layout;//不通过原因布局
	private String ajbh = "";
	private TextView titleView;// 标题
	/**
	 * Each base URL already ends in the zfxh query parameter, so the encoded caseId is appended as
	 * is; for example, a caseId of "A+1" gives LASPDETAIL?zfxh=A%2B1.
	 */
	private String url1 = Constans.LASPDETAIL + "?zfxh=";
	private String url2 = Constans.CLYJDETAIL + "?zfxh=";
	private String url3 = Constans.CGJDSDETAIL + "?zfxh=";
	private String url4 = Constans.JABGDETAIL + "?zfxh=";
	String url = "";
	private TextView spzt_text;//审批状态
	private TextView reason_text;//原因
	private TextView next_text;//下一步
	/**
	 * Holds the most recent parsed reply; each handled message replaces it.
	 */
	JSONObject json2;//定义json对象
	/**
	 * The three state fields hold the server's flags as strings, compared against "1" (passed),
	 * "0" (waiting) and "-1" (rejected).
	 */
	private String dz_state = "";//执法机构审批状态
	private String jz_state = "";//执法机关审批状态
	private String kz_state = "";//法制机构审批状态
	private String user_group = "";//定义用户群组（区分不同用户）
	/**
	 * Starts true and only handleMessage changes it, always to false, so once a rejection is seen
	 * it stays false for the life of this activity.
	 */
	private boolean is_go = true;//定义审批状态是否通过
	private String TAG = "ISNext";//定义标签（便于调试）
	private TextView sx_button;//刷新状态按钮
	String number;
	/**
	 * Set to true only when the final-report step (code 40) is fully approved.
	 */
	private boolean isOver = false;//判断案件是否结束
	String caseId;//案件编号
	/**
	 * Used in every detail URL and in the case-status URL, so it must be set before refresh or
	 * click run.
	 */
	private String encodedCaseId;//被检索的案件编号（进行 utf-8编码的编号）

	Util util;
	Intent intent;
	private Myapplication myapplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ybzf_ajsp);
		intent = getIntent();
		// Util is built on this activity's context; here it only reads values saved in
		// preferences.
		util = new Util(this);
		// Must be present: number is dereferenced here in the log call and by every equals check
		// in onCreate, click and refresh.
		number = intent.getStringExtra("buzhou");
		Log.i("isnet", number);
		reason_layout = (RelativeLayout) findViewById(R.id.reason);//不通过原因 布局
		reason_text = (TextView) findViewById(R.id.reason_text);
		myapplication = Myapplication.getInstance();//得到单例对象
		// Compared with "队员" in handleMessage; only that group gets the next button after an
		// approval.
		user_group = util.getFromSp("usergroup", "");//从SP文件得到本次登录的用户所属员组
		caseId = intent.getStringExtra("caseId");//得到 intent 传来的 caseId（案件编号）
		// The back image uses this activity as its listener, whose onClick just finishes the
		// screen.
		findViewById(R.id.backimg).setOnClickListener(this);//返回上一界面，finish
		//对案件编号进行utf-8编码
		Log.i("isnet", caseId);//调试输出
		try {
			// URLEncoder turns spaces into '+' and non-ASCII characters into %XX sequences of
			// their UTF-8 bytes, so the value can sit inside a query string.
			encodedCaseId = URLEncoder.encode(caseId, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		titleView = (TextView) findViewById(R.id.title);//显示标题
		spzt_text = (TextView) findViewById(R.id.spzt_text);//审批状态
		next_text = (TextView) findViewById(R.id.next_button);//下一步
		sx_button = (TextView) findViewById(R.id.sx_button);//刷新按钮
		// Only number1, number2 and number4 set a title and URL. Any other value leaves url empty,
		// and refresh fetches nothing.
		if (number.equals("number1")) {
			titleView.setText("立案审批表");
			url = url1 + encodedCaseId;
		} else if (number.equals("number2")) {
			titleView.setText("处理意见书");
			url = url2 + encodedCaseId;
		}else if (number.equals("number4")) {
			titleView.setText("结案报告");
			url = url4 + encodedCaseId;

		}
		//调用 refresh()，实现页面的显示
		try {
			refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the refresh and next buttons; an exception from refresh is passed to the caller. The
	 * next button is shown only after a full approval, so normally it is pressed either with is_go
	 * still true or after the step is finished.
	 */
	public void click(View v) throws Exception {
		Intent nextIntent = null;//声明Intent对象
		switch (v.getId()) {
		case R.id.sx_button://刷新按钮
			refresh();
			break;
		case R.id.next_button://下一步
			// Each branch ends by setting the destination for its step: number1 goes to
			// QzActivity, number2 to CFJDSActivity, number3 to JABGActivity, and any other step
			// back to QiyeAct.
			if (number.equals("number1")) {// 立案审批表 下一步

				if (is_go == false) {//如果状态为不通过
					nextIntent = new Intent(ISNext.this, QiyeAct.class);
				}
				nextIntent = new Intent(ISNext.this, QzActivity.class);
			}else if (number.equals("number2")){//处理意见书
				if (is_go == false) {//如果状态为不通过
					nextIntent = new Intent(ISNext.this, QiyeAct.class);
				}
				nextIntent = new Intent(ISNext.this, CFJDSActivity.class);//进入到处罚决定书
			}
			else if (number.equals("number3")){
				if (is_go == false) {//如果状态为不通过
					nextIntent = new Intent(ISNext.this, QiyeAct.class);
				}
				nextIntent = new Intent(ISNext.this, JABGActivity.class);//进入到结案报告
			}
			else{
				// This branch covers number4 and any unknown step. Without a recorded rejection it
				// first reports the case status to the server, then returns to QiyeAct either way.
				if (is_go == false) {//如果状态为不通过
					nextIntent = new Intent(ISNext.this, QiyeAct.class);
				}else{//更新案件状态
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Fire-and-forget: the reply is ignored, and the request may still be
							// running after the next activity has started.
							UploadUtil.getOriginalJSON(cs_url+encodedCaseId);
						}
					}).start();
				}
				nextIntent = new Intent(ISNext.this, QiyeAct.class);
			}
			// Forwards the same case number so the next screen works on this case.
			nextIntent.putExtra("caseId", caseId);
			startActivity(nextIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Declared below the methods, but Java runs all field initializers when the object is
	 * constructed, so it is set before click can run.
	 */
	private String cs_url = Constans.YBCASESTATUS + "?zfxh=";
	

	/**
	 * 方法描述：根据案件步骤刷新审批状态
	 */
	private void refresh() throws Exception {
		// Rebuilds url on every call with the same value onCreate set, then starts the matching
		// fetch; any other step value does nothing.
		if (number.equals("number1")) {
			url = url1 + encodedCaseId;
			showAJSP();
		} else if (number.equals("number2")) {
			url = url2 + encodedCaseId;
			showCLYJ();
		} else if (number.equals("number4")) {
			url = url4 + encodedCaseId;
			showJABG();
		}
	}

	/**
	 * Fetches the final-report approval state and posts it with code 40. All three show methods
	 * read the url field from their worker thread, so refresh must set url before calling them.
	 */
	private void showJABG() throws Exception {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonData2 = UploadUtil.getOriginalJSON(url);
				// obtainMessage puts the raw reply in msg.obj. The handler was created without a
				// Looper argument while the activity was being built on the main thread, so
				// handleMessage runs there and may touch views.
				handler.sendMessage(handler.obtainMessage(40, jsonData2));
			}
		}).start();

	}

	/**
	 * 方法描述：获取处理意见书审批状态
	 */
	private void showCLYJ() throws Exception {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonData2 = UploadUtil.getOriginalJSON(url);
				handler.sendMessage(handler.obtainMessage(20, jsonData2));
			}
		}).start();
	}

	/**
	 * 方法描述：获取立案审批表审批状态
	 */
	public void showAJSP() throws Exception {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonData2 = UploadUtil.getOriginalJSON(url);
				handler.sendMessage(handler.obtainMessage(10, jsonData2));
			}
		}).start();
	}

	/**
	 * Turns fetched replies into screen state. Codes 10 and 20 share one three-flag scheme with
	 * different key prefixes (YJS and CLYJS); code 40 uses two flags.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("static-access")
		public void handleMessage(android.os.Message msg) {
			String jsonData;
			switch (msg.what) {
			case 10:
				jsonData = (String) msg.obj;
				try {
					// A reply that is not valid JSON, or that lacks one of the flag keys, throws
					// JSONException before any view is changed, so the screen keeps its previous
					// state.
					json2 = new JSONObject(jsonData);
					dz_state = json2.getString("YJSlawCompanyIsCheck");
					jz_state = json2.getString("YJSorganIsCheck");
					kz_state = json2.getString("YJSlegalIsCheck");
					// The first-stage flag (dz_state) must be "1" before the legal flag is
					// checked, and the legal flag must be "1" before the organ flag is checked.
					// For example, dz=1, kz=1, jz=0 gives "等待执法机关审核". Combinations that match no
					// branch, such as dz=0, leave the text unchanged.
					if (dz_state.equals("1") && kz_state.equals("0")) {
						spzt_text.setText("等待法制机构审核");
					} else if (dz_state.equals("1") && kz_state.equals("-1")) {//法制机构
						spzt_text.setText("法制机构审核不通过");
						// Each rejection shows the reason panel filled from the matching reason
						// key, hides refresh because the state will not change again, and clears
						// is_go.
						reason_layout.setVisibility(reason_layout.VISIBLE);
						reason_text.setText(json2.getString("YJSlegal"));
						sx_button.setVisibility(sx_button.GONE);
						is_go = false;
					} else if (dz_state.equals("1") && kz_state.equals("1")
							&& jz_state.equals("0")) {
						spzt_text.setText("等待执法机关审核");
					} else if (dz_state.equals("1") && kz_state.equals("1")
							&& jz_state.equals("-1")) {//执法机关
						spzt_text.setText("执法机关审核未通过");
						reason_layout.setVisibility(reason_layout.VISIBLE);
						reason_text.setText(json2.getString("YJSorgan"));
						sx_button.setVisibility(sx_button.GONE);
						is_go = false;
					} else if (dz_state.equals("1") && kz_state.equals("1")
							&& jz_state.equals("1")) {
						spzt_text.setText("审核通过");

						// The next button becomes visible only here, on full approval, and only
						// for the "队员" group.
						if (user_group.equals("队员")) {
							next_text.setVisibility(next_text.VISIBLE);
						}
					}
					else if (dz_state.equals("-1")) {
						spzt_text.setText("执法机构审核未通过");
						reason_layout.setVisibility(reason_layout.VISIBLE);
						reason_text.setText(json2.getString("YJSlawCompany"));
						sx_button.setVisibility(sx_button.GONE);
						is_go = false;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Same decision order as code 10, read from the CLYJS-prefixed keys.
			case 20:
				jsonData = (String) msg.obj;
				try {
					json2 = new JSONObject(jsonData);
					dz_state = json2.getString("CLYJSlawCompanyIsCheck");
					jz_state = json2.getString("CLYJSorganIsCheck");
					kz_state = json2.getString("CLYJSlegalIsCheck");
					if (dz_state.equals("1") && kz_state.equals("0")) {
						spzt_text.setText("等待法制机构审核");
					} else if (dz_state.equals("1") && kz_state.equals("-1")) {//法制机构不通过
						spzt_text.setText("法制机构审核不通过");
						reason_layout.setVisibility(reason_layout.VISIBLE);
						reason_text.setText(json2.getString("CLYJSlegal"));
						is_go = false;
						sx_button.setVisibility(sx_button.GONE);
					} else if (dz_state.equals("1") && kz_state.equals("1")
							&& jz_state.equals("0")) {
						spzt_text.setText("等待执法机关审核");
					} else if (dz_state.equals("1") && kz_state.equals("1")
							&& jz_state.equals("-1")) {//执法机关未通过
						spzt_text.setText("执法机关审核未通过");
						reason_layout.setVisibility(reason_layout.VISIBLE);
						reason_text.setText(json2.getString("CLYJSorgan"));
						is_go = false;
						sx_button.setVisibility(sx_button.GONE);
					} else if (dz_state.equals("1") && kz_state.equals("1")
							&& jz_state.equals("1")) {
						spzt_text.setText("审核通过");

						if (user_group.equals("队员")) {
							next_text.setVisibility(next_text.VISIBLE);
						}
					} else if (dz_state.equals("-1")) {
						spzt_text.setText("执法机构审核未通过");
						reason_layout.setVisibility(reason_layout.VISIBLE);
						reason_text.setText(json2.getString("CLYJSlawCompany"));
						is_go = false;
						sx_button.setVisibility(sx_button.GONE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Only two flags here: JABGcontentIsCheck takes the first-stage role and
			// JABGorganIsCheck the final one.
			case 40:
				jsonData = (String) msg.obj;
				try {
					json2 = new JSONObject(jsonData);
					dz_state = json2.getString("JABGcontentIsCheck");
					jz_state = json2.getString("JABGorganIsCheck");
					if (dz_state.equals("1") && jz_state.equals("0")) {
						spzt_text.setText("等待执法机关审核");
					}  else if (dz_state.equals("1") && jz_state.equals("1")) {
						// Full approval ends the case: the next button is relabelled "完成", refresh
						// is hidden and isOver is set, so pressing next takes the number4 path in
						// click.
						spzt_text.setText("审核通过,案件审核已结束");

						if (user_group.equals("队员")) {
							next_text.setVisibility(next_text.VISIBLE);next_text.setText("完成");
						}
						sx_button.setVisibility(sx_button.GONE);
						isOver = true;//案件结束
					} else if (dz_state.equals("1") && jz_state.equals("-1")) {
						spzt_text.setText("执法机关审核未通过");
						reason_layout.setVisibility(reason_layout.VISIBLE);
						reason_text.setText(json2.getString("JABGorgan"));
						is_go = false;
						sx_button.setVisibility(sx_button.GONE);
					} else if (dz_state.equals("-1")) {
						spzt_text.setText("执法机构审核未通过");
						reason_layout.setVisibility(reason_layout.VISIBLE);
						reason_text.setText(json2.getString("JABGagency"));
						sx_button.setVisibility(sx_button.GONE);
						is_go = false;
						sx_button.setVisibility(sx_button.GONE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Registered only on the back image in onCreate, so it always closes this screen.
	 */
	@Override
	public void onClick(View v) {
		this.finish();
		
	}


}

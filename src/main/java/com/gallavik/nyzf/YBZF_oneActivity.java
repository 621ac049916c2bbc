/*
 * Collects the party details for a case in a two-tab form (a unit or an individual) and posts
 * them, with the case's category, source, date and notes, to an approval service. `type` chooses
 * the tab. `getDwNames` fetches known party records for the user's department on a worker thread
 * and hands the reply to `mHandler`. The handler fills the name list, the record maps in
 * `msg_list` and the autocomplete adapter. `watcher` copies a record's details into the form when
 * the typed name matches it. `click` reads the form, and `saveDatas` posts it from a worker
 * thread; the parsed result comes back to `mHandler`, and 0 advances to `ISNext`.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.pojo.ZFPerson;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.UploadUtil;
import com.gallavik.nyzf.utils.Util;
import com.xt.nyzf.util.NetUtil;
import com.xt.nyzf.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the selection listener for its three spinners, and `onItemSelected` tells
 * them apart by the parent's view id.
 */
public class YBZF_oneActivity extends Activity implements OnItemSelectedListener {
    private TextView dw_textView, gr_textView, ajbh_textView, ay_textView;
    private Spinner lb_spinner, sex_spinner, ly_spinner;

    private TextView qm_text;
    private TextView title_textView;
    private EditText fa_edit, hao_edit, aqjy_edit, frdb_edit, dwmc_edit, dhhm_edit, gsdz_edit,
            name_edit, phone_edit, age_edit, address_edit, card_edit;

    private EditText etStartTime;
    private AutoCompleteTextView gr_auto, dw_auto;
    private LinearLayout dw_layout, gr_layout;
    String time = "";// 当前时间
    /**
     * Posted by `saveDatas` and reused across attempts; each call overwrites only the keys it
     * sets, and keys from an earlier attempt stay in the map.
     */
    Map<String, String> params = new HashMap<String, String>();
    /**
     * Scratch reference that the watcher points at each `msg_list` entry in turn while it scans.
     */
    Map<String, String> maps = new HashMap<String, String>();
    HashMap<String, String> map;
    ArrayList<String> lb_list = new ArrayList<String>();
    ArrayList<String> sex_list = new ArrayList<String>();
    ArrayList<String> dwmc_list = new ArrayList<String>();
    ArrayList<String> frdb_list = new ArrayList<String>();
    ArrayList<String> dw_list = new ArrayList<String>();
    ArrayList<String> gr_list = new ArrayList<String>();
    /**
     * One map per fetched record, keyed with the unit fields or the individual fields according to
     * `type` when the reply was handled; the watcher scans it by name.
     */
    ArrayList<HashMap<String, String>> msg_list = new ArrayList<HashMap<String, String>>();
    String satime = "", gr = "", dw = "", fa = "", hao = "", gr_name = "", gr_phone = "", gr_age = "", gr_address =
            "", ajxq = "", dw_address = "", dw_name = "", ajbh = "", frdb = "", card = "", dpt = "", yb_caseId =
                    "", dw_phone = "";
    /**
     * `type` is 1 for the unit tab and 2 for the individual tab; it picks the fetch query, the
     * handler's parsing branch, the watcher branch and the submitted fields.
     */
    int age, type = 1;
    private String TAG = "ybzf01";
    private String uid = "", uid2 = "", from = "", anyou = "", uname = "";
    private Util util;
    private final String url = "http://service.example/api/approval.aspx";
    private final String dsrUrl = "http://service.example/api/ybdsr.aspx";
    private String url3 = "http://service.example/api/approvalforxh.aspx?zfxh=", url4 = "";
    private ArrayList<String> ajlyList = new ArrayList<String>();
    private List<ZFPerson> personList;
    MyArrayAdapter lb_adapter;
    MyArrayAdapter sex_adapter, dw_adapter, gr_adapter;
    private String caseId, lb_select, ly_select, sex_select, qm_select, dw_select, gr_select;
    MyArrayAdapter msg_adapter;
    private Intent intent;
    private MyArrayAdapter ajlyAdapter;
    private Spinner dw_spinner;
    private Spinner gr_spinner;
    MyArrayAdapter ly_adapter;
    private boolean isnet;
    private Myapplication myapplication;
    private String jyan, endurl;
    /**
     * Created on the main thread during construction, so worker threads post results back to the
     * UI through it. Code 0 means the submit succeeded, 1000 carries a fetched record list, and
     * any other code means the submit failed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                Toast.makeText(getApplication(), "提交成功", Toast.LENGTH_LONG).show();

                // Passes the step marker and the case id on, and `finish` removes this form from
                // the back stack.
                intent = new Intent(YBZF_oneActivity.this, ISNext.class);
                intent.putExtra("buzhou", "number1");
                intent.putExtra("caseId", ajbh);
                startActivity(intent);
                finish();

                break;
            case 1000:
                try {
                    // `msg.obj` is the raw reply text from `getDwNames`; a null or empty reply
                    // skips parsing, but an adapter is still rebuilt below over the current list.
                    String nmsg = (String) msg.obj;
                    if (nmsg != null && !nmsg.equals("")) {
                        JSONObject jo = new JSONObject(nmsg);
                        // The array is read as text under the "list" key and then parsed again
                        // into a `JSONArray`.
                        String json2String = jo.getString("list");
                        JSONArray jsonArray = new JSONArray(json2String);
                        if (jsonArray.length() != 0 && jsonArray.toString() != null && !"".equals(jsonArray.toString())) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                JSONObject jb = (JSONObject) jsonArray.get(i);
                                // The branch follows `type` at the moment the reply is handled,
                                // since the message carries no type of its own. A unit record with
                                // name "A" adds "A" to `dw_list` and a map with the four unit keys
                                // to `msg_list`.
                                if (type == 1) {
                                    dw_list.add(jb.getString("YJSnameDW"));
                                    map.put("YJSnameDW", jb.getString("YJSnameDW"));
                                    map.put("YJSaddDW", jb.getString("YJSaddDW"));
                                    map.put("YJStelDW", jb.getString("YJStelDW"));
                                    map.put("YJSlawDW", jb.getString("YJSlawDW"));
                                } else if (type == 2) {
                                    gr_list.add(jb.getString("YJSnameGR"));
                                    map.put("YJSnameGR", jb.getString("YJSnameGR"));
                                    map.put("YJSsexGR", jb.getString("YJSsexGR"));
                                    map.put("YJSyearGR", jb.getString("YJSyearGR"));
                                    map.put("YJStelGR", jb.getString("YJStelGR"));
                                    map.put("YJSaddGR", jb.getString("YJSaddGR"));
                                }
                                msg_list.add(map);
                            }
                        }
                    }
                    // A new adapter over the same list is set after every reply, so the dropdown
                    // offers the names just appended.
                    if (type == 1) {
                        dw_adapter = new MyArrayAdapter(YBZF_oneActivity.this,
                                android.R.layout.simple_dropdown_item_1line, dw_list);
                        dw_auto.setAdapter(dw_adapter);

                    } else {
                        gr_adapter = new MyArrayAdapter(YBZF_oneActivity.this,
                                android.R.layout.simple_dropdown_item_1line, gr_list);
                        gr_auto.setAdapter(gr_adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Any other code lands here, including a nonzero result parsed from a submit reply.
            default:
                Toast.makeText(getApplication(), "提交失败", Toast.LENGTH_SHORT).show();
                break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `initViews` looks up its views.
        setContentView(R.layout.ybzf_01);
        initViews();
        // isnet is sampled in initViews, and again on each click before a fetch or submit.
        if (isnet) {
            // `type` starts at 1, so the first fetch loads unit records.
            getDwNames();
        }
    }

    /**
     * Reads the user, department and case from shared preferences through `Util`, binds the views
     * and fills the fixed spinner lists. When the spinners are first laid out, Android reports
     * position 0 to `onItemSelected`, which gives `lb_select`, `sex_select` and `ly_select` their
     * first-item defaults.
     */
    private void initViews() {
        util = new Util(this);
        dw_textView = (TextView) findViewById(R.id.danwei_text);
        gr_textView = (TextView) findViewById(R.id.geren_text);
        ajbh_textView = (TextView) findViewById(R.id.ajbh_text);
        ay_textView = (TextView) findViewById(R.id.ay02_text);
        myapplication = Myapplication.getInstance();
        uid = util.getFromSp("uid", "");
        isnet = NetUtil.isNetworkConnected(getApplicationContext());

        uname = util.getFromSp("user_name", "");
        dpt = util.getFromSp("departemnt", "");
        try {
            // The department is encoded once here because `getDwNames` concatenates it into a
            // query string; if encoding throws, the raw value is kept.
            dpt = URLEncoder.encode(dpt, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        anyou = util.getFromSp("yb_caseName", "");
        ay_textView.setText(anyou);

        // The same stored case id becomes `ajbh`, which is posted as "zfxh" and passed to
        // `ISNext`, and `yb_caseId`, which is shown on screen.
        ajbh = util.getFromSp("yb_caseId", "");
        yb_caseId = util.getFromSp("yb_caseId", "");

        lb_spinner = (Spinner) findViewById(R.id.ajlb_spinner);
        ly_spinner = (Spinner) findViewById(R.id.ajly_spinner);
        sex_spinner = (Spinner) findViewById(R.id.sex_spinner);

        qm_text = (TextView) findViewById(R.id.qm_text);
        qm_text.setText(uname);

        frdb_edit = (EditText) findViewById(R.id.frdb_edit);
        dwmc_edit = (EditText) findViewById(R.id.dwmc_edit);
        aqjy_edit = (EditText) findViewById(R.id.jyan_edit);
        dhhm_edit = (EditText) findViewById(R.id.dhhm_edit);
        gsdz_edit = (EditText) findViewById(R.id.gsdz_edit);
        name_edit = (EditText) findViewById(R.id.name_edit);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        age_edit = (EditText) findViewById(R.id.age_edit);
        card_edit = (EditText) findViewById(R.id.card_edit);
        etStartTime = (EditText) findViewById(R.id.ajpc_edit);
        gr_auto = (AutoCompleteTextView) findViewById(R.id.gr_auto);
        dw_auto = (AutoCompleteTextView) findViewById(R.id.dw_auto);
        // Both fields share one watcher, which decides what to fill by `type` and not by which
        // view changed.
        gr_auto.addTextChangedListener(watcher);
        dw_auto.addTextChangedListener(watcher);

        address_edit = (EditText) findViewById(R.id.address_edit);
        dw_layout = (LinearLayout) findViewById(R.id.danwei_layout);
        gr_layout = (LinearLayout) findViewById(R.id.geren_layout);
        ajbh_textView.setText(yb_caseId);
        // Insertion order sets the spinner positions; the watcher relies on the first sex entry
        // being at index 0 and the second at index 1.
        lb_list.add("种子管理");
        lb_list.add("植物保护");
        lb_list.add("肥料管理");
        lb_list.add("渔业管理");
        ajlyList.add("新增");
        ajlyList.add("指派");

        sex_list.add("男");
        sex_list.add("女");
        lb_adapter = new MyArrayAdapter(YBZF_oneActivity.this,
                R.layout.spinner_checked_item, lb_list);
        sex_adapter = new MyArrayAdapter(YBZF_oneActivity.this,
                R.layout.spinner_checked_item, sex_list);
        ly_adapter = new MyArrayAdapter(YBZF_oneActivity.this,
                R.layout.spinner_checked_item, ajlyList);
        lb_spinner.setAdapter(lb_adapter);
        lb_spinner.setOnItemSelectedListener(this);
        sex_spinner.setAdapter(sex_adapter);
        sex_spinner.setOnItemSelectedListener(this);
        ly_spinner.setAdapter(ly_adapter);
        ly_spinner.setOnItemSelectedListener(this);
    }

    /**
     * Runs the network request off the main thread and always posts code 1000, even when the reply
     * is null.
     */
    private void getDwNames() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Local variable that shadows the `endurl` field. With department d and type 2 the
                // query is `dsrUrl?department=d&type=2`.
                String endurl = dsrUrl + "?department=" + dpt + "&type=" + type;
                String msg = UploadUtil.getOriginalJSON(endurl);
                mHandler.sendMessage(mHandler.obtainMessage(1000, msg));
            }
        }).start();
    }

    public void click(View v) {
        isnet = NetUtil.isNetworkConnected(getApplicationContext());
        switch (v.getId()) {
        case R.id.backimg:
            finish();
            break;
        case R.id.next:
            // All form text is read at click time. saveDatas runs only when a network is seen now.
            time = TimeUtil.getTime();
            satime = etStartTime.getText().toString();
            ajxq = aqjy_edit.getText().toString();
            gr_phone = phone_edit.getText().toString();
            gr_age = age_edit.getText().toString();
            gr_address = address_edit.getText().toString();

            dw_address = gsdz_edit.getText().toString();
            frdb = frdb_edit.getText().toString();
            dw_phone = dhhm_edit.getText().toString();
            card = dhhm_edit.getText().toString();
            if (isnet) {
                saveDatas();
            } else {
                Toast.makeText(getApplicationContext(), "无网络", Toast.LENGTH_LONG).show();
            }
            break;
        case R.id.ajpc_edit:
            // The date field opens a date-picker dialog in place of keyboard input.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(etStartTime.getWindowToken(), 0);
            final AlertDialog.Builder builder = new AlertDialog.Builder(YBZF_oneActivity.this);
            View view = View.inflate(YBZF_oneActivity.this, R.layout.date_time_dialog, null);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
            builder.setView(view);

            // The picker starts on the current day.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH), null);

            if (v.getId() == R.id.ajpc_edit) {
                // 消除默认点击键盘事件
                int inType = etStartTime.getInputType();
                etStartTime.setInputType(InputType.TYPE_NULL);
                etStartTime.setInputType(inType);
                // Puts the cursor after the existing text.
                etStartTime.setSelection(etStartTime.getText().length());

                builder.setTitle("选取受案时间");
                builder.setPositiveButton("确  定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StringBuffer sb = new StringBuffer();
                                // `getMonth` is zero-based, hence the +1, and no zero padding is
                                // added, so month index 4 and day 3 give year-5-3. The two
                                // trailing spaces become part of `satime` when next is clicked.
                                sb.append(String.format("%d-%d-%d", datePicker.getYear(),
                                        datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                                sb.append("  ");
                                etStartTime.setText(sb);
                                dialog.cancel();
                            }
                        });
            }
            Dialog dialog = builder.create();
            dialog.show();
            break;
        case R.id.danwei_text:
            // The list is emptied before refetching so that the same names are not appended twice
            // to what the adapter shows.
            dw_list.clear();
            type = 1;
            dw_layout.setVisibility(View.VISIBLE);
            gr_layout.setVisibility(View.GONE);

            dw_textView.setTextColor(Color.WHITE);
            dw_textView.setBackgroundResource(R.drawable.dczf01_greenyj03);
            gr_textView.setTextColor(Color.BLACK);
            gr_textView.setBackgroundResource(R.drawable.dczf01_whiteyj04);

            if (isnet) {
                getDwNames();
            }
            break;
        case R.id.geren_text:
            // Set before the fetch so that the query and the reply branch both use the individual
            // type.
            type = 2;
            gr_list.clear();
            dw_layout.setVisibility(View.GONE);
            gr_layout.setVisibility(View.VISIBLE);

            dw_textView.setTextColor(Color.BLACK);
            dw_textView.setBackgroundResource(R.drawable.dczf01_whiteyj03);
            gr_textView.setTextColor(Color.WHITE);
            gr_textView.setBackgroundResource(R.drawable.dczf01_greenyj04);
            if (isnet) {
                getDwNames();
            }
            break;
        }
    }

    /**
     * Fills `params` from the spinner selections and the values `click` just read, then posts on a
     * worker thread. For an individual, an empty age stops here before any request; the unit
     * branch has no such check.
     */
    private void saveDatas() {
        params.put("category", lb_select);
        params.put("lawperson", ly_select);
        params.put("persontime", satime);
        params.put("after", ajxq);

        params.put("aftersigntime", TimeUtil.getTime());
        params.put("aftersign", uname);
        params.put("cpsncode", uid);
        params.put("reasons", anyou);
        params.put("zfxh", ajbh);
        if (type == 1) {
            params.put("dsr", "单位");
            params.put("add", dw_address);
            params.put("law", frdb);
            params.put("tel", dw_phone);

            // The unit name is the live autocomplete text that the watcher tracks in `dw_select`,
            // whether or not it matched a fetched record.
            params.put("name", dw_select);

        } else if (type == 2) {
            if (!TextUtils.isEmpty(gr_age)) {
                params.put("dsr", "个人");
                params.put("add", gr_address);
                params.put("name", gr_select);
                params.put("sex", sex_select);
                params.put("year", gr_age);
                params.put("tel", gr_phone);
            } else {
                Toast.makeText(getApplicationContext(), "年龄不能为空", 5).show();
                // Nothing is sent, but the common keys put above stay in `params`.
                return;
            }
        }
        if (isnet) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {

                        // Runs on the worker thread so the network call does not block the UI.
                        String str = UploadUtil.post(url, params, null);
                        // 只解析响应开头 14 个字符中的 result 字段
                        String result = new JSONObject(str.substring(0, 14))
                                .getString("result");

                        // A reply beginning {"result":"0"} fills exactly 14 characters and yields
                        // code 0. If the result text is not an integer, `parseInt` throws, the
                        // exception is only printed, and no message or toast follows.
                        mHandler.sendEmptyMessage(Integer.parseInt(result));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

    }

    @Override
    protected void onPause() {
        // 把当前选择的type 保存到 sp中
        util.saveToSp("yb_type", type + "");

        // Called each time the screen leaves the foreground, after the current `type` is saved.
        dwmc_list.clear();
        frdb_list.clear();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The spinners read these lists until the screen is gone.
        lb_list.clear();
        sex_list.clear();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.ajlb_spinner:
            // Each spinner choice is also saved to shared preferences under its own key, and the
            // stored value matches the field used in `params`.
            lb_select = lb_list.get(position);
            util.saveToSp("yb_leibie", lb_select);
            break;
        case R.id.sex_spinner:
            sex_select = sex_list.get(position);
            util.saveToSp("yb_sex", sex_select);
            break;
        case R.id.ajly_spinner:
            ly_select = ajlyList.get(position);
            util.saveToSp("yb_ajly", ly_select);
            break;
        case R.id.dw_auto:
            dw = dw_list.get(position);
            break;
        case R.id.gr_auto:
            gr = gr_list.get(position);
            break;

        default:
            break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Keeps `dw_select` or `gr_select` equal to the field text and auto-fills the related fields
     * when the text matches a fetched record name.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Scans `msg_list` in order. The first record whose name equals the trimmed text fills
            // the three fields and returns. Each non-matching record passed on the way blanks
            // them, so text that matches no record leaves them empty. For example, "A " matches a
            // record named "A".
            if (type == 1) {
                dw_select = s.toString();
                if (dw_list.size() > 0 && dw_list != null) {
                    for (int i = 0; i < msg_list.size(); i++) {
                        maps = msg_list.get(i);
                        if (dw_select.trim().equals(maps.get("YJSnameDW"))) {
                            frdb_edit.setText(maps.get("YJSlawDW"));
                            dhhm_edit.setText(maps.get("YJStelDW"));
                            gsdz_edit.setText(maps.get("YJSaddDW"));
                            return;
                        } else {
                            frdb_edit.setText("");
                            dhhm_edit.setText("");
                            gsdz_edit.setText("");
                        }
                    }
                }
            } else if (type == 2) {
                // Unlike the unit branch, the individual name is compared without trimming, so "A
                // " does not match a record named "A".
                gr_select = s.toString();
                if (gr_list.size() > 0 && gr_list != null) {
                    for (int i = 0; i < msg_list.size(); i++) {
                        maps = msg_list.get(i);
                        if (gr_select.equals(maps.get("YJSnameGR"))) {
                            phone_edit.setText(maps.get("YJStelGR"));
                            age_edit.setText(maps.get("YJSyearGR"));
                            // The first sex value selects position 0 and any other value selects
                            // position 1. The spinner then reports the new choice, which updates
                            // `sex_select`.
                            if (maps.get("YJSsexGR").equals("男")) {
                                sex_spinner.setSelection(0);
                            } else {
                                sex_spinner.setSelection(1);
                            }
                            address_edit.setText(maps.get("YJSaddGR"));
                            return;
                        } else {
                            phone_edit.setText("");
                            age_edit.setText("");
                            address_edit.setText("");
                        }
                    }
                }
            }

        }

    };

}

/*
 * Collects the first page of an on-site record: a case category and a sex from two spinners, batch
 * and document numbers, and either the dw_layout particulars or the gr_layout particulars. The
 * spinners store their choice through Util.saveToSp as soon as it changes. The Next button stores
 * every text field under its own key and then starts DCZF_two. That intent carries no extras, so
 * the stored keys are the only way this screen hands values on. The selected tab lives in type,
 * which click switches and onPause stores as "type".
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.adapter.MyArrayAdapter;
import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;

import java.util.ArrayList;

public class SpotForensicsLeveActivity extends Activity {
	private EditText dwmc_edit;
	private EditText frdb_edit;
	private EditText fa_edit;
	private EditText hao_edit;
	private EditText card_edit;
	private EditText age_edit;
	private EditText name_edit;
	private EditText phone_edit;
	private EditText address_edit;
	private EditText ajpc_edit;
	private EditText gsdz_edit;
	private EditText dhhm_edit;
	private Spinner lb_spinner;
	private Spinner sex_spinner;
	private LinearLayout gr_layout,dw_layout;
	/**
	 * Both start empty and are filled by the first onItemSelected call, not by onCreate.
	 */
	private String lb_select = "",sex_select = "";
	private TextView dw_textView,gr_textView,ajbh_textView;
	private Intent intent;
	private Util util;
	private Myapplication myapplication;
	private String caseId = "";
	MyArrayAdapter lb_adapter,sex_adapter;
	ArrayList<String>  lb_list = new ArrayList<String>();
	ArrayList<String>  sex_list = new ArrayList<String>();
	ArrayList<String>  dwmc_list = new ArrayList<String>();
	ArrayList<String>  frdb_list = new ArrayList<String>();
	/**
	 * Copies of the edit-text contents, refreshed on each Next tap just before each is stored.
	 */
	String pici = "",fa = "",hao = "",gr_name = "",gr_phone = "",gr_age = "",gr_address = "",dw_address = "",dw_name = "",frdb = "",dw_phone = "",card = "";
	/**
	 * 1 means the dw_layout tab is showing and 2 means the gr_layout tab is showing; the screen
	 * opens on 1.
	 */
	int type = 1;
	int age = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dczf_01);
		util = new Util(this);
		dw_textView = (TextView) findViewById(R.id.danwei_text);
		gr_textView = (TextView) findViewById(R.id.geren_text);
		ajbh_textView = (TextView) findViewById(R.id.ajbh_text);
		myapplication = Myapplication.getInstance();
		lb_spinner = (Spinner) findViewById(R.id.ajlb_spinner);
		sex_spinner = (Spinner) findViewById(R.id.sex_spinner);
		frdb_edit = (EditText) findViewById(R.id.frdb_edit);
		dwmc_edit = (EditText) findViewById(R.id.dwmc_edit);
		fa_edit = (EditText) findViewById(R.id.fa_edit);
		hao_edit = (EditText) findViewById(R.id.hao_edit);
		dhhm_edit = (EditText) findViewById(R.id.dhhm_edit);
		gsdz_edit = (EditText) findViewById(R.id.gsdz_edit);
		name_edit = (EditText) findViewById(R.id.name_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		age_edit = (EditText) findViewById(R.id.age_edit);
		card_edit = (EditText) findViewById(R.id.card_edit);
		ajpc_edit = (EditText) findViewById(R.id.ajpc_edit);
		address_edit = (EditText) findViewById(R.id.address_edit);
		dw_layout = (LinearLayout) findViewById(R.id.danwei_layout);
		gr_layout = (LinearLayout) findViewById(R.id.geren_layout);
		// Shows whatever is stored under "caseId", or an empty label if nothing is.
		ajbh_textView.setText(util.getFromSp("caseId", ""));
		// The spinner position indexes this list directly, so the order of these labels decides
		// what a given position stores under "leibie".
		lb_list.add("种子管理");
		lb_list.add("植物保护");
		lb_list.add("肥料管理");
		lb_list.add("渔业管理");
		sex_list.add("男");
		sex_list.add("女");
		lb_adapter = new MyArrayAdapter(SpotForensicsLeveActivity.this,R.layout.spinner_checked_item,lb_list);
		sex_adapter = new MyArrayAdapter(SpotForensicsLeveActivity.this,R.layout.spinner_checked_item,sex_list);
		lb_spinner.setAdapter(lb_adapter);
		// A Spinner reports its initial selection once it is laid out, so "leibie" gets the first
		// category even if the user never opens the spinner.
		lb_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				lb_select = lb_list.get(position);
				util.saveToSp("leibie", lb_select);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		sex_spinner.setAdapter(sex_adapter);
		sex_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				sex_select = sex_list.get(position);
				if (sex_select != null) {
					util.saveToSp("sex", sex_select);
				}else{
					util.saveToSp("sex", "");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		saveDatas();

	}
	private void saveDatas() {
	}
	/**
	 * Dispatches on the view id: the Next button, and the two tab headers that set type.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.next:
			// Every field is stored before any check runs, so even when the age check below stops
			// navigation, the values typed so far are already saved.
			pici = ajpc_edit.getText().toString();
			util.saveToSp("pici", pici);
			fa = fa_edit.getText().toString();
			util.saveToSp("fa", fa);
			hao = hao_edit.getText().toString();
			util.saveToSp("hao", hao);
			gr_name = name_edit.getText().toString();
			util.saveToSp("gr_name", gr_name);
			gr_phone = phone_edit.getText().toString();
			util.saveToSp("gr_phone", gr_phone);
			gr_age = age_edit.getText().toString();
			util.saveToSp("gr_age", gr_age);
			gr_address = address_edit.getText().toString();
			util.saveToSp("gr_address", gr_address);
			dw_address = gsdz_edit.getText().toString();
			util.saveToSp("dw_address", dw_address);
			dw_name = dwmc_edit.getText().toString();
			util.saveToSp("dw_name", dw_name);
			frdb = frdb_edit.getText().toString();
			util.saveToSp("frdb", frdb);
			dw_phone = dhhm_edit.getText().toString();
			util.saveToSp("dw_phone", dw_phone);
			card = card_edit.getText().toString();
			util.saveToSp("card", card);
			// Age is required only on tab 2: with type 1 and an empty age the screen moves on,
			// while with type 2 it shows a toast and stays. Text that holds only spaces counts as
			// not empty.
			if (TextUtils.isEmpty(gr_age)) {
				if (type==2) {
					Toast.makeText(getApplicationContext(), "年龄不能为空", Toast.LENGTH_LONG).show();
					return;
				}
			}
			intent = new Intent(SpotForensicsLeveActivity.this,DCZF_two.class);
			startActivity(intent);
			break;
			// Selecting tab 1 shows dw_layout and hides gr_layout, and swaps text colours and
			// drawables so that the selected header is white on the green background.
			case R.id.danwei_text:
				type = 1;
				dw_layout.setVisibility(View.VISIBLE);
				gr_layout.setVisibility(View.GONE);
				dw_textView.setTextColor(Color.WHITE);
				dw_textView.setBackgroundResource(R.drawable.dczf01_greenyj03);
				gr_textView.setTextColor(Color.BLACK);
				gr_textView.setBackgroundResource(R.drawable.dczf01_whiteyj04);
				break;
			case R.id.geren_text:
				type = 2;
				dw_layout.setVisibility(View.GONE);
				gr_layout.setVisibility(View.VISIBLE);
				dw_textView.setTextColor(Color.BLACK);
				dw_textView.setBackgroundResource(R.drawable.dczf01_whiteyj03);
				gr_textView.setTextColor(Color.WHITE);
				gr_textView.setBackgroundResource(R.drawable.dczf01_greenyj04);
				break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		// Stored as the string "1" or "2". onPause runs whenever the screen leaves the foreground,
		// including when Next opens DCZF_two, so the next screen can already read the current tab.
		util.saveToSp("type", type+"");
		super.onPause();
	}
}

/*
 * Third screen of the form. On R.id.next it copies the five text boxes into the Util store under
 * "edit1" to "edit5" and opens DCZF_four, which sends them as matterA to matterE.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gallavik.nyzf.utils.Myapplication;
import com.gallavik.nyzf.utils.Util;

public class DCZF_three extends Activity {
	private Myapplication myapplication;
	private Intent intent;
	private Util util;
	private String edit1="";
	private String edit2="";
	private String edit3="";
	private String edit4="";
	private String edit5="";
	private EditText editText1,editText2,editText3,editText4,editText5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dczf03);
		util = new Util(this);
		editText1 = (EditText) findViewById(R.id.edit01);
		editText2 = (EditText) findViewById(R.id.edit02);
		editText3 = (EditText) findViewById(R.id.edit03);
		editText4 = (EditText) findViewById(R.id.edit04);
		editText5 = (EditText) findViewById(R.id.edit05);
		myapplication = Myapplication.getInstance();
	}
	
	public void click(View v){
		switch(v.getId()){
		
		case R.id.back:
			finish();
			break;
		case R.id.next:
			// Each box is saved even when empty, overwriting any value from an earlier pass. Back
			// closes without saving, so the store keeps whatever was there before.
			edit1 = editText1.getText().toString();
			util.saveToSp("edit1", edit1);
			edit2 = editText2.getText().toString();
			util.saveToSp("edit2", edit2);
			edit3 = editText3.getText().toString();
			util.saveToSp("edit3", edit3);
			edit4 = editText4.getText().toString();
			util.saveToSp("edit4", edit4);
			edit5 = editText5.getText().toString();
			util.saveToSp("edit5", edit5);
			intent = new Intent(DCZF_three.this, DCZF_four.class);
			startActivity(intent);
			break;
		}
	}
}

/*
 * Collects a merchant's name, address and phone from three fields, stores them locally through
 * MerchantDAO, then closes the screen.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.nyzf.utils.MerchantDAO;
import com.gallavik.nyzf.utils.Util;

/**
 * 添加农资商户：名称、地址、电话，保存到本机数据库的merchant表。
 */
public class AddAgriculturalMerchantActivity extends Activity {
	private EditText mEtName, mEtAddress, mEtPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_area);
		ImageView mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		((TextView) findViewById(R.id.title)).setText("添加农资商户");
		mEtName = (EditText) findViewById(R.id.etName);
		mEtAddress = (EditText) findViewById(R.id.etAddress);
		mEtPhone = (EditText) findViewById(R.id.etPhone);
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = mEtName.getText().toString().trim();
				// Only the name is required. All three values are trimmed first, so a name made
				// only of spaces is rejected, while address and phone may be empty strings.
				if (TextUtils.isEmpty(name)) {
					Util.showMsg(AddAgriculturalMerchantActivity.this, "商户名称不能为空");
					return;
				}
				// A new DAO is created for each submit, and the insert runs on the UI thread
				// before the success toast and finish().
				new MerchantDAO(AddAgriculturalMerchantActivity.this).insert(name,
						mEtAddress.getText().toString().trim(), mEtPhone.getText().toString().trim());
				Util.showMsg(AddAgriculturalMerchantActivity.this, "添加成功");
				finish();
			}
		});
	}
}

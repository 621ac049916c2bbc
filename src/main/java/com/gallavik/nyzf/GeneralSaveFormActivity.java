/*
 * Writes the text from one field to a timestamped .txt file in the nyzf folder of external
 * storage, then records it in the file table through FileDAO with type "form" and closes. save()
 * runs on the UI thread and stops before the database insert if writing fails.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.nyzf.pojo.FileData;
import com.gallavik.nyzf.utils.FileDAO;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 证据登记保存：执法人员填写登记表，保存为文件并记入file表，随案件的其他文件一起上传。
 */
public class GeneralSaveFormActivity extends Activity {
	private EditText mEtForm;
	private Button mBtnSave;
	private FileDAO dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.general_save_form);
		ImageView mImgback = (ImageView) findViewById(R.id.back);
		mImgback.setOnClickListener(new ClickListener(this));
		((TextView) findViewById(R.id.title)).setText("证据登记保存");
		dao = new FileDAO(this);
		mEtForm = (EditText) findViewById(R.id.et_save_form);
		mBtnSave = (Button) findViewById(R.id.btn_general_save);
		mBtnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String content = mEtForm.getText().toString();
		// The content is not trimmed, so text made only of whitespace passes this check.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "登记内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// One Date feeds both the file name and the stored time, so both always describe the same
		// second.
		Date date = new Date();
		// The quoted 'FORM' is literal text; two saves within the same second get the same name,
		// and the second write replaces the first file.
		String filename = new SimpleDateFormat("'FORM'_yyyyMMdd_HHmmss").format(date) + ".txt";
		File dir = new File(Environment.getExternalStorageDirectory(), "nyzf");
		// The result of mkdirs is ignored; if the folder cannot be created, FileOutputStream below
		// throws and the failure toast is shown.
		dir.mkdirs();
		File file = new File(dir, filename);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Encoded explicitly as UTF-8, so Chinese text does not depend on the platform default
			// charset.
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			// Returning here keeps a row from being inserted for a file that was never written.
			return;
		}
		// The absolute path is stored so the file can be found again from its row.
		dao.insert(new FileData(filename, "form", "0", "no",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date), file.getAbsolutePath()));
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		finish();
	}
}

/*
 * Shows one ZFSC passed as a serialized "sc" extra, copying its six fields into TextViews that
 * xUtils fills from the @ViewInject annotations.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.gallavik.nyzf.pojo.ZFSC;

public class SCDetailActivity extends Activity implements View.OnClickListener{
  @ViewInject(R.id.tv_xkxm)
  private TextView tvXKXM;
  
  @ViewInject(R.id.tv_zfyj)
  private TextView tvZFYJ;
  
  @ViewInject(R.id.tv_zfqx)
  private TextView tvZFQX;
  
  @ViewInject(R.id.tv_zftj)
  private TextView tvZFTJ;
  
  @ViewInject(R.id.tv_zfcd)
  private TextView tvZFCD;
  
  @ViewInject(R.id.tv_zfzr)
  private TextView tvZFZR;
  
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_sc_detail);
	// Must run after setContentView so the annotated fields find their views; until then they are
	// null.
	ViewUtils.inject(this);
	TextView t=(TextView) findViewById(R.id.title);
	t.setText("执法手册");
	findViewById(R.id.backimg).setOnClickListener(this);
	// The "sc" extra must be present, since the setters below use it directly.
	ZFSC zfsc=(ZFSC) getIntent().getSerializableExtra("sc");
	tvXKXM.setText(zfsc.getXkxm());
	tvZFYJ.setText(zfsc.getZfyj());
	tvZFQX.setText(zfsc.getZfqx());
	tvZFTJ.setText(zfsc.getZftj());
	tvZFCD.setText(zfsc.getZfcd());
	tvZFZR.setText(zfsc.getZfzr());
}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimg:
			finish();
			break;
		default:
			break;
		}
		
	}
}

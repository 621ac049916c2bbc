/*
 * Click handler that closes the given activity when the back view is clicked and ignores every
 * other view.
 */
package com.gallavik.nyzf;

import android.app.Activity;
import android.view.View;

public class ClickListener implements View.OnClickListener {

	private Activity activity;
	
	public ClickListener(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.back:
			activity.finish();
			break;

		default:
			break;
		}

	}

}

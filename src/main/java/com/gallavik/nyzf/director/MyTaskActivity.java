/*
 * Task menu: the back button finishes the screen, the first two buttons open TaskListActivity with
 * Statue "1" or "2", and the third opens AddTaskActivity.
 */
package com.gallavik.nyzf.director;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallavik.nyzf.R;

public class MyTaskActivity extends Activity {
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytask);
		intent = new Intent(MyTaskActivity.this, TaskListActivity.class);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.task_btn1:
			// Each launch case builds a fresh Intent, so the one made in onCreate is replaced
			// before use and no Statue value carries over between presses.
			intent = new Intent(MyTaskActivity.this, TaskListActivity.class);
			intent.putExtra("Statue", "1");
			startActivity(intent);
			break;
		case R.id.task_btn2:
			intent = new Intent(MyTaskActivity.this, TaskListActivity.class);
			intent.putExtra("Statue", "2");
			startActivity(intent);
			break;
		case R.id.task_btn3:
			intent = new Intent(MyTaskActivity.this, AddTaskActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

/*
 * Walks the task features through the UI for several roles: opening My Tasks from each home,
 * replying to a received task, viewing a sent one, publishing a task and sending a work report.
 * Each test logs in, opens screens with the shared helpers, then reads list rows or the
 * newline-split detail text to check what the backend stored and returned. The private steps wait
 * for asynchronously loaded adapters and texts before using them, because lists and details fill
 * only after the screen appears.
 */
package com.gallavik.nyzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.nyzf.director.AddTaskActivity;
import com.gallavik.nyzf.director.MyTaskActivity;
import com.gallavik.nyzf.director.TaskDetail;
import com.gallavik.nyzf.director.TaskListActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class TasksTest extends AppTest {

	/** The tests post tasks and replies; each starts from the seed data. */
	@Before
	public void seedData() {
		Backend.reset();
	}

	@Test
	public void eachHomeOpensMyTasks() {
		// Each entry is a user, a button to press on the home first (0 for none) and the button
		// that opens My Tasks.
		Object[][] entries = { { "dy1", R.id.ll_zf, R.id.ll_rwgl }, { "dy1", R.id.ll_kjrk, R.id.ll_rwgl },
				{ "jz1", 0, R.id.ll_fqrw }, { "ddz1", 0, R.id.ll_home_aqtg }, { "fgkz1", 0, R.id.ll_fqrw },
				{ "fgdy1", 0, R.id.ll_fqrw } };
		for (Object[] e : entries) {
			login((String) e[0], "123456");
			if ((Integer) e[1] != 0) {
				click((Integer) e[1]);
			}
			assertEquals(MyTaskActivity.class, open((Integer) e[2]).getClass());
		}
	}

	@Test
	public void aReceivedTaskTakesFeedbackAndShowsItAfterwards() {
		login("dy1", "123456");
		click(R.id.ll_zf);
		Activity menu = open(R.id.ll_rwgl);
		// task_btn2 lists the tasks the user received and task_btn1 those the user sent, as the
		// receivers and senders below show.
		TaskDetail detail = (TaskDetail) openRow(openList(R.id.task_btn2), "核查丰收农资店举报");
		List<String> shown = detailTexts(detail);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("接收人:张伟", "发送人:王强", "回复状态:未查看")));
		// The reply box shows while the task is unanswered and is hidden once a reply exists.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rwxq_layout).getVisibility());

		type(detail, R.id.fk_edit, "已到店核查，未发现无标签种子。");
		detail.findViewById(R.id.fk_button).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail.isFinishing());

		// The list is reopened from the menu so the detail loads again from the backend.
		current = menu;
		detail = (TaskDetail) openRow(openList(R.id.task_btn2), "核查丰收农资店举报");
		shown = detailTexts(detail);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("回复状态:已回复", "回馈内容:已到店核查，未发现无标签种子。")));
		assertEquals(View.GONE, detail.findViewById(R.id.rwxq_layout).getVisibility());
	}

	@Test
	public void aSentTaskShowsNoFeedbackBox() {
		login("ddz1", "123456");
		open(R.id.ll_home_aqtg);
		TaskDetail detail = (TaskDetail) openRow(openList(R.id.task_btn1), "核查丰收农资店举报");
		List<String> shown = detailTexts(detail);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("接收人:张伟", "发送人:王强", "回复状态:未查看")));
		// The sender sees the same task but gets no reply box.
		assertEquals(View.GONE, detail.findViewById(R.id.rwxq_layout).getVisibility());
	}

	@Test
	public void aPublishedTaskListsForItsSenderAndItsReceiver() {
		login("jz1", "123456");
		Activity menu = open(R.id.ll_fqrw);
		AddTaskActivity add = (AddTaskActivity) open(R.id.task_btn3);
		type(add, R.id.title_edit, "检查春耕农资市场");
		type(add, R.id.content_edit, "本周内检查城关镇农资门店。");
		pick(add, R.id.js_spinner, "李娜");
		pick(add, R.id.jjcd_spinner, "特急");
		add.findViewById(R.id.endtime_edit).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so 3 means April and the field reads 2024-04-20.
		date.updateDate(2024, 3, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted date callback so the field is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2024-04-20", ((TextView) add.findViewById(R.id.endtime_edit)).getText().toString());
		add.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(add.isFinishing());

		current = menu;
		// The task must now be in the sender's list, or openRow fails.
		openRow(openList(R.id.task_btn1), "检查春耕农资市场");

		// Logs in as the receiver, whose list must hold the same task with the chosen fields.
		login("dy2", "123456");
		click(R.id.ll_zf);
		open(R.id.ll_rwgl);
		TaskDetail detail = (TaskDetail) openRow(openList(R.id.task_btn2), "检查春耕农资市场");
		List<String> shown = detailTexts(detail);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("任务内容:本周内检查城关镇农资门店。",
				"接收人:李娜", "紧急程度:特急", "发送人:赵刚", "结束时间:2024-04-20")));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rwxq_layout).getVisibility());
	}

	@Test
	public void aWorkReportIsSentListedAndOpened() {
		login("dy1", "123456");
		click(R.id.ll_zf);
		WorkingjbActivity work = (WorkingjbActivity) open(R.id.ll_gzhb);
		type(work, R.id.title_edit, "三月第四周工作简报");
		type(work, R.id.content_edit, "完成两家农资店检查。");
		pick(work, R.id.person_spinner, "王强");
		work.findViewById(R.id.next).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		// check_button shows the sent reports in gzhb_list, which loads asynchronously.
		work.findViewById(R.id.check_button).performClick();
		ListView list = (ListView) work.findViewById(R.id.gzhb_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertTrue(texts(list).toString(), texts(list).contains("三月第四周工作简报"));
		list.performItemClick(null, 0, 0);
		Activity report = follow();
		assertEquals(ZjcxDetail.class, report.getClass());
		TextView text = (TextView) report.findViewById(R.id.detail_text);
		waitFor(() -> text.getText().toString().contains("发送人"));
		assertEquals("工作汇报", ((TextView) report.findViewById(R.id.title)).getText().toString());
		// The report detail is exactly five lines; the time must equal what the work screen shows
		// in send_time.
		assertEquals(Arrays.asList("标题:三月第四周工作简报", "内容:完成两家农资店检查。", "时间:"
				+ ((TextView) work.findViewById(R.id.send_time)).getText(), "接收人:王强", "发送人:张伟"),
				Arrays.asList(text.getText().toString().split("\n")));
	}

	// ---- steps ----

	/** Opens a task list from the task menu and waits for its rows. */
	private ListActivity openList(int button) {
		ListActivity list = (ListActivity) open(button);
		assertEquals(TaskListActivity.class, list.getClass());
		waitFor(() -> list.getListAdapter() != null && list.getListAdapter().getCount() > 0);
		return list;
	}

	/** Taps the row showing the title and follows the detail it opens. */
	private Activity openRow(ListActivity list, String title) {
		// Checks that the title is shown, then finds its row by the item's Tasktitle value, since
		// rows are maps, and clicks it with its index as both position and id.
		ListView l = list.getListView();
		List<String> rows = texts(l);
		assertTrue(rows.toString(), rows.contains(title));
		for (int i = 0; i < l.getCount(); i++) {
			if (title.equals(((Map<?, ?>) l.getItemAtPosition(i)).get("Tasktitle"))) {
				l.performItemClick(null, i, i);
				return follow();
			}
		}
		// Reached when a row's text matched the title but no item's Tasktitle equals it.
		throw new AssertionError(title);
	}

	private List<String> detailTexts(TaskDetail detail) {
		TextView text = (TextView) detail.findViewById(R.id.rw_text);
		// The detail text loads after the screen opens, so empty means not loaded yet.
		waitFor(() -> text.getText().length() > 0);
		return Arrays.asList(text.getText().toString().split("\n"));
	}

	/** Waits for the spinner's items and selects the one shown as the text. */
	private void pick(Activity a, int id, String text) {
		Spinner s = (Spinner) a.findViewById(id);
		// Waits for a non-empty adapter, then matches items with equals, so only an item equal to
		// the given string can be chosen.
		waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() > 0);
		for (int i = 0; i < s.getCount(); i++) {
			if (text.equals(s.getItemAtPosition(i))) {
				s.setSelection(i);
				// Idles the main looper so the selection listener runs before the caller goes on.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(text + " not in " + id);
	}
}

/*
 * Drives the address book through its real screens: it logs in as different users, opens the group
 * list, walks down to contact lists, calls and texts a number, adds contacts and searches,
 * including refusals and the behaviour once the backend is stopped. Screens load their data on
 * worker threads, so checks that depend on the backend go through waitFor, and navigation goes
 * through AppTest's follow. The private helpers lay out the current window and read its visible
 * texts, and click(String) taps a shown text the way a finger would.
 */
package com.gallavik.nyzf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavik.nyzf.adapter.MyAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

public class AddressBookTest extends AppTest {

	/**
	 * The top-level groups that every entry path must show once the backend has answered.
	 */
	private static final List<String> GROUPS = Arrays.asList("局领导", "执法大队", "法规科", "乡镇农技站");

	@Test
	public void eachHomeOpensTheGroups() {
		// Row i holds the two views user i taps on its home screen, first the section and then its
		// address book entry; the third home uses a different entry id.
		int[][] entries = { { R.id.ll_zf, R.id.ll_homeicon_txl }, { R.id.ll_kjrk, R.id.ll_homeicon_txl },
				{ R.id.ll_zhgl, R.id.ll_home_txl } };
		String[] users = { "dy1", "dy2", "ddz1" };
		for (int i = 0; i < users.length; i++) {
			// Every pass logs in through a fresh launch, so each user starts from the launcher.
			Activity home = login(users[i], "123456");
			click(home.findViewById(entries[i][0]));
			click(home.findViewById(entries[i][1]));
			assertTrue(follow() instanceof AddressListActivity);
			waitFor(() -> shows(GROUPS));
		}
	}

	@Test
	public void aGroupOpensItsSubGroupsOrItsContacts() {
		Activity groups = openGroups();
		click("乡镇农技站");
		assertTrue(follow() instanceof OneGroupActivity);
		// Checked without waiting, so the sub-groups must be on screen as soon as the screen is
		// set up and the looper idled.
		assertTrue(shows(Arrays.asList("东城镇", "西山镇")));
		click("东城镇");
		assertTrue(follow() instanceof OneGroupActivity);
		click("城关农技站");
		assertTrue(follow() instanceof TheAddressBookActivity);
		waitFor(() -> shows(Arrays.asList("马骏", "13700004111", "高敏", "13700004112")));
		// 林峰 must not appear in this station's list.
		assertFalse(shows(Arrays.asList("林峰")));

		// follow moved current to the contact list; pointing it back at the still open group list
		// lets the second branch tap 局领导 there.
		current = groups;
		click("局领导");
		assertTrue(follow() instanceof TheAddressBookActivity);
		waitFor(() -> shows(Arrays.asList("赵刚", "13800001006", "冯军", "钱进")));
	}

	@Test
	public void aNumberOpensTheDiallerAndTheSmsButtonTheComposer() {
		openContacts("法规科", "陈静");
		click("13800001005");
		// getNextStartedActivity removes the dial intent from the queue, so the next call sees
		// only the SMS intent.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800001005", dial.getDataString());
		// The SMS button is looked up two parents above the number's text view, inside the same
		// contact row.
		click(((View) text("13800001005").getParent().getParent()).findViewById(R.id.sendMsg));
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800001005", sms.getDataString());
	}

	@Test
	public void anAddedContactIsInItsGroupsListOnReturn() {
		openGroups();
		click("局领导");
		Activity book = follow();
		waitFor(() -> shows(Arrays.asList("赵刚")));
		click("添加联系人");
		Activity add = follow();
		assertTrue(add instanceof AddPersonActivity);
		type(add, R.id.et_person_name, "韩梅");
		type(add, R.id.et_person_number, "13600001234");
		click(add.findViewById(R.id.btn_complete));
		// The add screen finishes on success, and waiting for that also lets its toast be shown.
		waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		current = book;
		// Robolectric does not bring the earlier screen back by itself, so the test resumes it by
		// hand; the new contact is expected to appear after that resume.
		new Instrumentation().callActivityOnResume(book);
		waitFor(() -> shows(Arrays.asList("赵刚", "韩梅", "13600001234")));
	}

	@Test
	public void theAddRefusesAnEmptyNameAndANumberNotOfElevenDigits() {
		openContacts("法规科", "刘洋");
		click("添加联系人");
		Activity add = follow();
		// Cleared so the final check shows that neither refused press sent a request.
		Backend.requested.clear();
		type(add, R.id.et_person_number, "13600001234");
		click(add.findViewById(R.id.btn_complete));
		assertEquals("人员姓名不能为空！", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_person_name, "韩梅");
		// Ten digits, one short of the eleven required.
		type(add, R.id.et_person_number, "1360000123");
		click(add.findViewById(R.id.btn_complete));
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.requested.isEmpty());
		assertFalse(add.isFinishing());
	}

	@Test
	public void aSearchByNameOrNumberShowsTheMatchesInTheContactList() {
		Activity book = openContacts("局领导", "赵刚");
		search(book, "王", "");
		waitFor(() -> shows(Arrays.asList("王强", "13800001003")));
		assertFalse(shows(Arrays.asList("赵刚")));
		// A partial number: its ten leading digits match the six contacts listed next, and 王强 is
		// not among them.
		search(book, "", "1390000200");
		waitFor(() -> shows(Arrays.asList("孙磊", "何芳", "周敏", "吴涛", "郑丽", "冯军")));
		assertFalse(shows(Arrays.asList("王强")));
	}

	@Test
	public void theSearchRefusesBothEmptyBothFilledAndNoMatch() {
		openContacts("局领导", "赵刚");
		click(current.findViewById(R.id.btn_chaperson));
		Activity select = follow();
		assertTrue(select instanceof SelectPersonActivity);
		click(select.findViewById(R.id.btn_complete));
		// Pressing with both fields empty is refused before any lookup.
		waitFor(() -> "查询内容不能为空!".equals(ShadowToast.getTextOfLatestToast()));
		type(select, R.id.et_person_name, "赵刚");
		type(select, R.id.et_person_number, "13800001006");
		click(select.findViewById(R.id.btn_complete));
		waitFor(() -> "请只填一项查询!".equals(ShadowToast.getTextOfLatestToast()));
		type(select, R.id.et_person_name, "不存在");
		type(select, R.id.et_person_number, "");
		click(select.findViewById(R.id.btn_complete));
		waitFor(() -> "姓名或电话号码不存在，请重新输入!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(select.isFinishing());
	}

	@Test
	public void anAddThatFailsSaysSoAndStaysOpen() {
		openContacts("局领导", "赵刚");
		click("添加联系人");
		Activity add = follow();
		type(add, R.id.et_person_name, "韩梅");
		type(add, R.id.et_person_number, "13600001234");
		// Stopping after typing means only the add request itself can fail.
		Backend.stop();
		click(add.findViewById(R.id.btn_complete));
		waitFor(() -> "添加失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
	}

	@Test
	public void aSearchByNameOrNumberThatFailsSaysSoAndStaysOpen() {
		openContacts("局领导", "赵刚");
		click(current.findViewById(R.id.btn_chaperson));
		Activity select = follow();
		Backend.stop();
		type(select, R.id.et_person_name, "王");
		click(select.findViewById(R.id.btn_complete));
		waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		// Resetting the toast record makes the second wait need a new 网络异常 toast, not the one left
		// by the name search.
		ShadowToast.reset();
		type(select, R.id.et_person_name, "");
		type(select, R.id.et_person_number, "1390000200");
		click(select.findViewById(R.id.btn_complete));
		waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(select.isFinishing());
	}

	@Test
	public void theAdapterMadeFromAContextAloneIsEmpty() {
		// Built from a context alone, the adapter has no rows.
		assertEquals(0, new MyAdapter(RuntimeEnvironment.getApplication()).getCount());
	}

	/** Searches from the contact list and hands the found list back to it, as the system would. */
	private void search(Activity book, String name, String number) {
		// current must be the contact list so the click and follow start from it.
		current = book;
		click(book.findViewById(R.id.btn_chaperson));
		Activity select = follow();
		type(select, R.id.et_person_name, name);
		type(select, R.id.et_person_number, number);
		click(select.findViewById(R.id.btn_complete));
		waitFor(select::isFinishing);
		assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
		ShadowActivity s = shadowOf(select);
		// Robolectric does not route a finished screen's result back, so the select screen's
		// result code and intent are handed to the contact list as its onActivityResult would
		// receive them.
		shadowOf(book).receiveResult(select.getIntent(), s.getResultCode(), s.getResultIntent());
		// Set again because follow made the select screen current.
		current = book;
	}

	private Activity openGroups() {
		Activity home = login("dy1", "123456");
		click(home.findViewById(R.id.ll_zf));
		click(home.findViewById(R.id.ll_homeicon_txl));
		Activity groups = follow();
		waitFor(() -> shows(GROUPS));
		return groups;
	}

	private Activity openContacts(String group, String contact) {
		openGroups();
		click(group);
		Activity book = follow();
		waitFor(() -> shows(Arrays.asList(contact)));
		return book;
	}

	private boolean shows(List<String> wanted) {
		// Runs pending main-thread work first, so posted list updates are on screen.
		shadowOf(Looper.getMainLooper()).idle();
		View root = current.getWindow().getDecorView();
		// List views create their rows only during layout, so the window is measured and laid out
		// at a fixed 1080 by 4000 before its texts are read; the tall height leaves room for long
		// lists.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 4000);
		// containsAll ignores order and duplicates, so the wanted texts may appear anywhere on
		// screen.
		return texts(root).containsAll(wanted);
	}

	private TextView text(String s) {
		// Fails with the missing text as its message when that text is not shown.
		assertTrue(s, shows(Arrays.asList(s)));
		return find(current.getWindow().getDecorView(), s);
	}

	private static TextView find(View v, String s) {
		// Depth-first, each view before its children, so the first exact match in layout order is
		// returned; a substring does not match.
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), s);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Taps the shown text where the user would: on it or on the nearest row around it that listens. */
	private void click(String s) {
		View v = text(s);
		// Climbs from the text to the first ancestor with a click listener, as a tap on a row's
		// label reaches the row.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		click(v);
	}

	private void click(View v) {
		// performClick returns true only if a listener handled the click, so tapping an inert view
		// fails the test.
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}
}

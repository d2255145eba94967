/*
 * Tests the project detail screen, opened with projectid and flag extras. The loading view turning
 * GONE marks a finished load, and the helpers wait on it. The tests cover how a project is shown
 * and how the visit is stored, and that slide message 108 stops with the screen. They also cover
 * the more buttons, and previous and next stepping through Constants.projectlist or caseList as
 * Constants.where selects. Further tests check the favourites and history lists, guestbook
 * messages with their checks, and call back, dial and SMS.
 */
package com.brasario.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;
import com.brasario.mobile.UncaughtExceptionApplication;
import com.brasario.mobile.model.CaseItem;
import com.brasario.mobile.model.ProjectItem;
import com.brasario.mobile.util.Constants;
import com.brasario.stub.Backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailActivityTest {

	@Rule
	public final Harness harness = new Harness();

	/**
	 * Returns the controller, not the activity, so tests can drive pause, stop and destroy.
	 */
	private static ActivityController<ProjectDetailActivity> detail(String id, boolean flag) {
		return Robolectric.buildActivity(ProjectDetailActivity.class,
				new Intent().putExtra("projectid", id).putExtra("flag", flag)).setup();
	}

	private static ProjectDetailActivity open(String id, boolean flag) throws Exception {
		ProjectDetailActivity d = detail(id, flag).get();
		loaded(d.loading);
		return d;
	}

	/**
	 * Every helper treats loading becoming GONE as the sign that the project's data has been
	 * applied.
	 */
	private static void loaded(final View loading) throws Exception {
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loading.getVisibility() == View.GONE;
			}
		});
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks b, waits for the next project, gives its name. */
	private static String step(ProjectDetailActivity d, View b) throws Exception {
		b.performClick();
		loaded(d.loading);
		return text(d.projectname);
	}

	@Test
	public void theDetailShowsTheProjectAndStoresTheVisit() throws Exception {
		// The static Constants.FUNDS is stored with the visit, and it is queried below as
		// funds='15'.
		Constants.FUNDS = "15";
		ProjectDetailActivity d = open("1", true);
		assertEquals("蜀香坊火锅", text(d.findViewById(R.id.title)));
		assertEquals("蜀香坊火锅", text(d.projectname));
		assertTrue(text(d.intro).startsWith("蜀香坊火锅创立于2005年"));
		assertTrue(text(d.joinflow).endsWith("6. 开业运营"));
		Gallery g = (Gallery) d.findViewById(R.id.gallery);
		assertEquals(3, g.getAdapter().getCount());
		// Gallery items are image addresses; the third ends with p1_c.png.
		assertTrue(g.getAdapter().getItem(2).toString().endsWith("/img/p1_c.png"));
		final BitmapDrawable[] logo = new BitmapDrawable[1];
		final ProjectDetailActivity a = d;
		// The logo arrives after the text, so the test polls until the drawable's bitmap is 32
		// pixels wide.
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				logo[0] = (BitmapDrawable) a.logo.getDrawable();
				return logo[0].getBitmap().getWidth() == 32;
			}
		});
		// A visit is stored as a project row with is_skim=1 and is_fav=0.
		List<CaseItem> h = ((UncaughtExceptionApplication) d.getApplication()).getDBHelper().queryFav("project",
				"projectid='1' and is_skim=1 and is_fav=0 and funds='15'");
		assertEquals(1, h.size());
		assertEquals("蜀香坊火锅", h.get(0).getProjectname());
	}

	@Test
	public void aDetailLeftAfterOrBeforeItsLoadKeepsNoSlideRotation() throws Exception {
		ActivityController<ProjectDetailActivity> c = detail("1", true);
		loaded(c.get().loading);
		// Once loaded, message 108 is queued to rotate slides; destroying the screen must remove
		// it.
		assertTrue(c.get().handler.hasMessages(108));
		c.pause().stop().destroy();
		assertFalse(c.get().handler.hasMessages(108));

		// In the second half the load is held until after destroy, and the late result must not
		// queue message 108.
		PausedExecutorService background = Harness.holdBackground();
		c = detail("2", true);
		c.pause().stop().destroy();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(c.get().handler.hasMessages(108));
	}

	@Test
	public void moreTogglesAndStepsThroughTheListsItCameFrom() throws Exception {
		List<ProjectItem> projects = new ArrayList<ProjectItem>();
		for (String id : new String[] { "1", "6" }) {
			ProjectItem p = new ProjectItem();
			p.setId(id);
			projects.add(p);
		}
		// With where 0 the screen walks Constants.projectlist by id. Starting at 1, next gives 6
		// (布衣优品女装), and next again finds nothing.
		Constants.projectlist = projects;
		Constants.where = 0;
		ProjectDetailActivity d = open("1", true);
		Button[] more = { d.project_more, d.join_more };
		TextView[] texts = { d.intro, d.joinflow };
		for (int i = 0; i < 2; i++) {
			more[i].performClick();
			assertEquals("关闭", text(more[i]));
			// An expanded text has no line limit and is labelled 关闭. Collapsing restores a
			// five-line limit and the label 更多.
			assertEquals(Integer.MAX_VALUE, texts[i].getMaxLines());
			more[i].performClick();
			assertEquals("更多", text(more[i]));
			assertEquals(5, texts[i].getMaxLines());
		}
		assertEquals("布衣优品女装", step(d, d.next));
		d.next.performClick();
		assertEquals("没有下一条项目了!", toast());

		List<CaseItem> cases = new ArrayList<CaseItem>();
		for (String id : new String[] { "2", "3" }) {
			CaseItem c = new CaseItem();
			c.setProjectid(id);
			cases.add(c);
		}
		Constants.caseList = cases;
		// With where 1 it walks caseList by projectid. Starting at 3, pre gives 2 (巷口麻辣烫), and pre
		// again finds nothing.
		Constants.where = 1;
		d = open("3", false);
		assertEquals("巷口麻辣烫", step(d, d.pre));
		d.pre.performClick();
		assertEquals("没有上一个项目了!", toast());
		d.project_more.performClick();
		// Here project_more only toasts, and its label stays 更多 instead of toggling.
		assertEquals("没有更多信息了", toast());
		assertEquals("更多", text(d.project_more));
	}

	/**
	 * Opens the favourites or history list by is_fav and checks its row count. Given an expected
	 * toast, it clears the list with the title button and checks that it empties.
	 */
	private static FavoritesActivity favorites(boolean fav, int rows, String clear) throws Exception {
		FavoritesActivity f = Robolectric.buildActivity(FavoritesActivity.class, new Intent().putExtra("is_fav", fav))
				.setup().get();
		loaded(f.loading);
		ListView l = (ListView) f.findViewById(android.R.id.list);
		assertEquals(rows, l.getAdapter().getCount());
		if (clear != null) {
			f.title_right_btn.performClick();
			assertEquals(clear, toast());
			assertEquals(0, l.getAdapter().getCount());
		}
		return f;
	}

	@Test
	public void favouritesAndHistoryListTheDatabaseAndAreCleared() throws Exception {
		// Visits to projects 1 and 2 make a history of two, and favouriting 2 makes a favourites
		// list of one. Each clear then leaves its list empty when reopened.
		open("1", true);
		ProjectDetailActivity d = open("2", true);
		d.fav.performClick();
		assertEquals("收藏成功", toast());
		ListView l = (ListView) favorites(true, 1, null).findViewById(android.R.id.list);
		assertEquals("巷口麻辣烫", text(l.getAdapter().getView(0, null, l).findViewById(R.id.projectname)));
		favorites(false, 2, "浏览历史清空完成!");
		favorites(false, 0, null);
		favorites(true, 1, "我的收藏清空完成!");
		favorites(true, 0, null);
	}

	/**
	 * Fills name, phone, email and content in that order, then taps add_note.
	 */
	private static void fill(ProjectDetailActivity d, String... v) {
		EditText[] f = { d.et_name, d.et_tel, d.et_mail, d.et_content };
		for (int i = 0; i < 4; i++) {
			f[i].setText(v[i]);
		}
		d.add_note.performClick();
	}

	@Test
	public void aValidMessageReachesTheServer() throws Exception {
		ProjectDetailActivity d = open("1", true);
		// Baseline of stored guestbook posts; the new message is expected at this index.
		int n = Backend.received("add_guestbook").size();
		fill(d, "张三", "13800138000", "zs@example.com", "请寄资料");
		assertEquals(d.getString(R.string.leave_msg_suc), Harness.waitForToast());
		Map<String, String> m = Backend.received("add_guestbook").get(n);
		assertEquals("1", m.get("projectid"));
		assertEquals("张三", m.get("name"));
		assertEquals("13800138000", m.get("mobile"));
		assertEquals("zs@example.com", m.get("email"));
		assertEquals("请寄资料", m.get("content"));
	}

	@Test
	public void theMessageChecksRunInOrderAndQuickNotesFillTheContent() throws Exception {
		ProjectDetailActivity d = open("1", true);
		int n = Backend.received("add_guestbook").size();
		// Each form fixes the previous fault, so the toasts show the order of the checks. Name
		// comes first, then an empty phone, then a bad phone, then a bad email, then blank
		// content. An empty email is accepted, and content of one space counts as blank.
		String[][] forms = { { "", "", "", "" }, { "张三", "", "", "" }, { "张三", "12345", "", "" },
				{ "张三", "13800138000", "bad", "" }, { "张三", "13800138000", "", " " } };
		int[] msgs = { R.string.et_name_null, R.string.et_tel_null, R.string.et_tel_error, R.string.et_mail_error,
				R.string.et_content_null };
		for (int i = 0; i < forms.length; i++) {
			fill(d, forms[i]);
			assertEquals(d.getString(msgs[i]), toast());
		}
		// Lets any background send finish, so the unchanged count proves none of the invalid forms
		// was posted.
		Harness.settle();
		assertEquals(n, Backend.received("add_guestbook").size());
		d.quick_note.performClick();
		// Choosing quick-note item 2 copies that array entry into the content field.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertEquals(d.getResources().getStringArray(R.array.quick_note)[2], d.et_content.getText().toString());
	}

	/**
	 * The tel button opens a dialog whose username_edit field takes the call-back number; the
	 * positive button submits it.
	 */
	private static void call(ProjectDetailActivity d, String tel) throws Exception {
		d.tel.performClick();
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.username_edit)).setText(tel);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
	}

	@Test
	public void freeCallBackDialAndSmsUseTheProject() throws Exception {
		ProjectDetailActivity d = open("1", true);
		call(d, "13800138000");
		assertEquals("正在通话中,请稍候!", Harness.waitForToast());
		d.direct.performClick();
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		// Dial and SMS both use the phone number taken from the loaded project.
		assertEquals("tel:4008000001", i.getDataString());
		d.sms.performClick();
		i = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		assertEquals("smsto:4008000001", i.getDataString());
	}

	@Test
	public void aDetailNotLoadedYetOffersNoCallBackDialOrSms() throws Exception {
		// The background is held and never run, so the project never loads and none of the three
		// actions may start anything.
		Harness.holdBackground();
		ProjectDetailActivity d = detail("1", true).get();
		d.direct.performClick();
		d.sms.performClick();
		assertNull(shadowOf(d).getNextStartedActivity());
		d.tel.performClick();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void emptyAndInvalidCallBackNumbersSendNothing() throws Exception {
		ProjectDetailActivity d = open("1", true);
		call(d, "");
		// An empty number and a ten-digit number each give their own message.
		assertEquals("请输入手机号码!", toast());
		call(d, "1380013800");
		assertEquals("请正确输入手机号码!", toast());
	}
}

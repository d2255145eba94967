/*
 * Covers sharing to weibo. From a project detail screen, the share dialog sends a user with no
 * bound account to settings, opens the share screen for a bound Sina account, or hands plain text
 * to the system chooser. The share helper opens the share screen, waits for the suggested text to
 * fill in, posts it and returns the toast. Posted texts are read back from the lists recorded by
 * Weibo and MyWeiboSync, where the last entry is the post just sent.
 */
package com.brasario.mobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;
import com.brasario.stub.Backend;
import com.qweibo.examples.MyWeiboSync;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import weibo4android.Weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareActivityTest {

	@Rule
	public final Harness harness = new Harness();

	private static void waitForText(final TextView v, final String text) throws Exception {
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(v.getText().toString());
			}
		});
	}

	/** Fills the share screen from the server, posts it, and gives the toast. */
	private static String share(Intent in, String expected) throws Exception {
		WeiboShareActivity w = Robolectric.buildActivity(WeiboShareActivity.class, in).setup().get();
		// The content is filled in after start-up; posting before it matches would send other
		// text.
		waitForText(w.content, expected);
		w.share_submit.performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void detailShareDialogOpensSettingsTheShareScreenOrTheChooser() throws Exception {
		ProjectDetailActivity d = Robolectric.buildActivity(ProjectDetailActivity.class,
				new Intent().putExtra("projectid", "1").putExtra("flag", true)).setup().get();
		waitForText((TextView) d.findViewById(R.id.title), "蜀香坊火锅");
		d.findViewById(R.id.twitter).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ShadowAlertDialog sd = shadowOf(dialog);
		assertEquals("新浪微博", sd.getItems()[0].toString());

		sd.clickOnItem(0);
		// With no sinabind flag set, the first item only warns and opens settings.
		assertEquals(d.getString(R.string.unbindWeibo), ShadowToast.getTextOfLatestToast());
		assertEquals(SettingActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		// commit writes the flag synchronously, so a second tap on the same item already sees a
		// bound account.
		d.getSharedPreferences("sinaweibo", Context.MODE_PRIVATE).edit().putBoolean("sinabind", true).commit();
		sd.clickOnItem(0);
		// The share intent carries the project id, sina set to true for the first item, and
		// is_project set to true because it starts from a project.
		Intent share = shadowOf(d).getNextStartedActivity();
		assertEquals(WeiboShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("1", share.getStringExtra("id"));
		assertTrue(share.getBooleanExtra("sina", false));
		assertTrue(share.getBooleanExtra("is_project", false));

		sd.clickOnItem(2);
		Intent chooser = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The chooser's text ends with a newline and the project title.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n蜀香坊火锅"));
	}

	@Test
	public void sharePostsTheSuggestedTextToSinaOrQQWithin140Chars() throws Exception {
		// Both accounts are marked bound up front, so both share paths go ahead without a detour
		// to settings.
		RuntimeEnvironment.getApplication().getSharedPreferences("sinaweibo", Context.MODE_PRIVATE).edit().putBoolean("sinabind", true)
				.putString("token", "at1").putBoolean("qqbind", true).putString("qqaccess_token", "qt1").commit();

		String project = "我在示例平台发现了一个好项目：蜀香坊火锅，快来看看吧！http://m.app-backend.example/shuxiangfang/";
		Intent sina = new Intent().putExtra("id", "1").putExtra("sina", true).putExtra("is_project", true);
		assertEquals("微博分享成功", share(sina, project));
		List<String> posted = Weibo.getPosted();
		assertEquals(project, posted.get(posted.size() - 1));

		String theme = "我在示例平台做了「创业方式测试」，你也来测一测吧！http://m.app-backend.example/test/1.html";
		Intent qq = new Intent().putExtra("id", "1").putExtra("sina", false).putExtra("is_project", false);
		// With sina false the post goes to QQ, and is_project false makes the screen suggest the
		// theme text instead of the project text.
		assertEquals("微博分享成功", share(qq, theme));
		List<String> published = MyWeiboSync.getPublished();
		assertEquals(theme, published.get(published.size() - 1));

		// 141 characters are refused
		WeiboShareActivity w = Robolectric.buildActivity(WeiboShareActivity.class, qq).setup().get();
		waitForText(w.content, theme);
		int n = published.size();
		// %0141d pads zero to 141 digits, one more than the limit of 140.
		w.content.setText(String.format("%0141d", 0));
		w.share_submit.performClick();
		assertEquals(w.getString(R.string.too_more), ShadowToast.getTextOfLatestToast());
		// An unchanged list size shows nothing was published.
		assertEquals(n, published.size());
	}
}

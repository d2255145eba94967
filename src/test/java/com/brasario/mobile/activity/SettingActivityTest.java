/*
 * Checks binding and unbinding of the two weibo accounts from the settings screen. Sina binding
 * leaves through a browser view intent. It returns as a new settings activity started with the
 * callback URI, which completes the exchange and stores the tokens in the sinaweibo preferences.
 * QQ binding goes through an authorize activity whose web view client catches the callback URL.
 * Unbinding clears the bind flag and sets the button label back to bind. The started helper waits
 * for the next started intent because the bind request is not started at once.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;
import com.brasario.mobile.util.OAuthConstant;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Rule
	public final Harness harness = new Harness();

	/** Waits until the activity has started another one, and gives its intent. */
	private static Intent started(final Activity a) throws Exception {
		// A one-element array lets the anonymous Callable hand the intent back, since it can only
		// capture final locals.
		final Intent[] next = new Intent[1];
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Reading the next started activity consumes it, so the first non-null value is
				// kept in the array.
				next[0] = shadowOf(a).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	@Test
	public void bindsSinaThroughTheOAuthCallbackAndUnbinds() throws Exception {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("绑定", s.sinaWeibo.getText().toString());
		s.sinaWeibo.performClick();
		Intent view = started(s);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		Uri uri = view.getData();
		assertEquals("weibo://SettingActivity", uri.getScheme() + "://" + uri.getHost());
		// The verifier is taken from the outgoing URI so the stored tokens can be checked against
		// values built from it.
		String verifier = uri.getQueryParameter("oauth_verifier");

		// the browser comes back to weibo://SettingActivity?oauth_token=..&oauth_verifier=..
		SettingActivity back = Robolectric.buildActivity(SettingActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
		final SharedPreferences p = back.getSharedPreferences("sinaweibo", Context.MODE_PRIVATE);
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return p.getBoolean("sinabind", false);
			}
		});
		// Each stored value is the verifier with a prefix: a verifier of v1 gives token atv1,
		// secret asv1 and user id uv1.
		assertEquals("at" + verifier, p.getString("token", null));
		assertEquals("as" + verifier, p.getString("tokensecret", null));
		assertEquals("u" + verifier, p.getString("user_id", null));
		assertEquals("取消绑定", back.sinaWeibo.getText().toString());

		back.sinaWeibo.performClick();
		// Unbinding takes effect at once, so the flag is read without waiting.
		assertFalse(p.getBoolean("sinabind", true));
		assertEquals("绑定", back.sinaWeibo.getText().toString());
		assertEquals("取消绑定操作成功", ShadowToast.getTextOfLatestToast());

		// the process was killed while the browser was open: the request token is gone
		OAuthConstant.getInstance().setRequestToken(null);
		SettingActivity lost = Robolectric.buildActivity(SettingActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
		// With the request token cleared, the callback cannot complete; the screen shows the
		// failure toast, and the account stays unbound.
		assertEquals("发生未知错误,绑定失败!", Harness.waitForToast());
		assertFalse(p.getBoolean("sinabind", true));
		assertEquals("绑定", lost.sinaWeibo.getText().toString());
	}

	@Test
	public void bindsQQThroughTheAuthorizePageAndUnbinds() throws Exception {
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity s = c.get();
		s.qqWeibo.performClick();
		assertEquals(AuthorizeActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		final AuthorizeActivity a = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
		WebView web = (WebView) a.findViewById(R.id.web);
		// Calling onPageStarted with the callback URL directly stands for the page redirect. Its v
		// value 123456 becomes the suffix of both stored QQ tokens.
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://open.t.qq.com/cb?oauth_token=rt9&oauth_token_secret=rs9&v=123456", null);
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		// The QQ values share the sinaweibo preferences file with the Sina keys, under names that
		// start with qq.
		SharedPreferences p = a.getSharedPreferences("sinaweibo", Context.MODE_PRIVATE);
		assertTrue(p.getBoolean("qqbind", false));
		assertEquals("at123456", p.getString("qqaccess_token", null));
		assertEquals("as123456", p.getString("qqaccess_token_secret", null));
		assertTrue(a.isFinishing());

		// The label is checked only after a pause and resume of the first screen, the order in
		// which the user would return to it from the authorize screen.
		c.pause().resume();
		assertEquals("取消绑定", s.qqWeibo.getText().toString());
		s.qqWeibo.performClick();
		assertFalse(p.getBoolean("qqbind", true));
		assertEquals("绑定", s.qqWeibo.getText().toString());
	}
}

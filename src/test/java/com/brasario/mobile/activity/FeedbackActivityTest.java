/*
 * Tests the feedback form. The submit helper fills advice, phone and email, clicks submit, and
 * returns the latest toast. The checks run in order: blank advice, then a bad phone, then a bad
 * email. A valid form is posted asynchronously as add_feedback and then shows a success toast.
 */
package com.brasario.mobile.activity;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;
import com.brasario.stub.Backend;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Rule
	public final Harness harness = new Harness();

	private static String submit(FeedbackActivity a, String advice, String phone, String email) {
		a.et_advice.setText(advice);
		a.et_phone.setText(phone);
		a.et_email.setText(email);
		a.submit.performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void checksTheFormAndSendsTheFeedback() throws Exception {
		final FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Advice of only spaces counts as empty.
		assertEquals(a.getString(R.string.et_advice_null), submit(a, "  ", "", ""));
		assertEquals(a.getString(R.string.et_tel_error), submit(a, "很好用", "1381234567", ""));
		assertEquals(a.getString(R.string.et_mail_error), submit(a, "很好用", "13812345678", "a@b"));
		// The Backend stub keeps every request it has received, so the count before sending is
		// taken and the new request is looked up at that index.
		final int before = Backend.received("add_feedback").size();
		submit(a, " 很好用 ", "13812345678", "a@b.com");
		// Sending runs in the background; the success toast marks that the request has been made.
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.getString(R.string.leave_msg_suc).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		List<Map<String, String>> got = Backend.received("add_feedback");
		assertEquals(before + 1, got.size());
		Map<String, String> p = got.get(before);
		// The advice is trimmed before sending: " 很好用 " arrives as 很好用.
		assertEquals("很好用", p.get("content"));
		assertEquals("13812345678", p.get("mobile"));
		assertEquals("a@b.com", p.get("email"));
	}
}

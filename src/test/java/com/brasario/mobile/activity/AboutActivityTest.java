/*
 * Starts the about screen against the Harness-served replies and waits for its text to arrive
 * asynchronously. It then checks that the body has the expected start and end. It also checks that
 * JSONUtil.getAbout returns null for a reply that has no content field.
 */
package com.brasario.mobile.activity;

import com.brasario.mobile.Harness;
import com.brasario.mobile.util.JSONUtil;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Rule
	public final Harness harness = new Harness();

	@Test
	public void showsTheServersTextAndFallsBackWithoutContent() throws Exception {
		final AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The text is filled in after a background load, so the test polls rather than reading
		// right after setup.
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.textAbout.getText().length() > 0;
			}
		});
		String text = a.textAbout.getText().toString();
		assertTrue(text, text.startsWith("示例平台是一个加盟创业项目的信息平台") && text.endsWith("客服电话：400-800-0000"));
		// a reply without "content" gives null, on which the screen shows R.string.about_text
		assertNull(JSONUtil.getAbout(Harness.serve("{}")));
	}
}

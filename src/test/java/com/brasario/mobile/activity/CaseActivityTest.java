/*
 * Tests the case list screen. The first load shows four recommended cases, and title_right_btn
 * switches between local and recommended cases. Each switch relabels the title and button at once,
 * but the button stays disabled until that list's rows arrive. Constants.caseList is the static
 * list the screen fills and the rows read from. The second test holds background work to show that
 * the switch is disabled until the first load has ended.
 */
package com.brasario.mobile.activity;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;
import com.brasario.mobile.model.CaseItem;
import com.brasario.mobile.util.Constants;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaseActivityTest {

	@Rule
	public final Harness harness = new Harness();

	/** Taps the switch and waits for its rows; gives the first row's project name. */
	private static String toggle(final CaseActivity cases, String title, String button) throws Exception {
		// The click changes the title and button label synchronously, which is why they can be
		// asserted before waiting.
		cases.title_right_btn.performClick();
		assertEquals(title, cases.title.getText().toString());
		assertEquals(button, cases.title_right_btn.getText().toString());
		// The button re-enables only once the new list has loaded, so its enabled state is the
		// signal that the rows are in.
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cases.title_right_btn.isEnabled();
			}
		});
		// Reads the shared static list that each load replaces, so index 0 is the first row of the
		// list just shown.
		return Constants.caseList.get(0).getProjectname();
	}

	@Test
	public void recommendedCasesAndTheSwitchToLocalCasesAndBack() throws Exception {
		// Cleared because the field is static and may still hold rows left by another test.
		Constants.caseList = null;
		CaseActivity cases = Robolectric.buildActivity(CaseActivity.class).setup().get();
		ListView list = (ListView) cases.findViewById(android.R.id.list);
		Harness.waitForRows(list, 4);
		assertEquals(View.GONE, cases.loading.getVisibility());
		assertEquals(4, list.getCount());
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("粥品小筑", ((TextView) row.findViewById(R.id.projectname)).getText().toString());
		assertEquals("赵先生在深圳开店，外卖订单占三成。", ((TextView) row.findViewById(R.id.intro)).getText().toString());
		// The adapter hands out the very objects stored in Constants.caseList, not copies made for
		// display.
		assertEquals(Constants.caseList.get(3), list.getItemAtPosition(3));

		// From recommended, one tap shows local cases: the title becomes 本地案例 and the button
		// offers 推荐案例.
		assertEquals("巷口麻辣烫", toggle(cases, "本地案例", "推荐案例"));
		assertEquals(3, list.getCount());
		assertEquals("童趣童装", ((CaseItem) list.getItemAtPosition(2)).getProjectname());

		assertEquals("蜀香坊火锅", toggle(cases, "推荐案例", "本地案例"));
		assertEquals(4, list.getCount());
	}

	@Test
	public void theSwitchWaitsForTheFirstLoad() throws Exception {
		PausedExecutorService background = Harness.holdBackground();
		CaseActivity cases = Robolectric.buildActivity(CaseActivity.class).setup().get();
		assertFalse(cases.title_right_btn.isEnabled());
		// runAll runs the held load tasks. The main looper is then idled so the results they post
		// back reach the screen and re-enable the button.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cases.title_right_btn.isEnabled());
	}
}

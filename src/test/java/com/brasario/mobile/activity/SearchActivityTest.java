/*
 * Covers the search flow. The search screen shows three filter rows; each row starts a chooser for
 * a result, using the row index as the request code, and the chosen label is written back into the
 * row. The search button then starts a results screen with a query URL built from the filters and
 * the typed name. The second test checks that closing a chooser gives result code 0 and no id. It
 * also checks that an empty search shows a dialog whose OK button finishes the results screen.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Rule
	public final Harness harness = new Harness();

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/** The text of a row's view, as the screen's adapter draws it. */
	private static String text(ListView l, int row, int id) {
		// A fresh view built with a null convertView shows the row as the adapter draws it,
		// whatever is currently laid out on screen.
		return ((TextView) l.getAdapter().getView(row, null, l).findViewById(id)).getText().toString();
	}

	/** Searches for name from a fresh SearchActivity, gives the started SearchProjectActivity. */
	private static SearchProjectActivity search(SearchActivity s, String name) {
		((EditText) s.findViewById(R.id.project_name)).setText(name);
		s.findViewById(R.id.btn_search).performClick();
		// Robolectric does not launch started activities itself, so the intent from the search
		// screen is built into a new results activity here.
		return Robolectric.buildActivity(SearchProjectActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theChosenFiltersAndNameListTheServersResults() throws Exception {
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView rows = list(s);
		assertEquals("所属行业", text(rows, 2, R.id.title));
		String[] shown = { "5-10万元", "上海", "餐饮" };
		// pick[mode] is the chooser row tapped for filter mode; shown[mode] is the label that row
		// mode of the search screen must show afterwards.
		int[] pick = { 1, 2, 0 };
		for (int mode = 0; mode < 3; mode++) {
			rows.performItemClick(null, mode, mode);
			IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
			assertEquals(mode, req.requestCode);
			ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, req.intent).setup().get();
			Harness.waitForRows(list(choose), 4);
			list(choose).performItemClick(null, pick[mode], pick[mode]);
			// The chooser answers with the request code as its result code, which is how the
			// search screen tells the three filters apart.
			assertEquals(mode, shadowOf(choose).getResultCode());
			assertTrue(choose.isFinishing());
			// The result is delivered back by hand; this delivery is what updates the row text
			// checked next.
			shadowOf(s).receiveResult(req.intent, mode, shadowOf(choose).getResultIntent());
			assertEquals(shown[mode], text(rows, mode, R.id.text));
		}
		SearchProjectActivity found = search(s, "麻辣");
		// Only the tail of the URL is compared, so the base address can change freely. The three
		// picks appear as ids and the name is URL-encoded as UTF-8.
		assertTrue(found.getIntent().getStringExtra("search").endsWith("?action=project_search_result&cityid=3&projectname="
				+ URLEncoder.encode("麻辣", "UTF-8") + "&catid=1&storearea=3&funds=2"));
		Harness.waitForRows(list(found), 1);
		assertEquals(1, list(found).getAdapter().getCount());
		assertEquals("巷口麻辣烫", text(list(found), 0, R.id.projectname));
	}

	@Test
	public void closingGivesCodeZeroAndNoResultShowsTheDialog() throws Exception {
		// The search extra 2 selects a chooser mode; the title button closes the chooser without a
		// pick.
		ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class, new Intent().putExtra("search", 2)).setup().get();
		choose.findViewById(R.id.title_right_btn).performClick();
		assertEquals(0, shadowOf(choose).getResultCode());
		assertFalse(shadowOf(choose).getResultIntent().hasExtra("id"));
		assertTrue(choose.isFinishing());

		final SearchProjectActivity found = search(Robolectric.buildActivity(SearchActivity.class).setup().get(), "没有这个项目");
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The dialog appears only after the empty result arrives, so the test waits for it
				// before checking.
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("对不起!没有找到相关项目!", shadowOf(d).getMessage().toString());
		assertFalse(found.isFinishing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The results screen stays open until the dialog is confirmed; settling after the click
		// lets the finish take effect.
		Harness.settle();
		assertTrue(found.isFinishing());
	}
}

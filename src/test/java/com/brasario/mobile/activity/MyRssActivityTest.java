/*
 * Inserts three rows into projectclass_list, two of them with is_book 1, then opens the
 * subscription screen. The screen lists only the booked rows once loading is hidden. The title's
 * right button clears the subscriptions. It empties the list at once and leaves no booked rows,
 * while all three rows stay in the table.
 */
package com.brasario.mobile.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;
import com.brasario.mobile.UncaughtExceptionApplication;
import com.brasario.mobile.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyRssActivityTest {

	@Rule
	public final Harness harness = new Harness();

	@Test
	public void subscribedProjectsAreListedAndCleared() throws Exception {
		DatabaseHelper db = ((UncaughtExceptionApplication) RuntimeEnvironment.getApplication()).getDBHelper();
		// Each row gives id, name and is_book in that order; only rows 1 and 10 are booked.
		String[][] rows = { { "1", "蜀香坊火锅", "1" }, { "6", "布衣优品女装", "0" }, { "10", "绿居家纺", "1" } };
		for (String[] r : rows) {
			List<NameValuePair> v = new ArrayList<NameValuePair>();
			v.add(new BasicNameValuePair("id", r[0]));
			v.add(new BasicNameValuePair("name", r[1]));
			v.add(new BasicNameValuePair("is_book", r[2]));
			db.insert("projectclass_list", v);
		}
		final MyRssActivity rss = Robolectric.buildActivity(MyRssActivity.class).setup().get();
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rss.loading.getVisibility() == View.GONE;
			}
		});
		ListView l = (ListView) rss.findViewById(android.R.id.list);
		assertEquals(2, l.getAdapter().getCount());
		// Booked rows appear in insertion order, so 绿居家纺 follows 蜀香坊火锅 and the unbooked 布衣优品女装 is
		// skipped.
		assertEquals("绿居家纺", ((TextView) l.getAdapter().getView(1, null, l).findViewById(R.id.projectname)).getText());
		rss.title_right_btn.performClick();
		// The list empties synchronously on the click, with no wait needed.
		assertEquals(0, l.getAdapter().getCount());
		// Clearing un-books rather than deletes: no booked rows are left, yet all three rows
		// remain.
		assertEquals(0, db.queryProjectList("projectclass_list", "is_book = '1'").size());
		assertEquals(3, db.queryProjectList("projectclass_list", null).size());
	}
}

/*
 * Checks the quiz theme list. Rows load with their titles, share counts and a star rating image,
 * and tapping a row opens the quiz for that theme. The star helper reads which drawable resource
 * the rating view's background came from, so ratings are compared as resource ids. Items added
 * directly to the adapter test the rating rule without another load.
 */
package com.brasario.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;
import com.brasario.mobile.model.Wealth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

	@Rule
	public final Harness harness = new Harness();

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static int star(ListView list, int position) {
		// The shadow of the background drawable reports the resource id it was created from.
		return shadowOf(row(list, position).findViewById(R.id.rate_star).getBackground()).getCreatedFromResId();
	}

	@Test
	public void themesShowShareCountsAndStarsAndOpenTheirQuiz() throws Exception {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		ListView list = (ListView) test.findViewById(android.R.id.list);
		Harness.waitForRows(list, 3);
		assertEquals(View.GONE, test.loading.getVisibility());
		assertEquals("创业财商测试", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
		assertEquals("分享次数：128次", ((TextView) row(list, 0).findViewById(R.id.share)).getText().toString());
		assertEquals(R.drawable.star40, star(list, 0));
		assertEquals(R.drawable.star50, star(list, 1));

		// a rating of n shows n stars, at most five
		@SuppressWarnings("unchecked")
		ArrayAdapter<Wealth> adapter = (ArrayAdapter<Wealth>) list.getAdapter();
		// Ratings 3, 0 and 7 land at positions 3 to 5, after the three loaded rows. They give
		// star30, star0 and star50, because 7 is capped at five stars.
		String[] hot = { "3", "0", "7" };
		for (String h : hot) {
			Wealth w = new Wealth();
			w.setHot(h);
			adapter.add(w);
		}
		assertEquals(R.drawable.star30, star(list, 3));
		assertEquals(R.drawable.star0, star(list, 4));
		assertEquals(R.drawable.star50, star(list, 5));

		// Row 1 is the second theme, so its id "2" and its title go into the quiz intent.
		list.performItemClick(null, 1, 1);
		Intent quiz = shadowOf(test).getNextStartedActivity();
		assertEquals(QuestionActivity.class.getName(), quiz.getComponent().getClassName());
		assertEquals("2", quiz.getStringExtra("theme_id"));
		assertEquals("创业财商测试", quiz.getStringExtra("theme_name"));
	}
}

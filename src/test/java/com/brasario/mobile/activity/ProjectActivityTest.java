/*
 * Tests the category screen. It reads cityid from the city preferences, loads that city's
 * categories into a list and stores them in the projectclass table. Tapping a row opens
 * ProjectListActivity with the category's title and catid. The start helper writes the city before
 * building the screen and waits until the rows are in and loading is hidden. The second test
 * raises targetSdkVersion, so preference access is checked under the newer platform rules.
 */
package com.brasario.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;
import com.brasario.mobile.model.CategoryItem;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {

	@Rule
	public final Harness harness = new Harness();

	private static ProjectActivity start(String cityid, int rows) throws Exception {
		// commit writes synchronously, and it must happen before buildActivity because the screen
		// reads the city on start.
		RuntimeEnvironment.getApplication().getSharedPreferences("city", Context.MODE_PRIVATE).edit()
				.putString("cityid", cityid).commit();
		ProjectActivity project = Robolectric.buildActivity(ProjectActivity.class).setup().get();
		Harness.waitForRows((ListView) project.findViewById(android.R.id.list), rows);
		assertEquals(View.GONE, project.loading.getVisibility());
		return project;
	}

	@Test
	public void categoriesOfTheCityAreShownStoredAndOpenTheirProjects() throws Exception {
		ProjectActivity project = start("3", 3);
		ListView list = (ListView) project.findViewById(android.R.id.list);
		assertEquals(3, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("服装", ((TextView) row.findViewById(R.id.text)).getText().toString());
		List<CategoryItem> stored = project.getDBHelper().queryProject("projectclass");
		assertEquals(3, stored.size());
		// Categories are stored in the order served, with catids 1 to 3, so row 1 (服装) carries
		// catid 2.
		assertEquals("3", stored.get(2).getCatid());
		assertEquals("教育", stored.get(2).getName());

		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(project).getNextStartedActivity();
		assertEquals(ProjectListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("服装", intent.getStringExtra("title"));
		assertEquals("2", intent.getStringExtra("catid"));

		// 全国 has one more category; the stored ones are not repeated
		start("1", 4);
		assertEquals(4, project.getDBHelper().queryProject("projectclass").size());
	}

	@Test
	public void opensWhereWorldWritablePreferencesAreRefused() throws Exception {
		// from Android 7 on, a world-writable preferences file is refused
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		ProjectActivity project = Robolectric.buildActivity(ProjectActivity.class).setup().get();
		// With no cityid stored, the screen still opens and loads four rows, the same count cityid
		// 1 gives.
		Harness.waitForRows((ListView) project.findViewById(android.R.id.list), 4);
	}
}

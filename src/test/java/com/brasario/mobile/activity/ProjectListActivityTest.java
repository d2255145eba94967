/*
 * Drives the project list of one category from start to finish. It opens the screen with a title
 * and a category id, waits for the first page, and loads the next page through the footer. It then
 * checks the rows saved in the database, subscribes the whole category through the confirmation
 * dialog, and opens a project's detail screen. Each step relies on what the step before it left
 * behind: the stored rows, the list contents and the latest dialog.
 */
package com.brasario.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;
import com.brasario.mobile.model.ProjectItem;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectListActivityTest {

	@Rule
	public final Harness harness = new Harness();

	@Test
	public void projectsLoadAPageAtATimeAreStoredSubscribedAndOpenTheirDetails() throws Exception {
		// from Android 7 on, a world-writable preferences file is refused
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		Intent start = new Intent().putExtra("title", "餐饮").putExtra("catid", "1");
		final ProjectListActivity projects = Robolectric.buildActivity(ProjectListActivity.class, start).setup().get();
		assertEquals("餐饮", ((TextView) projects.findViewById(R.id.title)).getText().toString());
		final ListView list = (ListView) projects.findViewById(android.R.id.list);
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The loading indicator going GONE marks the end of the first page request;
				// counting rows before that could see an empty list.
				return projects.loading.getVisibility() == View.GONE;
			}
		});
		// 3 rows and the footer
		assertEquals(4, list.getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("鲜果时光饮品", ((TextView) row.findViewById(R.id.projectname)).getText().toString());
		assertEquals("4万元", ((TextView) row.findViewById(R.id.funds)).getText().toString());

		View footer = projects.findViewById(R.id.textview_to_load_more);
		footer.performClick();
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The footer is removed once no further page exists, so its disappearance marks
				// the second load as done. Three rows plus two more give the five checked below.
				return list.getFooterViewsCount() == 0;
			}
		});
		assertEquals(5, list.getCount());
		assertEquals("粥品小筑", ((ProjectItem) list.getItemAtPosition(4)).getName());
		// Both pages are saved under catid 1, and none is marked booked yet, so the subscribe step
		// below is the one that sets is_book.
		List<ProjectItem> stored = projects.getDBHelper().queryProjectList("projectclass_list", "catid = '1'");
		assertEquals(5, stored.size());
		assertTrue(projects.getDBHelper().queryProjectList("projectclass_list", "is_book = 1").isEmpty());

		projects.title_right_btn.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("订阅成功!", Harness.waitForToast());
		// All five stored rows are marked booked, not only the rows of one page.
		assertEquals(5, projects.getDBHelper().queryProjectList("projectclass_list", "is_book = 1").size());

		// Position 3 is the fourth project, whose detail intent is expected to carry id "4" and
		// flag true.
		list.performItemClick(null, 3, 3);
		Intent detail = shadowOf(projects).getNextStartedActivity();
		assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", detail.getStringExtra("projectid"));
		assertTrue(detail.getBooleanExtra("flag", false));
	}
}

/*
 * Tests the nine-cell More grid. Each tap builds a fresh activity, keeps it in the field more,
 * waits for the nine cells, taps a position and returns the intent started. Cells 0 to 7 open
 * screens, and cells 2 and 4 both open FavoritesActivity, differing by the is_fav extra. Cell 8
 * asks the server for the latest version. An older installed version opens a VIEW intent to the
 * apk, while a matching version shows a toast.
 */
package com.brasario.mobile.activity;

import android.content.Intent;
import android.widget.GridView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Rule
	public final Harness harness = new Harness();

	/**
	 * Kept in a field because the version tests inspect this activity after tap has returned.
	 */
	private MoreActivity more;

	private Intent tap(int pos) throws Exception {
		more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		GridView grid = (GridView) more.findViewById(R.id.more_gridView);
		Harness.waitForRows(grid, 9);
		grid.performItemClick(null, pos, pos);
		return shadowOf(more).getNextStartedActivity();
	}

	@Test
	public void theGridEntriesOpenTheirScreensInOrder() throws Exception {
		Class<?>[] screens = { ChangeCityActivity.class, SearchActivity.class, FavoritesActivity.class,
				MyRssActivity.class, FavoritesActivity.class, SettingActivity.class, FeedbackActivity.class,
				AboutActivity.class };
		for (int i = 0; i < screens.length; i++) {
			Intent started = tap(i);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (i == 2 || i == 4) {
				// The default passed is the opposite of the expected value, so a missing extra
				// fails. Position 2 must carry true with a default of false, and position 4 must
				// carry false with a default of true.
				assertEquals(i == 2, started.getBooleanExtra("is_fav", i != 2));
			}
		}
	}

	@Test
	public void aNewerVersionOpensTheApkAddress() throws Exception {
		// Cell 8 starts nothing at once; it shows a checking toast while the request runs.
		assertEquals(null, tap(8));
		assertEquals("检测新版本中,请稍候!", Harness.waitForToast());
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(more).peekNextStartedActivity() != null;
			}
		});
		Intent view = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The address opened is the apk path from the server's reply, checked by its ending.
		assertTrue(view.getDataString().endsWith("/apk/brasario-1.1.apk"));
	}

	@Test
	public void theLatestVersionShowsTheServersText() throws Exception {
		// The installed versionName is set to 1.1, the version in the served apk name, so the
		// check finds nothing newer.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.brasario.mobile").versionName = "1.1";
		tap(8);
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已经是最新版本!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(null, shadowOf(more).getNextStartedActivity());
	}
}

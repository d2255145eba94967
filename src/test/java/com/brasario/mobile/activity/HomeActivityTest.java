/*
 * Tests the home screen. It shows a title with the city, a gallery of slides and a case list, all
 * loaded from the stub for the stored city. Slides rotate through handler message 108 every four
 * seconds, counted in the static Constants.TIMES. Gallery and list taps start
 * ProjectDetailActivity, and the title starts ChangeCityActivity for a result. A returned code 22
 * reloads only if the stored city changed. Startup also posts get_load carrying the device IMEI.
 * The second test checks that a load ending after the screen is destroyed does not start the
 * rotation.
 */
package com.brasario.mobile.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.Harness;
import com.brasario.mobile.R;
import com.brasario.mobile.model.AdItem;
import com.brasario.mobile.util.Constants;
import com.brasario.stub.Backend;
import com.dolls.view.MyGallery;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Rule
	public final Harness harness = new Harness();

	/**
	 * Polls both counts together because the gallery and the list fill from separate loads.
	 */
	private static void waitForHome(final HomeActivity home, final int slides, final int cases) throws Exception {
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((MyGallery) home.findViewById(R.id.gallery)).getCount() == slides
						&& ((ListView) home.findViewById(android.R.id.list)).getCount() == cases;
			}
		});
	}

	/** The circle the indicator fills: the selected slide. */
	private static int filledCircle(View indicator) {
		// The indicator is drawn into a 200 by 20 bitmap canvas whose shadow records each circle.
		// The loop returns the index, in draw order, of the first circle painted with FILL style.
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888));
		// The view is given the same size as the bitmap before drawing, so its circles are laid
		// out within it.
		indicator.layout(0, 0, 200, 20);
		indicator.draw(canvas);
		for (int i = 0;; i++) {
			if (shadowOf(canvas).getDrawnCircle(i).paint.getStyle() == Paint.Style.FILL) {
				return i;
			}
		}
	}

	@Test
	public void homeShowsTheCitysSlidesAndCasesOpensProjectsAndReloadsForANewCity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The permission and device id are set up front so the load request can carry the IMEI
		// checked at the end.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");
		// TIMES is static and shared with other tests, so it is reset before the screen starts
		// counting.
		Constants.TIMES = 0;
		// Baseline of get_load posts, compared at the end to spot the new one.
		final int posted = Backend.received("get_load").size();

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The title shows the default city 全国 at once, before any load.
		assertEquals(" 示例平台 -全国 ", home.title.getText().toString());
		waitForHome(home, 5, 4);
		MyGallery gallery = (MyGallery) home.findViewById(R.id.gallery);
		ListView cases = (ListView) home.findViewById(android.R.id.list);
		View row = cases.getAdapter().getView(0, null, cases);
		assertEquals("蜀香坊火锅", ((TextView) row.findViewById(R.id.projectname)).getText().toString());
		assertEquals("15万元", ((TextView) row.findViewById(R.id.funds)).getText().toString());
		assertEquals(View.VISIBLE, home.lay_indicator.getVisibility());
		assertEquals(View.GONE, home.loading.getVisibility());

		// 4 s later the slide TIMES is shown, then the next one
		View indicator = home.findViewById(R.id.indicator);
		// Before any delay, the first circle (slide 0) is filled.
		assertEquals(0, filledCircle(indicator));
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertEquals(1, Constants.TIMES);
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		// After the second four-second step, the gallery selection and the filled circle both
		// stand at position 1.
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(1, filledCircle(indicator));

		ShadowActivity shadow = shadowOf(home);
		// Gallery position 3 and list row 2 both lead to project 8 in the stub data.
		gallery.performItemClick(null, 3, 3);
		assertEquals("8", shadow.getNextStartedActivity().getStringExtra("projectid"));
		cases.performItemClick(null, 2, 2);
		Intent detail = shadow.getNextStartedActivity();
		assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("8", detail.getStringExtra("projectid"));
		// From the home list, flag is false and Constants.where becomes 2. That static value is
		// what the detail screen reads to pick the list its previous and next buttons walk.
		assertFalse(detail.getBooleanExtra("flag", true));
		assertEquals(2, Constants.where);

		home.title.performClick();
		ShadowActivity.IntentForResult choose = shadow.getNextStartedActivityForResult();
		assertEquals(ChangeCityActivity.class.getName(), choose.intent.getComponent().getClassName());
		// A flag of 1 asks the city screen to return a result.
		assertEquals(1, choose.intent.getIntExtra("flag", 0));

		// the same city: no reload
		shadow.receiveResult(choose.intent, 22, new Intent());
		// Returning code 22 while the stored city is unchanged leaves loading hidden, so no reload
		// began.
		assertEquals(View.GONE, home.loading.getVisibility());
		// commit writes synchronously, so the next result sees the new city id 3.
		home.getSharedPreferences("city", Context.MODE_PRIVATE).edit()
				.putString("cityid", "3").putString("cityname", "上海").commit();
		shadow.receiveResult(choose.intent, 22, new Intent());
		assertEquals(" 示例平台 -上海 ", home.title.getText().toString());
		// Shanghai's data gives two slides and one case, replacing the five slides and four cases.
		waitForHome(home, 2, 1);
		assertEquals("2", ((AdItem) gallery.getItemAtPosition(0)).getProjectid());
		assertEquals(1, Constants.caseList.size());

		// The get_load post may arrive after the reload, so the test waits for a post beyond the
		// baseline and checks the newest one.
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Backend.received("get_load").size() > posted;
			}
		});
		List<Map<String, String>> load = Backend.received("get_load");
		assertEquals("860000000000042", load.get(load.size() - 1).get("imei"));
	}

	@Test
	public void aHomeLeftBeforeItsLoadEndsStartsNoSlideRotation() throws Exception {
		// Holding the background keeps the load from finishing until after pause, stop and
		// destroy.
		PausedExecutorService background = Harness.holdBackground();
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		c.pause().stop().destroy();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// No message 108 may be queued once the late load has been delivered to a destroyed
		// screen.
		assertFalse(c.get().handler.hasMessages(108));
	}
}

/*
 * Runs the app's opening screens under Robolectric and prints what they show. It starts the
 * backend, builds MainActivity, and lists the five tab buttons with the checked one marked. It
 * then builds HomeActivity, waits until both its slide gallery and its case list have items, and
 * prints each slide's image address and project, then each case row's name, funds and intro.
 */
package com.brasario.mobile;

import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brasario.mobile.activity.HomeActivity;
import com.brasario.mobile.model.AdItem;
import com.brasario.stub.Backend;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this machine: the stand-in backend on 127.0.0.1, then MainActivity in
 * Robolectric (the host), and what the screen shows. Not part of the test suite; README runs it
 * with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Backend.start();
		// setup() takes the activity through create, start, resume and visible, as a launch would.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== tab bar (current tab: " + main.getTabHost().getCurrentTabTag() + ")");
		int[] tabs = { R.id.fir_btn, R.id.sec_btn, R.id.thi_btn, R.id.fourth_btn, R.id.fif_btn };
		for (int id : tabs) {
			RadioButton b = (RadioButton) main.findViewById(id);
			System.out.println((b.isChecked() ? " [*] " : " [ ] ") + b.getText());
		}

		// The host's TabHost starts no tab activity, so the current tab's activity is started here.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView cases = (ListView) home.findViewById(android.R.id.list);
		final Gallery slides = (Gallery) home.findViewById(R.id.gallery);
		// Both lists fill from background loads, so Harness.waitFor idles the main looper until
		// both counts are above zero or ten seconds pass.
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cases.getAdapter().getCount() > 0 && slides.getCount() > 0;
			}
		});
		System.out.println("== home: " + ((Button) home.findViewById(R.id.title)).getText());
		System.out.println("-- slides");
		for (int i = 0; i < slides.getCount(); i++) {
			AdItem ad = (AdItem) slides.getItemAtPosition(i);
			System.out.println(" " + (i + 1) + ". " + ad.getImgurl() + " -> project " + ad.getProjectid());
		}
		System.out.println("-- cases");
		ListAdapter adapter = cases.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as convertView asks the adapter for a new row each time instead of a
			// reused one.
			android.view.View row = adapter.getView(i, null, cases);
			System.out.println(" " + text(row, R.id.projectname) + " | " + text(row, R.id.funds)
					+ " | " + text(row, R.id.intro));
		}
	}

	private static String text(android.view.View row, int id) {
		return String.valueOf(((TextView) row.findViewById(id)).getText());
	}
}

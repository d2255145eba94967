/*
 * A Robolectric test of the main tab screen. It builds the activity, checks the installed
 * application class, then clicks radio buttons. After each click it checks the tab host's current
 * tag and the resource id of each button's top icon. The icon helper reads that id from the
 * drawable's shadow, so a swapped icon shows up as a different resource id.
 */
package com.brasario.mobile;

import android.graphics.drawable.Drawable;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static int icon(MainActivity main, int button) {
		// getCompoundDrawables returns left, top, right, bottom in that order, so index 1 is the
		// icon drawn above the label.
		Drawable top = ((RadioButton) main.findViewById(button)).getCompoundDrawables()[1];
		return shadowOf(top).getCreatedFromResId();
	}

	@Test
	public void tappingATabButtonSwitchesTheTabAndSwapsTheIcons() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.getApplication() instanceof UncaughtExceptionApplication);
		assertEquals("home", main.getTabHost().getCurrentTabTag());
		assertEquals(R.drawable.icon_home_press, icon(main, R.id.fir_btn));

		((RadioButton) main.findViewById(R.id.thi_btn)).performClick();
		assertEquals("case", main.getTabHost().getCurrentTabTag());
		assertEquals(R.drawable.icon_case_press, icon(main, R.id.thi_btn));
		// Selecting another tab also resets the tab left behind to its default icon, not only the
		// tapped one.
		assertEquals(R.drawable.icon_home_default, icon(main, R.id.fir_btn));

		((RadioButton) main.findViewById(R.id.fif_btn)).performClick();
		assertEquals("about", main.getTabHost().getCurrentTabTag());
		assertEquals(R.drawable.icon_more_press, icon(main, R.id.fif_btn));
		assertEquals(R.drawable.icon_case_default, icon(main, R.id.thi_btn));
	}
}

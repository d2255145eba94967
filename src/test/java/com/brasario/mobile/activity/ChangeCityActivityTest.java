/*
 * Tests the city picker. The shadow WifiManager is given a BSSID, from which the screen looks up a
 * location while its button reads 定位中.... It also lists five cities. Tapping a row stores the city
 * name and id in the city preferences, shows a toast and finishes. A flag extra of 1 makes it set
 * result code 22. Without that extra the result stays RESULT_CANCELED.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Button;
import android.widget.ListView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

	@Rule
	public final Harness harness = new Harness();

	/** Starts the screen on the access point mac, waits for the cities and the location, taps row pos. */
	private ChangeCityActivity pick(String mac, Intent start, int pos) throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// The access point address is the only location input the screen gets here. One address
		// resolves to 上海, the other to nothing.
		shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setBssid(mac).build());
		ChangeCityActivity a = Robolectric.buildActivity(ChangeCityActivity.class, start).setup().get();
		final Button locate = (Button) a.findViewById(R.id.location);
		// Waits until the label leaves its in-progress text, which happens on both success and
		// failure.
		Harness.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !locate.getText().toString().equals("定位中...");
			}
		});
		ListView list = (ListView) a.findViewById(android.R.id.list);
		Harness.waitForRows(list, 5);
		// Position and id are passed equal, so the screen may read either.
		list.performItemClick(null, pos, pos);
		return a;
	}

	@Test
	public void aTappedCityIsStoredAndTheWifiCityShown() throws Exception {
		ChangeCityActivity a = pick("00:1a:2b:3c:4d:5e", new Intent().putExtra("flag", 1), 1);
		Button locate = (Button) a.findViewById(R.id.location);
		assertEquals("上海", locate.getText().toString());
		assertTrue(locate.isEnabled());
		SharedPreferences city = a.getSharedPreferences("city", Context.MODE_PRIVATE);
		assertEquals("北京", city.getString("cityname", null));
		// Row 1 stores id 2, and in the second test row 4 stores id 5.
		assertEquals("2", city.getString("cityid", null));
		assertEquals("城市切换成功", ShadowToast.getTextOfLatestToast());
		// 22 is the code HomeActivityTest feeds back to the home screen when a city has been
		// chosen.
		assertEquals(22, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anUnknownAccessPointFailsAndNoFlagGivesNoResult() throws Exception {
		ChangeCityActivity a = pick("00:00:00:00:00:01", new Intent(), 4);
		Button locate = (Button) a.findViewById(R.id.location);
		assertEquals("获取位置失败", locate.getText().toString());
		// A failed lookup leaves the location button disabled as well as showing the failure text.
		assertFalse(locate.isEnabled());
		assertEquals("5", a.getSharedPreferences("city", Context.MODE_PRIVATE).getString("cityid", null));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}
}

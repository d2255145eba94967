/*
 * Builds a JSON request from the connected Wi-Fi access point's BSSID and signal strength. It
 * posts the request through NetUtil.sendMsg to a location URL taken from a system property or a
 * default, and reads the city from the reply's location.address object.
 */
package com.dolls.location;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brasario.mobile.net.NetUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据当前连接的Wi-Fi热点向定位服务查询所在城市
 */
public class AddressTask implements IAddressTask {

	private Activity context;

	public AddressTask(Activity context, int postType) {
		this.context = context;
	}

	public MLocation doWifiPost() throws Exception {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// With no connection there is no BSSID to send, so the call fails at once instead of
		// posting.
		if (info == null || info.getBSSID() == null)
			throw new Exception("no wifi");
		JSONObject tower = new JSONObject();
		tower.put("mac_address", info.getBSSID());
		tower.put("signal_strength", info.getRssi());
		JSONObject holder = new JSONObject();
		// The body is {"wifi_towers":[{"mac_address":...,"signal_strength":...}]} with exactly one
		// entry.
		holder.put("wifi_towers", new JSONArray().put(tower));

		String reply = NetUtil.sendMsg(holder.toString(), System.getProperty("brasario.location_url",
				"http://location.app-backend.example/loc/json"));
		// 出错时回复为空或没有城市, getJSONObject/getString抛出JSONException
		MLocation location = new MLocation();
		location.City = new JSONObject(reply).getJSONObject("location").getJSONObject("address").getString("city");
		return location;
	}
}

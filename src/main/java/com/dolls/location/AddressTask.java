package com.dolls.location;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brasario.mobile.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据当前连接的Wi-Fi热点向定位服务查询所在城市
 */
public class AddressTask implements IAddressTask {

	private Activity context;
	private int postType;

	public AddressTask(Activity context, int postType) {
		this.context = context;
		this.postType = postType;
	}

	public MLocation doWifiPost() throws Exception {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		if (info == null || info.getBSSID() == null)
			throw new Exception("no wifi");
		JSONObject tower = new JSONObject();
		tower.put("mac_address", info.getBSSID());
		tower.put("signal_strength", info.getRssi());
		JSONObject holder = new JSONObject();
		holder.put("wifi_towers", new JSONArray().put(tower));

		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("brasario.location_url",
				"http://location.app-backend.example/loc/json")).openConnection();
		String reply;
		try {
			conn.setConnectTimeout(Constants.TIMEOUT);
			conn.setReadTimeout(Constants.TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(holder.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code != 200)
				throw new Exception("location service: HTTP " + code);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			reply = bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
		// 没有城市时getJSONObject/getString抛出JSONException
		MLocation location = new MLocation();
		location.City = new JSONObject(reply).getJSONObject("location").getJSONObject("address").getString("city");
		return location;
	}
}

/*
 * Shows a home screen with an auto-rotating ad gallery above a list of cases, both filled from one
 * homepage request for the city id saved in the "city" preferences. onCreate reads the saved city,
 * builds both adapters, starts a statistics upload and runs the first load through initLstView.
 * reload repeats that load when the stored city id differs from the static cityID, which is
 * checked after ChangeCityActivity returns and on restart. Each load refills both adapters, keeps
 * the case list in Constants.caseList and queues a ROLL message that steps the gallery and
 * requeues itself until onDestroy removes it.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dolls.indicator.CirclePageIndicator;
import com.dolls.view.MyGallery;
import com.brasario.mobile.R;
import com.brasario.mobile.UncaughtExceptionApplication;
import com.brasario.mobile.lazyloading.HttpImageManager;
import com.brasario.mobile.model.AdItem;
import com.brasario.mobile.model.CaseItem;
import com.brasario.mobile.util.Constants;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;

import java.util.List;
import java.util.Map;

public class HomeActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private MyGallery mGallery;
	/**
	 * Request code for the city picker started from the title button; onActivityResult does not
	 * check it.
	 */
	private static final int HOME = 0x16;
	LinearLayout lay_indicator;
	LinearLayout loading;
	/**
	 * Static, so the last loaded city survives across instances; comparing it with the stored
	 * "cityid" is how onActivityResult and onRestart decide whether to reload. Both defaults match
	 * the fallbacks used when reading preferences.
	 */
	private static String cityID = "1";
	private static String cityName = "全国";
	Button title;
	SharedPreferences city;
	/**
	 * Set in onDestroy so that a homepage load finishing later does not queue a new ROLL message.
	 */
	private boolean destroyed;
	/**
	 * Drives the ad rotation on the main thread: each ROLL message selects gallery position
	 * Constants.TIMES, advances it and posts itself again after Constants.ROLL_DELAY, so a single
	 * queued message keeps the cycle going.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case Constants.ROLL:
				// advance the ad gallery and schedule the next step
				if (Constants.TIMES >= mGallery.getCount()) {
					// With three ads, TIMES runs 0, 1, 2; on the next tick it is 3, is reset here,
					// and position 0 is shown again.
					Constants.TIMES = 0;
				}
				mGallery.setSelection(Constants.TIMES);
				Constants.TIMES++;
				handler.sendEmptyMessageDelayed(Constants.ROLL, Constants.ROLL_DELAY);
				break;
			}
		}
	};
	/**
	 * Image loader held by the application object, used by both adapters for ad images and case
	 * logos.
	 */
	public HttpImageManager getHttpImageManager() {
		return ((UncaughtExceptionApplication) getApplication())
				.getImageManager();
	}
	@Override
	public void onClick(View v) {
		// Opens the city picker with flag 1; its result arrives in onActivityResult.
		if (v == title) {
			Intent mIntent = new Intent();
			mIntent.setClass(this, ChangeCityActivity.class);
			mIntent.putExtra("flag", 1);
			startActivityForResult(mIntent, HOME);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when a result Intent came back and the stored city differs from the one
		// last loaded; a picker closed without data, or with the city unchanged, leaves the screen
		// as it is.
		if (data != null) {
			if (!HomeActivity.cityID.equals(city.getString("cityid", "1"))) {
				reload();
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	/**
	 * Re-reads the city from preferences, updates the title and repeats the same homepage load
	 * that initLstView performs.
	 */
	private void reload() {
		cityID = city.getString("cityid", "1");
		cityName = city.getString("cityname", "全国");
		title.setText(" 示例平台 -" + cityName + " ");
		// onPostExecute queues a fresh ROLL message, so pending ones are dropped first to keep a
		// single rotation cycle running.
		handler.removeMessages(Constants.ROLL);
		new AsyncTask<Void, Void, Map<Integer, List>>() {

			protected Map<Integer, List> doInBackground(Void... params) {
				return JSONUtil.getHomepageData(StringUtil
						.buildHomepageUrl(cityID));
			}

			protected void onPostExecute(Map<Integer, List> map) {
				super.onPostExecute(map);

				// A null or empty result leaves both adapters with their previous contents; only
				// the loading view is hidden.
				if (map == null || map.size() == 0) {

				} else {

					/**
					 * 广告区域
					 */
					@SuppressWarnings("unchecked")
					ArrayAdapter<AdItem> mAdapter = (ArrayAdapter<AdItem>) mGallery
							.getAdapter();
					// Change notifications are paused while clearing and adding, so the gallery
					// redraws once at notifyDataSetChanged rather than on every add.
					mAdapter.setNotifyOnChange(false);
					mAdapter.clear();
					// Key 1 of the result holds the ad items and key 2 holds the case items.
					List<AdItem> list = map.get(1);
					int size = list.size();
					for (int i = 0; i < size; i++) {
						mAdapter.add(list.get(i));
					}
					mAdapter.notifyDataSetChanged();
					// a load that ends after onDestroy starts no rotation
					if (!destroyed) {
						handler.sendEmptyMessageDelayed(Constants.ROLL, Constants.ROLL_DELAY);
					}

					/**
					 * 个案区域
					 */
					@SuppressWarnings("unchecked")
					ArrayAdapter<CaseItem> adapter = (ArrayAdapter<CaseItem>) getListView()
							.getAdapter();
					adapter.setNotifyOnChange(false);
					adapter.clear();
					List<CaseItem> perList = map.get(2);
					size = perList.size();
					for (int i = 0; i < size; i++) {
						adapter.add(perList.get(i));
					}
					adapter.notifyDataSetChanged();
					// Keeps the loaded case list in a static field that outlives this activity.
					Constants.caseList = perList;
					// The page indicator appears only after a load has returned data.
					lay_indicator.setVisibility(View.VISIBLE);
				}

				/***************** END個案 ********************/

				loading.setVisibility(View.GONE);
			}

			// Runs on the main thread inside execute(), so the loading view is visible before the
			// network work starts.
			protected void onPreExecute() {
				super.onPreExecute();
				loading.setVisibility(View.VISIBLE);
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once the flag is set and pending ROLL messages are removed, the rotation stops, and a
		// load still running cannot restart it.
		destroyed = true;
		handler.removeMessages(Constants.ROLL);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		mGallery = (MyGallery) findViewById(R.id.gallery);
		title = (Button) findViewById(R.id.title);
		title.setOnClickListener(this);

		// The city must be read before initLstView runs, because its first load builds the URL
		// from cityID.
		city = getSharedPreferences("city", Context.MODE_PRIVATE);
		cityID = city.getString("cityid", "1");
		cityName = city.getString("cityname", "全国");
		title.setText(" 示例平台 -" + cityName + " ");
		loading = (LinearLayout) findViewById(R.id.loading_pro);
		lay_indicator = (LinearLayout) findViewById(R.id.lay_indicator);

		// Starts empty; ads arrive only through the homepage load, which reaches this adapter via
		// mGallery.getAdapter(). It must therefore be set on the gallery before initLstView starts
		// that load.
		ArrayAdapter<AdItem> madapter = new ArrayAdapter<AdItem>(this,
				R.layout.ad_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image;

				if (convertView == null) {

					image = (ImageView) getLayoutInflater().inflate(
							R.layout.ad_item, parent, false);
				} else {
					image = (ImageView) convertView;
				}

				final AdItem itm = getItem(position);
				// The placeholder is set first so a recycled view does not keep the previous ad's
				// image. A null bitmap from loadImage leaves the placeholder in place.
				image.setImageResource(R.drawable.hicon);
				if (itm.getImgurl() != null) {
					final Bitmap bitmap = getHttpImageManager().loadImage(
							new HttpImageManager.LoadRequest(Uri.parse(itm.getImgurl()), image));
					if (bitmap != null) {
						image.setImageBitmap(bitmap);
					}
				}
				// Dithering is applied to whichever drawable is now on the view, either the
				// placeholder or the loaded bitmap.
				final Drawable thumbDrawable = image.getDrawable();
				if (thumbDrawable != null) {
					thumbDrawable.setDither(true);
				}

				return image;
			}

		};
		sendStatistics();
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An ad tap passes only the project id, with no "flag" extra, unlike a tap on a
				// case row.
				AdItem itm = (AdItem) parent.getItemAtPosition(position);
				Intent intent = new Intent(HomeActivity.this,
						ProjectDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("projectid", itm.getProjectid());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Item selection callbacks are not fired while the gallery is being flung, only once it
		// settles.
		mGallery.setCallbackDuringFling(false);
		mGallery.setAdapter(madapter);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setGallery(mGallery);

		initLstView();

	}

	/**
	 * Sends the device id from TelephonyManager to the statistics URL in the background and logs
	 * the boolean result. An exception thrown while building or starting the task is caught and
	 * ignored.
	 */
	private void sendStatistics() {
		try {

			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			final String imei = manager.getDeviceId();

			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {

					return JSONUtil.getStatisticsSuccess(
							StringUtil.buildStatisticsURL(),
							StringUtil.buildStatistics("", imei));
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}

				protected void onPostExecute(Boolean result) {
					Log.d(Constants.TAG, String.valueOf(result));

					super.onPostExecute(result);
				}
			}.execute();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Covers a city changed from another screen, such as the one MoreActivity opens without
		// asking for a result; the screen reloads only if the stored id changed.
		if (!HomeActivity.cityID.equals(city.getString("cityid", "1"))) {
			reload();
		}
	}

	/**
	 * Looked up by android.R.id.list on every call rather than cached.
	 */
	private ListView getListView() {
		return (ListView) findViewById(android.R.id.list);
	}

	/**
	 * Creates the case adapter, sets it on the list, then starts the first homepage load. That
	 * load's callbacks do the same work as the ones in reload.
	 */
	private void initLstView() {
		ListView lstView = getListView();
		lstView.setOnItemClickListener(this);
		ArrayAdapter<CaseItem> adapter = new ArrayAdapter<CaseItem>(this,
				R.layout.case_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;

				if (convertView == null) {

					view = getLayoutInflater().inflate(R.layout.case_item,
							parent, false);
				} else {
					view = convertView;
				}

				CaseItem itm = getItem(position);
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				TextView projectName = (TextView) view
						.findViewById(R.id.projectname);
				TextView funds = (TextView) view.findViewById(R.id.funds);
				TextView intro = (TextView) view.findViewById(R.id.intro);

				// Default logo shown until, or unless, loadImage returns a bitmap.
				icon.setImageResource(R.drawable.licon);
				if (itm.getLogo() != null) {
					final Bitmap bitmap = getHttpImageManager().loadImage(
							new HttpImageManager.LoadRequest(Uri.parse(itm.getLogo()), icon));
					if (bitmap != null) {
						icon.setImageBitmap(bitmap);
					}
				}
				projectName.setText(itm.getProjectname());
				// Funds are shown with a unit suffix appended to the raw value.
				funds.setText(itm.getFunds() + "万元");
				intro.setText(itm.getIntro());
				return view;
			}

		};
		getListView().setAdapter(adapter);

		new AsyncTask<Void, Void, Map<Integer, List>>() {

			protected Map<Integer, List> doInBackground(Void... params) {
				return JSONUtil.getHomepageData(StringUtil
						.buildHomepageUrl(cityID));
			}

			protected void onPostExecute(Map<Integer, List> map) {
				super.onPostExecute(map);

				if (map == null || map.size() == 0) {

				} else {

					/**
					 * 广告区域
					 */
					@SuppressWarnings("unchecked")
					ArrayAdapter<AdItem> mAdapter = (ArrayAdapter<AdItem>) mGallery
							.getAdapter();
					mAdapter.setNotifyOnChange(false);
					mAdapter.clear();
					List<AdItem> list = map.get(1);
					int size = list.size();
					for (int i = 0; i < size; i++) {
						mAdapter.add(list.get(i));
					}
					mAdapter.notifyDataSetChanged();
					// a load that ends after onDestroy starts no rotation
					if (!destroyed) {
						handler.sendEmptyMessageDelayed(Constants.ROLL, Constants.ROLL_DELAY);
					}

					/**
					 * 个案区域
					 */
					@SuppressWarnings("unchecked")
					ArrayAdapter<CaseItem> adapter = (ArrayAdapter<CaseItem>) getListView()
							.getAdapter();
					adapter.setNotifyOnChange(false);
					adapter.clear();
					List<CaseItem> perList = map.get(2);
					size = perList.size();
					for (int i = 0; i < size; i++) {
						adapter.add(perList.get(i));
					}
					adapter.notifyDataSetChanged();
					Constants.caseList = perList;
					lay_indicator.setVisibility(View.VISIBLE);
				}

				/***************** END個案 ********************/

				loading.setVisibility(View.GONE);
			}

			protected void onPreExecute() {
				super.onPreExecute();
				loading.setVisibility(View.VISIBLE);
			}
		}.execute();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stores the tapped position and the item's funds in static Constants fields, then opens
		// the detail screen with the project id and flag false.
		Constants.where = position;
		CaseItem itm = (CaseItem) parent.getItemAtPosition(position);
		Constants.FUNDS = itm.getFunds();
		Intent intent = new Intent(this, ProjectDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("projectid", itm.getProjectid());
		bundle.putBoolean("flag", false);
		intent.putExtras(bundle);
		startActivity(intent);

	}
}

/*
 * Shows a grid of nine menu entries, each pairing a drawable from mDrawable with the string at the
 * same index of the "more" string array. Tapping a cell opens the matching screen, or runs an
 * update check for the last cell. The adapter is created empty and filled by an AsyncTask that
 * builds the nine Items, so mDrawable, the string array and the click switch must all stay in the
 * same order. checkUpdate sends the installed version name to the update URL and either opens a
 * returned .apk link or shows the returned text.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasario.mobile.R;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends Activity implements View.OnClickListener {

	/**
	 * Index order must match both the string array and the positions in the click switch; index 8
	 * is the update check.
	 */
	private int[] mDrawable = new int[] { R.drawable.change_city_xml,
			R.drawable.search_project_xml, R.drawable.my_favourite_xml,
			R.drawable.my_rss_xml, R.drawable.my_history_xml,
			R.drawable.setting_xml, R.drawable.response_xml,
			R.drawable.about_xml, R.drawable.check_update_xml };
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more);
		
		// Must hold at least nine entries, since the loading task reads indices 0 to 8.
		final String[] mText = getResources().getStringArray(R.array.more);
		
		GridView mGridView = getGridView();
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent intent = new Intent();
				// Positions 2 and 4 both open FavoritesActivity and differ only in the boolean
				// "is_fav" extra.
				switch (position) {
				case 0:
					intent.setClass(MoreActivity.this, ChangeCityActivity.class);
					startActivity(intent);
					break;

				case 1:
					intent.setClass(MoreActivity.this, SearchActivity.class);
					startActivity(intent);
					break;
				case 2:
					intent.setClass(MoreActivity.this, FavoritesActivity.class);
					intent.putExtra("is_fav", true);
					startActivity(intent);
					break;
				case 3:
					intent.setClass(MoreActivity.this, MyRssActivity.class);
					startActivity(intent);
					break;
				case 4:
					intent.setClass(MoreActivity.this, FavoritesActivity.class);
					intent.putExtra("is_fav", false);
					startActivity(intent);
					break;
				case 5:
					intent.setClass(MoreActivity.this, SettingActivity.class);
					startActivity(intent);
					break;
				case 6:
					intent.setClass(MoreActivity.this, FeedbackActivity.class);
					startActivity(intent);
					break;
				case 7:
					intent.setClass(MoreActivity.this, AboutActivity.class);
					startActivity(intent);
					break;
				case 8:
					checkUpdate();
					break;

				default:
					break;
				}
			}

		});
		mGridView.setAdapter(new ArrayAdapter<Item>(this, R.layout.more_item){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;

				if (convertView == null) {

					view = getLayoutInflater().inflate(R.layout.more_item,
							parent, false);
				} else {
					view = convertView;
				}
				
				Item itm = getItem(position);
				ImageView icon = (ImageView) view.findViewById(R.id.iv);
				TextView txt = (TextView) view.findViewById(R.id.tv);
				// The icon is set as the view's background, not as its image.
				icon.setBackgroundResource(itm.drawableId);
				txt.setText(itm.text);
				return view;
			}
		});
		

		// Builds the nine fixed items off the main thread, then fills the adapter once in
		// onPostExecute.
		new AsyncTask<Void, Void, List<Item>>() {

			protected List<Item> doInBackground(Void... params) {
				List<Item> list = new ArrayList<Item>();
				list.add(new Item(mDrawable[0], mText[0]));
				list.add(new Item(mDrawable[1], mText[1]));
				list.add(new Item(mDrawable[2], mText[2]));
				list.add(new Item(mDrawable[3], mText[3]));
				list.add(new Item(mDrawable[4], mText[4]));
				list.add(new Item(mDrawable[5], mText[5]));
				list.add(new Item(mDrawable[6], mText[6]));
				list.add(new Item(mDrawable[7], mText[7]));
				list.add(new Item(mDrawable[8], mText[8]));
				return list;
			}

			protected void onPostExecute(List<Item> list) {
				super.onPostExecute(list);
				
				@SuppressWarnings("unchecked")
				ArrayAdapter<Item> adapter = (ArrayAdapter<Item>) getGridView()
						.getAdapter();
				// Notifications are paused during the refill so the grid redraws only once.
				adapter.setNotifyOnChange(false);
				adapter.clear();
				int size = list.size();
				for (int i = 0; i < size; i++) {
					adapter.add(list.get(i));
				}
				adapter.notifyDataSetChanged();
			}

			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute();
	}
	public void onClick(View v) {
		
	}
	
	/**
	 * Holder for one grid cell: a drawable resource id and its label.
	 */
	public static final class Item {
		int drawableId;
		String text;

		Item(int id, String txt) {
			this.drawableId = id;
			this.text = txt;
		}
	}
	/**
	 * The installed version name goes into the update URL. A result ending in ".apk" is sent out
	 * as an ACTION_VIEW intent for that URI, and any other string is shown as-is in a long toast.
	 */
	public void checkUpdate(){
		new AsyncTask<Void, Void, String>() {

			protected String doInBackground(Void... params) {
				return JSONUtil.getUpdate(StringUtil.buildUpdateUrl(getVersionName()));
			}

			protected void onPostExecute(String url) {
				super.onPostExecute(url);
				
				if(url.endsWith(".apk")){
					Intent mIntent = new Intent();
					mIntent
							.setAction(Intent.ACTION_VIEW);
					mIntent.setData(Uri
							.parse(url));
					startActivity(mIntent);
					
				}else{
					 Toast.makeText(MoreActivity.this, url, Toast.LENGTH_LONG).show();
				}
			}

			protected void onPreExecute() {
				super.onPreExecute();
				// Shown before the request starts, since onPreExecute runs on the main thread
				// inside execute().
				Toast.makeText(MoreActivity.this, "检测新版本中,请稍候!", Toast.LENGTH_LONG).show();
			}
		}.execute();
		
	}
	/**
	 * 获取本地版本号
	 * @return String
	 */
	private String getVersionName() {
		// Falls back to "1.0" when the package cannot be found, so the update URL always receives
		// a version string.
		PackageManager pm = getPackageManager();
		String versionName = null;
		try {
			versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "1.0";
		}
		return versionName;
	}
	/**
	 * Looked up by id on every call rather than cached.
	 */
	private GridView getGridView() {
		return (GridView) findViewById(R.id.more_gridView);
	}
}

/*
 * Shows a single-choice list of cities downloaded from a remote URL and also looks up the device's
 * current city over Wi-Fi, showing it on the location button. Both lookups run in AsyncTasks and
 * touch views only in onPostExecute, on the UI thread. Picking a row saves the city's name and id
 * to the private "city" preferences and closes the screen. When it was started with the extra flag
 * set to 1, it also returns result code 22.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dolls.location.AddressTask;
import com.dolls.location.IAddressTask;
import com.brasario.mobile.R;
import com.brasario.mobile.model.CityItem;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;

import java.util.List;

public class ChangeCityActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Static, so it is shared by all instances; each onCreate overwrites it from the "flag" extra,
	 * which defaults to 0 when absent.
	 */
	private static int flag = 0;
	/**
	 * Written by onItemClick under the keys "cityname" and "cityid".
	 */
	SharedPreferences city;
	/**
	 * Shown in the city task's onPreExecute and hidden once the list is filled.
	 */
	LinearLayout loading;
	/**
	 * Holds placeholder text until do_wifi finishes, then shows the located city, or failure text
	 * with the button disabled.
	 */
	private Button locate;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changecity);
		if(this.getIntent() != null) {
			flag = this.getIntent().getIntExtra("flag", 0);
		}
		locate = (Button) findViewById(R.id.location);
		locate.setText("定位中...");
		loading = (LinearLayout)findViewById(R.id.loading_pro);
		city = getSharedPreferences("city", Context.MODE_PRIVATE);
		ListView lstView = getListView();
		lstView.setOnItemClickListener(this);
		// Adapter that shows each CityItem's name
		ArrayAdapter<CityItem> adapter = new ArrayAdapter<CityItem>(this, R.layout.item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				// Check if an existing view is being reused, otherwise inflate the view
				if (convertView == null) { 
					view = getLayoutInflater().inflate(R.layout.item, parent, false);
				} else {
					view = convertView;
				}
				CityItem itm = getItem(position);
				TextView city = (TextView) view.findViewById(R.id.txt_city);
				city.setText(itm.getName());
				return view;
			}
		};
		getListView().setAdapter(adapter);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Builds the city URL and lets JSONUtil fetch and parse it on a background thread.
		new AsyncTask<Void, Void, List<CityItem>>() {
			@Override
			protected List<CityItem> doInBackground(Void... params) {
				String url = StringUtil.buildCityUrl();
				return JSONUtil.getCity(url);
			}
			
			@Override
			protected void onPostExecute(List<CityItem> list) {
				super.onPostExecute(list);
				ArrayAdapter<CityItem> adapter = (ArrayAdapter<CityItem>) getListView().getAdapter();
				// Turns off auto-notify so clear() and each add() don't each redraw; for 30 cities
				// that is one refresh instead of 31.
				adapter.setNotifyOnChange(false);
				adapter.clear();
				int size = list.size();
				for(int i = 0; i < size; i++) {
					adapter.add(list.get(i));
				}
				adapter.notifyDataSetChanged();
				loading.setVisibility(View.GONE);
			}
			
			protected void onPreExecute() {
				super.onPreExecute();
				loading.setVisibility(View.VISIBLE);
			}
		}.execute();
		// Queued after the city task; where AsyncTask.execute runs tasks serially, the location
		// lookup starts only after the city download ends.
		do_wifi();
	}
	
	/**
	 * Asks AddressTask (second argument 2, passed as-is) for a Wi-Fi location; any exception is
	 * printed and treated as no location.
	 */
	private void do_wifi() {
		new AsyncTask<Void, Void, IAddressTask.MLocation>() {
			protected IAddressTask.MLocation doInBackground(Void... params) {
				IAddressTask.MLocation location = null;
				try {
					  location = new AddressTask(ChangeCityActivity.this, 2).doWifiPost();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return location;
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected void onPostExecute(IAddressTask.MLocation result) {
				// A null result covers both a thrown exception and a lookup that found nothing.
				if(result != null) {
					locate.setText(result.City);
				} else {
					locate.setText("获取位置失败");
					locate.setEnabled(false);
				}
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	/**
	 * Looked up by android.R.id.list on each call, so the layout must contain a ListView with that
	 * id.
	 */
	private ListView getListView() {
		return (ListView) findViewById(android.R.id.list);
	}

	/**
	 * commit() writes the preferences synchronously, so the new city is stored before the toast
	 * and finish().
	 */
	public void onItemClick(AdapterView<?> parent, View view,
                            int position,
			long id) {
		CityItem itm = (CityItem) parent.getItemAtPosition(position);
		SharedPreferences.Editor editor = city.edit();
		editor.putString("cityname", itm.getName());
		editor.putString("cityid", itm.getCityid());
		editor.commit();
		Toast.makeText(ChangeCityActivity.this, "城市切换成功", Toast.LENGTH_SHORT).show();
		// Only callers that passed flag 1 get result code 22, with an empty intent; otherwise the
		// screen closes without setting a result.
		if(flag == 1) {
			Intent i = new Intent();
			this.setResult(22, i);
			finish();
		} else {
			finish();
		}
	}

}

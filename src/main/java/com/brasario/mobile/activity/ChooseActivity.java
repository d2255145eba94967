/*
 * A picker whose content depends on the "search" extra: 0 lists funding ranges, 1 lists regions,
 * and 2 lists industry categories with icons. All three come from one search-options download.
 * initLstView installs an adapter of the matching item type before the download starts, and
 * onPostExecute casts the list's adapter back to that type. So the choose branches in initLstView,
 * onPostExecute and onItemClick must stay in step. A tapped item's id and label go back as the
 * result, with the result code equal to choose.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.R;
import com.brasario.mobile.UncaughtExceptionApplication;
import com.brasario.mobile.lazyloading.HttpImageManager;
import com.brasario.mobile.model.CategoryItem;
import com.brasario.mobile.model.CityItem;
import com.brasario.mobile.model.FundsItem;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;

import java.util.List;
import java.util.Map;

public class ChooseActivity extends Activity implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Static and reset from the "search" extra (default 0) in each onCreate; values other than 0,
	 * 1 or 2 match none of the branches.
	 */
	private static int choose = 0;
	LinearLayout loading;
	TextView title;
	Button title_right_btn;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.case_layout);
		if(this.getIntent() != null) {
			choose = this.getIntent().getIntExtra("search", 0);
		}
		title = (TextView) findViewById(R.id.title);
		title_right_btn = (Button) findViewById(R.id.title_right_btn);
		// The right title button acts as a close button here.
		title_right_btn.setText(R.string.close);
		title_right_btn.setOnClickListener(this);
		loading = (LinearLayout)findViewById(R.id.loading_pro);
		initLstView();
	}

	/**
	 * The image manager belongs to the Application object, so every activity that asks for it
	 * shares one instance.
	 */
	public HttpImageManager getHttpImageManager() {
		return ((UncaughtExceptionApplication)getApplication()).getImageManager();
	}
	
	private void initLstView() {
		ListView lstView = getListView();
		lstView.setOnItemClickListener(this);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// choose picks both the title text and the row layout and item type of the adapter.
		if(choose == 0) {
			title.setText("项目金额");
			ArrayAdapter<FundsItem> adapter = new ArrayAdapter<FundsItem>(this, R.layout.item) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view;
					// Check if an existing view is being reused, otherwise inflate the view
					if (convertView == null) { 
						view = getLayoutInflater().inflate(R.layout.item, parent, false);
					} else {
						view = convertView;
					}
					FundsItem itm = getItem(position);
					TextView txt = (TextView) view.findViewById(R.id.txt_city);
					// Funding rows show the item's explain text rather than a name.
					txt.setText(itm.getExplain());
					return view;
				}
			};
			getListView().setAdapter(adapter);
		} else if(choose == 1) {
			title.setText("所属区域");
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
					TextView txt = (TextView) view.findViewById(R.id.txt_city);
					txt.setText(itm.getName());
					return view;
				}
			};
			getListView().setAdapter(adapter);
		} else if(choose == 2) {
			title.setText("所属行业");
			ArrayAdapter<CategoryItem> adapter = new ArrayAdapter<CategoryItem>(this, R.layout.project_item) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view;
					// Check if an existing view is being reused, otherwise inflate the view
					if (convertView == null) { 
						view = getLayoutInflater().inflate(R.layout.project_item, parent, false);
					} else {
						view = convertView;
					}
					CategoryItem itm = getItem(position);
					ImageView icon = (ImageView) view.findViewById(R.id.icon);
					TextView txt = (TextView) view.findViewById(R.id.text);
					// The default icon is set first so a reused row never keeps the previous
					// item's image; a non-null bitmap from loadImage replaces it right away.
					icon.setImageResource(R.drawable.micon);
					// Null, empty or whitespace-only icon URLs skip the remote load.
					if (itm.getIcon() != null && !itm.getIcon().trim().equals("")) {
						Bitmap bitmap = getHttpImageManager().loadImage(
                                new HttpImageManager.LoadRequest(Uri.parse(itm.getIcon()),
                                        icon));
						if(bitmap != null) {
							icon.setImageBitmap(bitmap);
						}
					}
					txt.setText(itm.getName());
					return view;
				}
			};
			getListView().setAdapter(adapter);
		}
		// One download returns a map keyed 0, 1 and 2 by list kind; only the list under the
		// current choose key is used.
		new AsyncTask<Void, Void, Map<Integer, List>>() {
			@Override
			protected Map<Integer, List> doInBackground(Void... params) {
				String url = StringUtil.buildProjectSearchUrl();
				return JSONUtil.getSearch(url);
			}
			
			@Override
			protected void onPostExecute(Map<Integer, List> map) {
				super.onPostExecute(map);
				// When the map lacks the key, the list stays empty but the loading panel is still
				// hidden.
				if(map.containsKey(choose)) {
					if(choose == 0) {
						// The map holds raw Lists, so this is an unchecked cast; the element type
						// must match the adapter built for this branch.
						List<FundsItem> list = map.get(choose);
						ArrayAdapter<FundsItem> adapter = (ArrayAdapter<FundsItem>) getListView().getAdapter();
						// Notification is batched: one notifyDataSetChanged after all adds instead
						// of one per add.
						adapter.setNotifyOnChange(false);
						adapter.clear();
						int size = list.size();
						for(int i = 0; i < size; i++) {
							adapter.add(list.get(i));
						}
						adapter.notifyDataSetChanged();
					} else if(choose == 1) {
						List<CityItem> list = map.get(choose);
						ArrayAdapter<CityItem> adapter = (ArrayAdapter<CityItem>) getListView().getAdapter();
						adapter.setNotifyOnChange(false);
						adapter.clear();
						int size = list.size();
						for(int i = 0; i < size; i++) {
							adapter.add(list.get(i));
						}
						adapter.notifyDataSetChanged();
					} else if(choose == 2) {
						List<CategoryItem> list = map.get(choose);
						ArrayAdapter<CategoryItem> adapter = (ArrayAdapter<CategoryItem>) getListView().getAdapter();
						adapter.setNotifyOnChange(false);
						adapter.clear();
						int size = list.size();
						for(int i = 0; i < size; i++) {
							adapter.add(list.get(i));
						}
						adapter.notifyDataSetChanged();
					}
				}
				loading.setVisibility(View.GONE);
			}
			
			protected void onPreExecute() {
				super.onPreExecute();
				loading.setVisibility(View.VISIBLE);
			}
		}.execute();
	}
	
	private ListView getListView() {
		return (ListView) findViewById(android.R.id.list);
	}

	/**
	 * Close returns result code 0 with an intent that has no extras, while a funding pick also
	 * returns code 0 but with "id" and "explain".
	 */
	public void onClick(View view) {
		if(view == title_right_btn) {
			Intent i = new Intent();   
            this.setResult(0, i);   
            finish();
		}
	}
	
	/**
	 * Each branch puts "id" and a label into the result intent and finishes. The label key is
	 * "explain" for funding and "name" for the others. The intent names SearchActivity but is
	 * never started; it only carries the result data.
	 */
	public void onItemClick(AdapterView<?> parent, View view,
			int position,
			long id) {
		if(choose == 0) {
			FundsItem itm = (FundsItem) parent.getItemAtPosition(position);
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("id", itm.getId());
			intent.putExtra("explain", itm.getExplain());
			this.setResult(0, intent);
			finish();
		} else if(choose == 1) {
			CityItem itm = (CityItem) parent.getItemAtPosition(position);
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("id", itm.getCityid());
			intent.putExtra("name", itm.getName());
			this.setResult(1, intent);
			finish();
		} else if(choose == 2) {
			CategoryItem itm = (CategoryItem) parent.getItemAtPosition(position);
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("id", itm.getCatid());
			intent.putExtra("name", itm.getName());
			this.setResult(2, intent);
			finish();
		}
	}

}

/*
 * Shows the search results for a query URL passed in the "search" extra. An AsyncTask fetches the
 * SearchItem list through JSONUtil on a worker thread, then refills the initially empty
 * ArrayAdapter on the UI thread. A spinner is shown while the fetch runs. An empty result opens
 * dialog 22, whose OK button closes the screen. Tapping a row puts the row's position and funds
 * into static Constants fields and opens ProjectDetailActivity with the project id. The loading
 * view must be looked up before initLstView runs, because the task's onPreExecute uses it.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.brasario.mobile.R;
import com.brasario.mobile.UncaughtExceptionApplication;
import com.brasario.mobile.lazyloading.HttpImageManager;
import com.brasario.mobile.model.SearchItem;
import com.brasario.mobile.util.Constants;
import com.brasario.mobile.util.JSONUtil;

import java.util.List;

public class SearchProjectActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	LinearLayout loading;
	TextView title;
	Button title_right_btn;
	/**
	 * Search URL taken from the intent's "search" extra; it is read later by doInBackground on the
	 * worker thread and is null when the extra is absent.
	 */
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.case_layout);
		if (getIntent() != null) {
			url = getIntent().getStringExtra("search");
		} else {
			// 调入页面失败
			Toast.makeText(SearchProjectActivity.this, "请求参数有误!", Toast.LENGTH_SHORT);
			finish();
		}
		// This lookup has to come before initLstView, because execute() calls onPreExecute at once
		// and that method makes this view visible.
		loading = (LinearLayout) this.findViewById(R.id.loading_pro);
		initLstView();

		title = (TextView) this.findViewById(R.id.title);
		title.setText("搜索结果");
		title_right_btn = (Button) findViewById(R.id.title_right_btn);
		title_right_btn.setText(R.string.close);
		title_right_btn.setOnClickListener(this);

	}

	// get ImageManager
	public HttpImageManager getHttpImageManager() {
		// The image manager is owned by the application object, so the cast only works while the
		// manifest's application class is UncaughtExceptionApplication.
		return ((UncaughtExceptionApplication) getApplication())
				.getImageManager();
	}

	// Init listview
	private void initLstView() {
		ListView lstView = getListView();
		lstView.setOnItemClickListener(this);

		// Creating an Adapter
		ArrayAdapter<SearchItem> adapter = new ArrayAdapter<SearchItem>(this,
				R.layout.case_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				// Recycled rows are reused so that scrolling does not inflate a new layout for
				// every row.
				if (convertView == null) {
					view = getLayoutInflater().inflate(R.layout.case_item,
							parent, false);
				} else {
					view = convertView;
				}

				SearchItem itm = getItem(position);
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				TextView projectName = (TextView) view
						.findViewById(R.id.projectname);
				TextView funds = (TextView) view.findViewById(R.id.funds);
				TextView intro = (TextView) view.findViewById(R.id.intro);

				// The placeholder is set first so a recycled row never keeps the previous item's
				// logo; if loadImage returns a bitmap it replaces the placeholder at once, and a
				// null return leaves the placeholder in place.
				icon.setImageResource(R.drawable.licon);
				if (itm.getLogo() != null) {
					Bitmap bitmap = getHttpImageManager().loadImage(
							new HttpImageManager.LoadRequest(Uri.parse(itm.getLogo()), icon));
					if (bitmap != null) {
						icon.setImageBitmap(bitmap);
					}
				}
				projectName.setText(itm.getProjectName());
				// Funds are shown with the 万元 suffix, so a value of 50 displays as "50万元".
				funds.setText(itm.getFunds() + "万元");
				intro.setText(itm.getSummary());

				return view;
			}
		};
		getListView().setAdapter(adapter);

		// async load data
		new AsyncTask<Void, Void, List<SearchItem>>() {

			@Override
			protected List<SearchItem> doInBackground(Void... params) {
				return JSONUtil.getSearchList(url);
			}

			@Override
			protected void onPostExecute(List<SearchItem> list) {
				super.onPostExecute(list);
				// A non-empty list replaces the adapter's contents; an empty one leaves the list
				// blank and opens dialog 22 instead.
				if (list.size() != 0) {
					@SuppressWarnings("unchecked")
					ArrayAdapter<SearchItem> adapter = (ArrayAdapter<SearchItem>) getListView()
							.getAdapter();
					// Change notifications are paused during clear and the adds so the list
					// redraws only once, at notifyDataSetChanged, which turns notify-on-change
					// back on.
					adapter.setNotifyOnChange(false);
					adapter.clear();
					int size = list.size();
					for (int i = 0; i < size; i++) {
						adapter.add(list.get(i));
					}
					adapter.notifyDataSetChanged();
				} else {
					// 返回值为空
					showDialog(22);
				}
				// The spinner is hidden in both branches.
				loading.setVisibility(View.GONE);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading.setVisibility(View.VISIBLE);
			}
		}.execute();

	}

	// show Dialog
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		// Only id 22 is built, and its OK button finishes the activity; any other id returns null.
		case 22:
			dialog = new AlertDialog.Builder(SearchProjectActivity.this)
					.setIcon(R.drawable.alert).setTitle("提示!")
					.setMessage("对不起!没有找到相关项目!")
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							}).create();
			return dialog;
		}
		return null;
	}

	// get listview
	private ListView getListView() {
		// case_layout has to contain a ListView with the id android.R.id.list, or this cast and
		// the callers fail.
		return (ListView) findViewById(android.R.id.list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position and funds travel through static Constants fields; only projectid and flag=false
		// go into the intent extras.
		Constants.where = position;
		SearchItem itm = (SearchItem) parent.getItemAtPosition(position);
		Constants.FUNDS = itm.getFunds();
		Intent intent = new Intent(SearchProjectActivity.this,
				ProjectDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("projectid", itm.getProjectid());
		bundle.putBoolean("flag", false);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's close button is handled here.
		if (v == title_right_btn) {
			finish();
		}
	}
}

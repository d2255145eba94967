/*
 * Lists the rows of projectclass_list marked is_book = '1', read on a background thread through
 * the application's DatabaseHelper and shown in a list adapter. The loaded list is also stored in
 * static Constants.projectlist. The title button walks that list to set is_book to '0' for each
 * row, then empties the adapter. Tapping a row opens ProjectDetailActivity with the project id and
 * flag true.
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
import com.brasario.mobile.database.DatabaseHelper;
import com.brasario.mobile.lazyloading.HttpImageManager;
import com.brasario.mobile.model.ProjectItem;
import com.brasario.mobile.util.Constants;

import java.util.List;

public class MyRssActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	LinearLayout loading;
	TextView title;
	Button title_right_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.case_layout);
		// Must be assigned before initLstView, because the task's onPreExecute shows this view
		// inside execute().
		loading = (LinearLayout) findViewById(R.id.loading_pro);
		initLstView();
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.my_rss);
		title_right_btn = (Button) findViewById(R.id.title_right_btn);
		title_right_btn.setText(R.string.clear);
		title_right_btn.setOnClickListener(this);
	}

	public HttpImageManager getHttpImageManager() {
		return ((UncaughtExceptionApplication) getApplication())
				.getImageManager();
	}

	public DatabaseHelper getDBHelper() {
		return ((UncaughtExceptionApplication) getApplication()).getDBHelper();
	}

	private void initLstView() {
		ListView lstView = getListView();
		lstView.setOnItemClickListener(this);
		ArrayAdapter<ProjectItem> adapter = new ArrayAdapter<ProjectItem>(this,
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

				ProjectItem itm = getItem(position);
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				TextView projectName = (TextView) view
						.findViewById(R.id.projectname);
				TextView funds = (TextView) view.findViewById(R.id.funds);
				TextView intro = (TextView) view.findViewById(R.id.intro);

				icon.setImageResource(R.drawable.licon);
				if (itm.getLogo() != null) {
					final Bitmap bitmap = getHttpImageManager().loadImage(
							new HttpImageManager.LoadRequest(Uri.parse(itm.getLogo()), icon));
					if (bitmap != null) {
						icon.setImageBitmap(bitmap);
					}
				}
				projectName.setText(itm.getName());
				funds.setText(itm.getFunds() + "万元");
				intro.setText(itm.getSummary());
				return view;
			}
		};
		// The adapter starts empty and is filled when the database query returns.
		getListView().setAdapter(adapter);

		new AsyncTask<Void, Void, List<ProjectItem>>() {
			protected List<ProjectItem> doInBackground(Void... params) {
				// Reads only rows whose is_book column is '1'.
				return getDBHelper().queryProjectList("projectclass_list",
						"is_book = '1'");
			}

			protected void onPostExecute(List<ProjectItem> list) {
				super.onPostExecute(list);
				@SuppressWarnings("unchecked")
				ArrayAdapter<ProjectItem> adapter = (ArrayAdapter<ProjectItem>) getListView()
						.getAdapter();
				// Notifications are paused while refilling so the list redraws once.
				adapter.setNotifyOnChange(false);
				adapter.clear();
				int size = list.size();
				for (int i = 0; i < size; i++) {
					adapter.add(list.get(i));
				}
				adapter.notifyDataSetChanged();
				loading.setVisibility(View.GONE);
				// The title button's handler later iterates this static list to know which rows to
				// update.
				Constants.projectlist = list;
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

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Stores the position and funds in static Constants fields, as the home screen does, but
		// sends flag true instead of false.
		Constants.where = position;
		ProjectItem itm = (ProjectItem) parent.getItemAtPosition(position);
		Constants.FUNDS = itm.getFunds();
		Intent intent = new Intent(this, ProjectDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("projectid", itm.getId());
		bundle.putBoolean("flag", true);
		intent.putExtras(bundle);
		startActivity(intent);

	}
	
	public void onClick(View v) {
		if (v == title_right_btn) {
			// unsubscribe every listed project, then empty the list
			for (ProjectItem itm:Constants.projectlist) {
				// Each project gets its own update, matched on its id.
				String text = "id = " + itm.getId();
				getDBHelper().update("projectclass_list", "is_book = '0'", text);
			}
			@SuppressWarnings("unchecked")
			ArrayAdapter<ProjectItem> adapter = (ArrayAdapter<ProjectItem>) getListView()
					.getAdapter();
			// The adapter is emptied directly rather than re-queried from the database.
			adapter.setNotifyOnChange(false);
			adapter.clear();
			adapter.notifyDataSetChanged();
			
		}
	}
}

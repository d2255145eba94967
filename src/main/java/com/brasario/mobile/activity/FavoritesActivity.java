/*
 * Lists saved projects from the local database: favorites when the "is_fav" extra is true or
 * absent, and viewing history otherwise. Rows are queried off the UI thread through
 * DatabaseHelper.queryFav with a where clause on the "project" table. The loaded list is also
 * stored in Constants.caseList. Tapping a row puts its position and funds into static Constants
 * fields and opens ProjectDetailActivity with the project id. The right title button deletes
 * matching rows and empties the list on screen.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.content.Intent;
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

import com.brasario.mobile.R;
import com.brasario.mobile.UncaughtExceptionApplication;
import com.brasario.mobile.database.DatabaseHelper;
import com.brasario.mobile.model.CaseItem;
import com.brasario.mobile.util.Constants;

import java.util.List;

public class FavoritesActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Static and reset in each onCreate; both the background query and onClick read it to choose
	 * between favorites and history.
	 */
	private static boolean is_fav = true;
	LinearLayout loading;
	TextView title;
	Button title_right_btn;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favorites);
		title = (TextView) findViewById(R.id.title);
		is_fav = getIntent().getBooleanExtra("is_fav", true);
		if(is_fav) {
			title.setText(R.string.my_favorites);
		} else {
			title.setText(R.string.view_history);
		}
		loading = (LinearLayout)findViewById(R.id.loading_pro);
		title_right_btn = (Button)findViewById(R.id.title_right_btn);
		title_right_btn.setOnClickListener(this);
		initLstView();
	}

	/**
	 * The database helper belongs to the Application object and is shared with other screens.
	 */
	public DatabaseHelper getDBHelper() {
		return ((UncaughtExceptionApplication)getApplication()).getDBHelper();
	}
	private void initLstView() {
		ListView lstView = getListView();
		lstView.setOnItemClickListener(this);
		ArrayAdapter<CaseItem> adapter = new ArrayAdapter<CaseItem>(this, R.layout.fav_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				// Check if an existing view is being reused, otherwise inflate the view
				if (convertView == null) { 
					view = getLayoutInflater().inflate(R.layout.fav_item, parent, false);
				} else {
					view = convertView;
				}
				CaseItem itm = getItem(position);
				TextView projectName = (TextView) view.findViewById(R.id.projectname);
				TextView funds = (TextView) view.findViewById(R.id.funds);
				TextView intro = (TextView) view.findViewById(R.id.intro);
				projectName.setText(itm.getProjectname());
				// Funds are shown with the unit suffix "万元" appended.
				funds.setText(itm.getFunds()+"万元");
				intro.setText(itm.getIntro());
				return view;
			}
		};
		getListView().setAdapter(adapter);
		new AsyncTask<Void, Void, List<CaseItem>>() {
			@Override
			protected List<CaseItem> doInBackground(Void... params) {
				// Runs on a background thread; favorites match is_fav='1' and history matches
				// is_skim='1'.
				return is_fav ? getDBHelper().queryFav("project", "is_fav='1'") : getDBHelper().queryFav("project", "is_skim='1'");
			}
			
			@Override
			protected void onPostExecute(List<CaseItem> list) {
				super.onPostExecute(list);
				ArrayAdapter<CaseItem> adapter = (ArrayAdapter<CaseItem>) getListView().getAdapter();
				adapter.setNotifyOnChange(false);
				adapter.clear();
				int size = list.size();
				for(int i = 0; i < size; i++) {
					adapter.add(list.get(i));
				}
				adapter.notifyDataSetChanged();
				loading.setVisibility(View.GONE);
				// caseList keeps the rows in the same order as the adapter, so a row position
				// stored in Constants.where indexes into it.
				Constants.caseList = list;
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

	public void onItemClick(AdapterView<?> parent, View view,
			int position,
			long id) {
		// The static fields are set before the detail screen starts, so they hold values for the
		// tapped row.
		Constants.where = position;
		CaseItem itm = (CaseItem) parent.getItemAtPosition(position);
		Constants.FUNDS = itm.getFunds();
		Intent intent = new Intent(FavoritesActivity.this, ProjectDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("projectid", itm.getProjectid());
		bundle.putBoolean("flag", false);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		if(view == title_right_btn) {
			if(is_fav) {
				// deleteData reports success as a boolean, which only decides which toast is
				// shown.
				boolean ret = getDBHelper().deleteData("project", "is_fav='0'");
				if(ret) {
					Toast.makeText(FavoritesActivity.this, "我的收藏清空完成!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FavoritesActivity.this, "我的收藏清空失败!", Toast.LENGTH_SHORT).show();
				}
			} else {
				boolean ret = getDBHelper().deleteData("project", "is_skim='0'");
				if(ret) {
					Toast.makeText(FavoritesActivity.this, "浏览历史清空完成!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(FavoritesActivity.this, "浏览历史清空失败!", Toast.LENGTH_SHORT).show();
				}
			}
			// The on-screen list is cleared whatever the delete returned.
			ArrayAdapter<CaseItem> adapter = (ArrayAdapter<CaseItem>) getListView().getAdapter();
			adapter.setNotifyOnChange(false);
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
	}

}

/*
 * Lists cases from the server in a ListView, first the recommended cases and then, on each press
 * of the title's right button, switching between local and recommended cases. Each load runs in an
 * AsyncTask that fetches and parses the list off the UI thread, then refills the one ArrayAdapter
 * and stores the list in Constants.caseList. Rows show a placeholder icon that HttpImageManager
 * may replace with the case logo. Tapping a row records its position and funds in Constants and
 * opens ProjectDetailActivity with the project id and flag false.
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
import com.brasario.mobile.model.CaseItem;
import com.brasario.mobile.util.Constants;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;

import java.util.List;

public class CaseActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	Button title_right_btn;
	TextView title;
	LinearLayout loading;
	/**
	 * True while local cases are shown. A new instance starts with the recommended cases.
	 */
	private boolean isLocal = false;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.case_layout);
		loading = (LinearLayout)findViewById(R.id.loading_pro);
		initLstView();
		title = (TextView)findViewById(R.id.title);
		title_right_btn = (Button)findViewById(R.id.title_right_btn);
		title_right_btn.setOnClickListener(this);
		// Enabled by the first load's onPostExecute, so a switch cannot overlap that load.
		title_right_btn.setEnabled(false);
	}
	/**
	 * The cast requires the application object to be UncaughtExceptionApplication, which owns the
	 * shared image manager.
	 */
	public HttpImageManager getHttpImageManager(){
		return ((UncaughtExceptionApplication)getApplication()).getImageManager();
	}
	private void initLstView(){
		ListView lstView = getListView();
		lstView.setOnItemClickListener(this);
		ArrayAdapter<CaseItem> adapter = new ArrayAdapter<CaseItem>(this, R.layout.case_item){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				// Reuses a recycled row when one is given and inflates a new one only otherwise.
				if(convertView == null){
					view = getLayoutInflater().inflate(R.layout.case_item, parent, false);
				}else{
					view = convertView;
				}
				CaseItem item = getItem(position);
				ImageView icon = (ImageView)view.findViewById(R.id.icon);
				TextView projectName = (TextView)view.findViewById(R.id.projectname);
				TextView funds = (TextView)view.findViewById(R.id.funds);
				TextView intro = (TextView)view.findViewById(R.id.intro);
				// The icon is reset to the placeholder first so a recycled row never keeps the
				// previous item's logo; a bitmap that loadImage returns at once is shown
				// immediately.
				icon.setImageResource(R.drawable.licon);
				if(item.getLogo()!=null){
					Bitmap bitmap = getHttpImageManager().loadImage(new 
							HttpImageManager.LoadRequest(Uri.parse(item.getLogo()), icon));
					if(bitmap!=null)icon.setImageBitmap(bitmap);
				}
				projectName.setText(item.getProjectname());
				// Appends the unit suffix, so a funds value of 50 displays as "50万元".
				funds.setText(item.getFunds()+"万元");
				intro.setText(item.getIntro());
				
				return view;
			}
			
		};
		getListView().setAdapter(adapter);
		new AsyncTask<Void, Void, List<CaseItem>> (){
			@Override
			protected List<CaseItem> doInBackground(Void... params) {
				return JSONUtil.getPerfectData(StringUtil.buildPerfectUrl());
			}

			@Override
			protected void onPostExecute(List<CaseItem> result) {
				super.onPostExecute(result);
				ArrayAdapter<CaseItem> adapter = (ArrayAdapter<CaseItem>) getListView().getAdapter();
				// Notifications stay off during the clear and adds, so the list redraws once, at
				// notifyDataSetChanged, rather than after each item.
				adapter.setNotifyOnChange(false);
				adapter.clear();
				int len = result.size();
				for(int i=0;i<len;i++){
					adapter.add(result.get(i));
				}
				adapter.notifyDataSetChanged();
				loading.setVisibility(View.GONE);
				title_right_btn.setEnabled(true);
				// Keeps Constants.caseList in the same order as the rows, whose positions
				// onItemClick stores in Constants.where.
				Constants.caseList = result;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading.setVisibility(View.VISIBLE);
			}
			
		}.execute();
	}

	private ListView getListView(){
		return (ListView)findViewById(android.R.id.list);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position and funds travel through static fields in Constants, while the project id and
		// flag travel in the intent extras.
		Constants.where = position;
		CaseItem item = (CaseItem)parent.getItemAtPosition(position);
		Constants.FUNDS = item.getFunds();
		Intent intent = new Intent(CaseActivity.this,ProjectDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("projectid", item.getProjectid());
		bundle.putBoolean("flag", false);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	@Override
	public void onClick(View view) {
		if(view == title_right_btn){
			// isLocal flips before the task starts so doInBackground reads the new mode; for
			// example, the first press sets isLocal true, shows local_case as the title and
			// case_rec on the button, and loads the local list.
			title_right_btn.setEnabled(false);
			isLocal = !isLocal;
			if(isLocal){title.setText(R.string.local_case);title_right_btn.setText(R.string.case_rec);}
			else{title.setText(R.string.case_rec);title_right_btn.setText(R.string.local_case);}
			new AsyncTask<Void, Void, List<CaseItem>> (){
				@Override
				protected List<CaseItem> doInBackground(Void... params) {
					List<CaseItem> itemList = null;
					// The local list comes from buildLocalPerfectUrl("3") and the recommended list
					// from buildPerfectUrl, the same URL the first load uses.
					if(isLocal)itemList = JSONUtil.getPerfectData(StringUtil.buildLocalPerfectUrl("3"));
					else itemList = JSONUtil.getPerfectData(StringUtil.buildPerfectUrl());
					return itemList;
				}

				@Override
				protected void onPostExecute(List<CaseItem> result) {
					super.onPostExecute(result);
					ArrayAdapter<CaseItem> adapter = (ArrayAdapter<CaseItem>) getListView().getAdapter();
					adapter.setNotifyOnChange(false);
					adapter.clear();
					int len = result.size();
					for(int i=0;i<len;i++){
						adapter.add(result.get(i));
					}
					adapter.notifyDataSetChanged();
					Constants.caseList = result;
					title_right_btn.setEnabled(true);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				
			}.execute();
		}
		
	}
}

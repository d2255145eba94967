/*
 * Lists the projects of one category in pages and lets the user subscribe to them. The category
 * comes from the "catid" extra. SimpleAdapter requests page 1 as soon as it is built and adds a
 * footer whose tap requests the next page. Each page is appended to the adapter's list and saved
 * to "projectclass_list" with is_book "0". The accumulated list is also published as
 * Constants.projectlist, so the subscribe dialog can set is_book to '1' for every project shown.
 * onDestroy resets these shared statics.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.dolls.view.AbstractAdapter;
import com.brasario.mobile.R;
import com.brasario.mobile.UncaughtExceptionApplication;
import com.brasario.mobile.database.DatabaseHelper;
import com.brasario.mobile.lazyloading.HttpImageManager;
import com.brasario.mobile.model.ProjectItem;
import com.brasario.mobile.util.Constants;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProjectListActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
			
	/**
	 * Static and shared across instances; refreshed from preferences on every onCreate before any
	 * request uses it.
	 */
	private static String cityId="1"; 
	String catid;
	LinearLayout loading;
	Button title_right_btn;
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.projectlist); 
        
        TextView title = (TextView) findViewById(R.id.title);
		// Without extras, catid stays null and the title keeps its layout text.
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			String titleStr = bundle.getString("title");
			catid=bundle.getString("catid");
			title.setText(titleStr);
		}
        
        SharedPreferences settings = getSharedPreferences("city",Context.MODE_PRIVATE);
        cityId = settings.getString("cityid","1");
        
        // Must be assigned before initLstView, because the adapter's first task shows this view in
        // onPreExecute.
        loading=(LinearLayout)findViewById(R.id.loading_pro);

		Button title_left_btn = (Button) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		title_right_btn = (Button) findViewById(R.id.title_right_btn);
		title_right_btn.setOnClickListener(this);
		
		initLstView();

	}

	public DatabaseHelper getDBHelper(){
		return ((UncaughtExceptionApplication) getApplication()).getDBHelper();
	}
	
	public HttpImageManager getHttpImageManager() {
		return ((UncaughtExceptionApplication) getApplication()).getImageManager();
	}

	private void initLstView() {
		ListView lstView = getListView();
        lstView.setOnItemClickListener(this); 
		// Building the adapter starts the first page request and adds the load-more footer.
		getListView().setAdapter(new SimpleAdapter(this,getListView()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Constants.projectlist is the adapter's own list object once a page has loaded, so
		// clearing it also empties that list.
		Constants.where=0;
		Constants.projectlist.clear();
	}

	private ListView getListView() {
		return (ListView) findViewById(android.R.id.list);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The tapped position and the project's funds go into shared static fields; onDestroy
		// resets where to 0.
		Constants.where=position;
		ProjectItem itm = (ProjectItem) parent.getItemAtPosition(position);
		Constants.FUNDS = itm.getFunds();
		Intent intent = new Intent(this, ProjectDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("projectid", itm.getId());
		bundle.putBoolean("flag", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	class SimpleAdapter extends AbstractAdapter<ProjectItem> {

		/**
		 * 1-based page number. The first request uses 1, and FooterTask increments before building
		 * its URL, so the first footer tap asks for page 2.
		 */
		private int page = 1;
		
		/**
		 * True while a FooterTask is running; the footer click checks it so two page requests
		 * never overlap.
		 */
		boolean footerLoading = false;
		ViewSwitcher footerView;
		

		public SimpleAdapter(Context context, ListView lstView) {
			super(context, lstView);

			// onPostExecute is posted to the main thread and so runs only after this constructor
			// returns, by which point footerView has been assigned.
			new AsyncTask<Void, Void, Map<Integer,Object>>() {
				@Override
				protected Map<Integer,Object> doInBackground(Void... params) {
					String url = StringUtil.buildCateProjectUrl(catid, cityId, page);
					return JSONUtil.getProjectListData(url);
				}
				
				@Override
				protected void onPostExecute(Map<Integer,Object> t) {
					super.onPostExecute(t);
					
					@SuppressWarnings("unchecked")
					List<ProjectItem> result = (List<ProjectItem>) t.get(1);
					list.addAll(result);
					notifyDataSetChanged();
					
					if(String.valueOf(t.get(0)).equals("true")){
						listView.removeFooterView(footerView);
					}else{
						footerLoading(false);
					}
					
					loading.setVisibility(View.GONE);
					// This shares the adapter's list object rather than a copy, so pages appended
					// later by FooterTask appear there too.
					Constants.projectlist = list;
					
					// Every project of this page is saved under the current catid with is_book
					// "0", meaning not yet subscribed.
					for(ProjectItem itm:result){
					    List<NameValuePair> valuesList=new ArrayList<NameValuePair>();
					    valuesList.add(new BasicNameValuePair("logo", itm.getLogo()));
					    valuesList.add(new BasicNameValuePair("id", itm.getId()));
					    valuesList.add(new BasicNameValuePair("summary", itm.getSummary()));
					    valuesList.add(new BasicNameValuePair("funds", itm.getFunds()));
					    valuesList.add(new BasicNameValuePair("name", itm.getName()));
					    valuesList.add(new BasicNameValuePair("catid", catid));
					    valuesList.add(new BasicNameValuePair("is_book", "0"));
						getDBHelper().insert("projectclass_list", valuesList);
					}
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					loading.setVisibility(View.VISIBLE);
				}
				
			}.execute();
			
			
			// Per footerLoading, child 0 of the ViewSwitcher is the idle "load more" view and
			// child 1 is the loading view.
			footerView = (ViewSwitcher)LayoutInflater.from(context).inflate(R.layout.footer, null);
			TextView moreByFooter = (TextView) footerView.findViewById(R.id.textview_to_load_more);
			lstView.addFooterView(footerView);
			moreByFooter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!footerLoading) {
						new FooterTask().execute();
					}
				}
				 
			});

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is created once per inflated row and stored as its tag, so recycled rows
			// skip the findViewById lookups.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.case_item, null);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
				viewHolder.projectName = (TextView) convertView.findViewById(R.id.projectname);
				viewHolder.funds = (TextView) convertView.findViewById(R.id.funds);
				viewHolder.intro = (TextView) convertView.findViewById(R.id.intro);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ProjectItem itm = (ProjectItem) getItem(position);
			// The placeholder is reset before each bind so a recycled row never shows the previous
			// project's logo when nothing is cached.
			viewHolder.icon.setImageResource(R.drawable.licon);
			if(itm.getLogo()!=null){
				HttpImageManager.LoadRequest req = new HttpImageManager.LoadRequest(Uri.parse(itm.getLogo()),viewHolder.icon);
				Bitmap cachedImage = getHttpImageManager().loadImage(req);
				if(cachedImage !=null)
					viewHolder.icon.setImageBitmap(cachedImage);
			}
			
			
			viewHolder.projectName.setText(itm.getName());
			// The funds string is shown with a fixed unit suffix appended, with no number
			// formatting.
			viewHolder.funds.setText(itm.getFunds()+"万元");
			viewHolder.intro.setText(itm.getSummary());
			return convertView;
		}
		
		class ViewHolder {
			ImageView icon;
			TextView projectName;
			TextView funds;
			TextView intro;
		}

		/**
		 * The displayed footer child and the guard flag are always changed together, so the view
		 * matches whether a request is running.
		 */
		private void footerLoading(boolean isLoading) {
			if (isLoading) {
				footerView.setDisplayedChild(1);
			} else {
				footerView.setDisplayedChild(0);
			}
			footerLoading = isLoading;
		}

		class FooterTask extends AsyncTask<Void, Void, Map<Integer,Object>> {

			@Override
			protected void onPreExecute() {
				footerLoading(true);
			}

			@Override
			protected Map<Integer,Object> doInBackground(Void... params) {
				// This runs on the worker thread; the guard flag set in onPreExecute ensures only
				// one increment happens at a time.
				page++;
				String url = StringUtil.buildCateProjectUrl(catid, cityId, page);
				return JSONUtil.getProjectListData(url);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Map<Integer,Object> t) {
				// Same handling as the first page, except that Constants.projectlist is not
				// reassigned; it already refers to this list.
				List<ProjectItem> result = (List<ProjectItem>) t.get(1);
				list.addAll(result);
				notifyDataSetChanged();
				if(String.valueOf(t.get(0)).equals("true")){
					listView.removeFooterView(footerView);
				}else{
					footerLoading(false);
				}
				
				for(ProjectItem itm:result){
				    List<NameValuePair> valuesList=new ArrayList<NameValuePair>();
				    valuesList.add(new BasicNameValuePair("logo", itm.getLogo()));
				    valuesList.add(new BasicNameValuePair("id", itm.getId()));
				    valuesList.add(new BasicNameValuePair("summary", itm.getSummary()));
				    valuesList.add(new BasicNameValuePair("funds", itm.getFunds()));
				    valuesList.add(new BasicNameValuePair("name", itm.getName()));
				    valuesList.add(new BasicNameValuePair("catid", catid));
				    valuesList.add(new BasicNameValuePair("is_book", "0"));
					getDBHelper().insert("projectclass_list", valuesList);
				}
			}
		}

	}

	 
	@Override
	public void onClick(View v) { 
		// Only the title bar's right button opens the subscribe confirmation.
		if(v==title_right_btn){
			showDialog(DIALOG_BOOK);
		}
	}
	
	private static final int DIALOG_BOOK = 0;
	
	/**
	 * Activity calls this once per id for showDialog and then reuses the dialog; any unknown id
	 * yields null.
	 */
	protected Dialog onCreateDialog(int id) { 
		switch (id) {
		case DIALOG_BOOK:
			return new AlertDialog.Builder(this).setTitle("提示!")
					.setMessage("你确定订阅本分类吗?")
					.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							
							// Only projects currently loaded into Constants.projectlist are
							// marked, and entries with a null id are skipped. The id is quoted as
							// an SQL literal, so id 12 gives the clause id = '12'.
							for(ProjectItem itm:Constants.projectlist){
							    if(itm.getId()==null){
							    	continue;
							    }
							    String tb_where="id = "+DatabaseUtils.sqlEscapeString(itm.getId());
							    getDBHelper().update("projectclass_list", "is_book = '1'",tb_where);
							}
							
						    Toast.makeText(ProjectListActivity.this, "订阅成功!", Toast.LENGTH_SHORT).show();
						} 
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							 
						}
					}).create();
		 
		}
		
		return null;
	} 
}

/*
 * Shows the categories for the city saved in the "city" preferences and stores each one in the
 * "projectclass" table. onCreate first installs an empty adapter. It then starts an AsyncTask that
 * downloads the categories off the main thread and, back on it, fills that adapter, hides the
 * loading view and writes the rows through the application's DatabaseHelper. Row icons come from
 * the application-wide HttpImageManager. Tapping a row opens ProjectListActivity for that
 * category.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.R;
import com.brasario.mobile.UncaughtExceptionApplication;
import com.brasario.mobile.database.DatabaseHelper;
import com.brasario.mobile.lazyloading.HttpImageManager;
import com.brasario.mobile.model.CategoryItem;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProjectActivity extends Activity implements AdapterView.OnItemClickListener{

	/**
	 * Static, so it is shared by every instance; each onCreate overwrites it from preferences,
	 * falling back to "1" when no "cityid" is stored.
	 */
	private static String cityId="1"; 
	LinearLayout loading;
	
	public DatabaseHelper getDBHelper(){
		return ((UncaughtExceptionApplication) getApplication()).getDBHelper();
	}
	
	public HttpImageManager getHttpImageManager() {
		return ((UncaughtExceptionApplication) getApplication()).getImageManager();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project); 
        
        ListView lstView = getListView();
        lstView.setOnItemClickListener(this);
        
        loading=(LinearLayout)findViewById(R.id.loading_pro);
        
        SharedPreferences settings = getSharedPreferences("city",Context.MODE_PRIVATE);
        // Must be read before the task below starts, because doInBackground builds its URL from
        // cityId.
        cityId = settings.getString("cityid","1");
        
        ArrayAdapter<CategoryItem> adapter = new ArrayAdapter<CategoryItem>(this, R.layout.project_item) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				if (convertView == null) {
					view = getLayoutInflater().inflate(R.layout.project_item, parent, false);
				} else { 
					view = convertView;
				}
					
				CategoryItem itm = getItem(position);
				ImageView icon=(ImageView)view.findViewById(R.id.icon);
				TextView txt = (TextView)view.findViewById(R.id.text);
				// The placeholder is set first because row views are recycled, so a reused row
				// does not keep the previous item's picture when no cached bitmap is returned.
				icon.setImageResource(R.drawable.micon);
				// Null, empty or whitespace-only icon strings skip the image request and keep the
				// placeholder.
				if(itm.getIcon()!=null && !itm.getIcon().trim().equals("")){
					HttpImageManager.LoadRequest req = new HttpImageManager.LoadRequest(Uri.parse(itm.getIcon()), icon);
					Bitmap cachedImage = getHttpImageManager().loadImage(req);
					if(cachedImage !=null)
						icon.setImageBitmap(cachedImage);
				}
				
				txt.setText(itm.getName());
				return view;
			}
		};
		
		getListView().setAdapter(adapter);
		
		// Started after setAdapter, because onPostExecute fetches the adapter back from the list
		// view.
		new AsyncTask<Void, Void, List<CategoryItem>>() {

			@Override
			protected List<CategoryItem> doInBackground(Void... params) {
				String url = StringUtil.buildCategoryUrl(cityId);
				return JSONUtil.getCategoryData(url);
			}
			
			@Override
			protected void onPostExecute(List<CategoryItem> list) {
				super.onPostExecute(list);
				@SuppressWarnings("unchecked")
				ArrayAdapter<CategoryItem> adapter = (ArrayAdapter<CategoryItem>) getListView().getAdapter();
				// Turning off auto-notify stops clear and each add from firing a refresh; the
				// single notifyDataSetChanged below redraws once.
				adapter.setNotifyOnChange(false);
				adapter.clear();
				for(int i=0,n=list.size();i<n;i++){
					adapter.add(list.get(i));
				}
				
				adapter.notifyDataSetChanged();
				loading.setVisibility(View.GONE);
				
				// Every downloaded category is written with its icon, catid and name each time
				// this screen loads.
				for(CategoryItem itm:list){
				    List<NameValuePair> valuesList=new ArrayList<NameValuePair>();
				    valuesList.add(new BasicNameValuePair("icon", itm.getIcon()));
				    valuesList.add(new BasicNameValuePair("catid", itm.getCatid()));
				    valuesList.add(new BasicNameValuePair("name", itm.getName()));
					getDBHelper().insert("projectclass", valuesList);
				}
				
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading.setVisibility(View.VISIBLE);
			} 

		}.execute();
		
	}
	
	private ListView getListView() {
		return (ListView) findViewById(android.R.id.list);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryItem itm = (CategoryItem) parent.getItemAtPosition(position);
		// ProjectListActivity reads the "title" and "catid" extras in its onCreate.
		Intent intent = new Intent(this, ProjectListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", itm.getName());
		bundle.putString("catid", itm.getCatid());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	
	 
}

/*
 * Lists wealth-test themes in a ListView. An AsyncTask builds the URL with StringUtil, fetches the
 * Wealth list on a worker thread, then refills the adapter on the UI thread while a spinner is
 * shown. Each row shows the theme's icon, its name, its share count and a star image chosen by its
 * hot rating. Tapping a row opens QuestionActivity with that theme's id and name.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.R;
import com.brasario.mobile.UncaughtExceptionApplication;
import com.brasario.mobile.lazyloading.HttpImageManager;
import com.brasario.mobile.model.Wealth;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;

import java.util.List;

public class TestActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Six star drawables indexed by hot rating, so index 0 is no stars and index 5 is the full
	 * rating.
	 */
	private static final int[] STAR = { R.drawable.star0, R.drawable.star10,
			R.drawable.star20, R.drawable.star30, R.drawable.star40,
			R.drawable.star50 };
	LinearLayout loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		initLstView();
	}

	// get ImageManager
	public HttpImageManager getHttpImageManager() {
		return ((UncaughtExceptionApplication) getApplication())
				.getImageManager();
	}

	// Init listview
	private void initLstView() {
		// The spinner is looked up before the task starts, because onPreExecute makes it visible.
		loading = (LinearLayout) this.findViewById(R.id.loading_pro);
		ListView lstView = getListView();
		lstView.setOnItemClickListener(this);

		// Creating an Adapter
		ArrayAdapter<Wealth> adapter = new ArrayAdapter<Wealth>(this,
				R.layout.t_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				if (convertView == null) {
					view = getLayoutInflater().inflate(R.layout.t_item, parent,
							false);
				} else {
					view = convertView;
				}

				Wealth itm = getItem(position);
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView share_times = (TextView) view.findViewById(R.id.share);
				ImageView star = (ImageView) view.findViewById(R.id.rate_star);

				// The placeholder clears any icon left in a recycled row; a bitmap returned by
				// loadImage replaces it at once.
				icon.setImageResource(R.drawable.licon);
				if (itm.getIcon() != null) {
					Bitmap bitmap = getHttpImageManager().loadImage(
							new HttpImageManager.LoadRequest(Uri.parse(itm.getIcon()), icon));
					if (bitmap != null) {
						icon.setImageBitmap(bitmap);
					}
				}
				title.setText(itm.getName());
				// The label reads 分享次数：N次, so a share degree of 12 shows as "分享次数：12次".
				share_times.setText("分享次数：" + itm.getShare_degree() + "次");
				// A hot rating of 5 or more uses STAR[5]. Below that, a rating of n uses STAR[n],
				// so a rating of 3 shows star30.
				if (itm.getHot() >= 5) {
					star.setBackgroundResource(STAR[5]);
				} else {
					star.setBackgroundResource(STAR[itm.getHot()]);
				}

				return view;
			}
		};
		getListView().setAdapter(adapter);

		// async load data
		new AsyncTask<Void, Void, List<Wealth>>() {

			@Override
			protected List<Wealth> doInBackground(Void... params) {
				String url = StringUtil.buildWealthTestUrl();
				return JSONUtil.getWealthTest(url);
			}

			@Override
			protected void onPostExecute(List<Wealth> list) {
				super.onPostExecute(list);
				// No empty check is made here: an empty list just leaves the list blank and hides
				// the spinner.
				@SuppressWarnings("unchecked")
				ArrayAdapter<Wealth> adapter = (ArrayAdapter<Wealth>) getListView()
						.getAdapter();
				// Notifications are paused so the whole batch causes a single redraw at
				// notifyDataSetChanged.
				adapter.setNotifyOnChange(false);
				adapter.clear();
				int size = list.size();
				for (int i = 0; i < size; i++) {
					adapter.add(list.get(i));
				}
				adapter.notifyDataSetChanged();
				loading.setVisibility(View.GONE);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading.setVisibility(View.VISIBLE);
			}
		}.execute();

	}

	// get listview
	private ListView getListView() {
		// The layout "test" has to contain a ListView with the id android.R.id.list.
		return (ListView) findViewById(android.R.id.list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the theme id and the theme name are passed on to the question screen.
		Wealth itm = (Wealth) parent.getItemAtPosition(position);
		Intent intent = new Intent(TestActivity.this, QuestionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("theme_id", itm.getThemeid());
		bundle.putString("theme_name", itm.getName());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}

/*
 * Collects project search criteria: a three-row list for amount, region and industry, where each
 * row opens ChooseActivity with its position as both the "search" extra and the request code, plus
 * a free-text project name. Chosen values come back through onActivityResult into static fields,
 * which refill the rows' text and are reset to empty strings in onDestroy. The search button turns
 * those fields into a query string through StringUtil and starts SearchProjectActivity with the
 * built URL.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brasario.mobile.R;
import com.brasario.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细搜索
 */
public class SearchActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	Button btn_search;
	EditText et_projectName;
	/**
	 * Each id holds a chosen value for the query and each text holds what its row shows; all start
	 * empty so the rows show no value at first.
	 */
	private static String moneyID = "";
	private static String explain = "";
	private static String cityID = "";
	private static String name = "";
	private static String catid = "";
	private static String catName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		et_projectName = (EditText) findViewById(R.id.project_name);
		initLstView();
		initData();
	}

	/**
	 * Relies on initLstView having set the adapter first, since it casts and fills the list's
	 * existing adapter.
	 */
	private void initData() {
		List<Item> list = new ArrayList<Item>();
		list.add(new Item("项目金额", ""));
		list.add(new Item("所属区域", ""));
		list.add(new Item("所属行业", ""));
		@SuppressWarnings("unchecked")
		ArrayAdapter<Item> adapter = (ArrayAdapter<Item>) getListView()
				.getAdapter();
		adapter.setNotifyOnChange(false);
		adapter.clear();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			adapter.add(list.get(i));
		}
		adapter.notifyDataSetChanged();
	}

	private void initLstView() {
		ListView lstView = getListView();
		lstView.setOnItemClickListener(this);
		// 创建一个数组适配器
		ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(this,
				R.layout.text_arrow_item) {

			// Shows the row label in title and the chosen value in text, reusing a recycled row
			// when one is given.
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				if (convertView == null) {
					view = getLayoutInflater().inflate(R.layout.text_arrow_item,
							parent, false);
				} else {
					view = convertView;
				}
				Item itm = getItem(position);
				TextView title = (TextView) view.findViewById(R.id.title);
				TextView text = (TextView) view.findViewById(R.id.text);
				title.setText(itm.title);
				text.setText(itm.text);
				return view;
			}
		};
		getListView().setAdapter(adapter);
	}

	private ListView getListView() {
		return (ListView) findViewById(android.R.id.list);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, ChooseActivity.class);
		mIntent.putExtra("search", position);
		// Row position doubles as request code, so 0 is amount, 1 region and 2 industry in
		// onActivityResult.
		startActivityForResult(mIntent, position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		moneyID = "";
		explain = "";
		cityID = "";
		name = "";
		catid = "";
		catName = "";
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any returned intent is applied, and with no intent nothing
		// changes and super is not called.
		if (data != null) {
			if (requestCode == 0) {
				moneyID = data.getStringExtra("id");
				explain = data.getStringExtra("explain");
			} else if (requestCode == 1) {
				cityID = data.getStringExtra("id");
				name = data.getStringExtra("name");
			} else if (requestCode == 2) {
				catid = data.getStringExtra("id");
				catName = data.getStringExtra("name");
			}
			// All three rows are rebuilt from the static fields so earlier choices stay visible
			// next to the new one.
			List<Item> list = new ArrayList<Item>();
			list.add(new Item("项目金额", explain));
			list.add(new Item("所属区域", name));
			list.add(new Item("所属行业", catName));
			@SuppressWarnings("unchecked")
			ArrayAdapter<Item> adapter = (ArrayAdapter<Item>) getListView()
					.getAdapter();
			adapter.setNotifyOnChange(false);
			adapter.clear();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				adapter.add(list.get(i));
			}
			adapter.notifyDataSetChanged();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_search) {
			StringBuilder sb = new StringBuilder();
			// Starts the query with the action pair and lets buildParam append each criterion;
			// cityID is sent both as cityid and as storearea.
			sb.append("action").append("=").append("project_search_result");
			StringUtil.buildParam(sb, "cityid", cityID);
			StringUtil.buildParam(sb, "projectname", et_projectName.getText().toString().trim());
			StringUtil.buildParam(sb, "catid", catid);
			StringUtil.buildParam(sb, "storearea", cityID);
			StringUtil.buildParam(sb, "funds", moneyID);
			String url = StringUtil.buildSearchProject(sb.toString());
			Intent mIntent = new Intent();
			mIntent.setClass(this, SearchProjectActivity.class);
			mIntent.putExtra("search", url);
			startActivity(mIntent);
		}
	}

	/**
	 * Holder for one row, its label and chosen value; the adapter reads the fields directly.
	 */
	public static final class Item {
		String title;
		String text;

		/**
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}

		/**
		 * @param title
		 *            the title to set
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * @return the text
		 */
		public String getText() {
			return text;
		}

		/**
		 * @param text
		 *            the text to set
		 */
		public void setText(String text) {
			this.text = text;
		}

		Item(String title, String text) {
			this.title = title;
			this.text = text;
		}
	}
}

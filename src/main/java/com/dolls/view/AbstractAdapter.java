/*
 * Base adapter whose count and items come from the protected list, which starts empty; subclasses
 * supply getView and fill the list.
 */
package com.dolls.view;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类, 数据放在list里
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

	protected Context context;
	protected ListView listView;
	protected List<T> list = new ArrayList<T>();

	public AbstractAdapter(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		// position must be within 0 to size-1, otherwise list.get throws
		// IndexOutOfBoundsException.
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is the position itself, so the ids shift when items are inserted or removed.
		return position;
	}
}

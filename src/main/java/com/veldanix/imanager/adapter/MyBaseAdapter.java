/*
 * Base list adapter backed by listData. setListData swaps the list, and the addData overloads
 * append or insert. Every change calls notifyDataSetChanged, so subclasses only have to build rows
 * in getView.
 */
package com.veldanix.imanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a List<T>; the list is never null, so setListData(null) empties it.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> listData = new ArrayList<T>();

	public MyBaseAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setListData(List<T> listData) {
		// The given list is kept, not copied, so the caller and the adapter share it from then on.
		this.listData = listData == null ? new ArrayList<T>() : listData;
		notifyDataSetChanged();
	}

	public void addData(List<T> data) {
		if (data != null) {
			listData.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void addData(T data) {
		if (data != null) {
			listData.add(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * 在index处插入一条数据
	 */
	public void addData(T data, int index) {
		if (data != null) {
			// index must be between 0 and the list size or the list throws; inserting at 0 puts
			// the item first.
			listData.add(index, data);
		}
		notifyDataSetChanged();
	}

	public List<T> getListData() {
		return listData;
	}

	public boolean hasData() {
		return !listData.isEmpty();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public T getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when items are inserted or removed.
		return position;
	}
}

/*
 * Base expandable adapter in which each element of listData is one group. setListData and
 * addListData change the groups and notify the view. Subclasses still have to provide the child
 * counts and the group and child views, and must override getChild if they need child items.
 */
package com.veldanix.imanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable adapter with one group per item of a List<T>; subclasses give the children. The list
 * is never null, so setListData(null) empties it.
 */
public abstract class MyBaseExpandableAdapter<T> extends BaseExpandableListAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> listData = new ArrayList<T>();

	public MyBaseExpandableAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setListData(List<T> listData) {
		// The caller's list is kept as it is. A null list becomes an empty one, so the group count
		// is 0.
		this.listData = listData == null ? new ArrayList<T>() : listData;
		notifyDataSetChanged();
	}

	public void addListData(List<T> data) {
		if (data != null) {
			listData.addAll(data);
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
	public int getGroupCount() {
		return listData.size();
	}

	@Override
	public T getGroup(int groupPosition) {
		return listData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Always null here; subclasses that keep child data must override this.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// False because group and child ids are plain positions, which move when the list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

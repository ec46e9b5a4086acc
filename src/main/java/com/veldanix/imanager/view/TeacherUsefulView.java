/*
 * Shows the teacher's saved phrases as a paged list and reports a picked phrase to its host.
 * Construction inflates the layout, wires the four buttons and loads the rows through DBHelper
 * into a UsefulAdapter. Item taps and the keyboard button go to the OnSelectListener. That
 * listener is only set after construction, so callbacks before setOnSelectListener are dropped.
 * The up and down buttons page the list, and the manager button opens
 * TeacherUsefulManagerActivity.
 */
package com.veldanix.imanager.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.teacher.TeacherUsefulManagerActivity;
import com.veldanix.imanager.adapter.teacher.UsefulAdapter;
import com.veldanix.imanager.model.teacher.Useful;
import com.veldanix.imanager.util.DBHelper;

import java.util.List;

public class TeacherUsefulView extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * 常用短语框
	 */
	private ListView mListView;

	/**
	 * 常用短语内容集合
	 */
	private List<Useful> mData;
	/**
	 * 适配器
	 */
	private UsefulAdapter mAdapter;

	/**
	 * 监听器
	 */
	private OnSelectListener mSelectListener;

	public TeacherUsefulView(Context context) {
		this(context, null);
	}

	public TeacherUsefulView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TeacherUsefulView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		inflate(getContext(), R.layout.teacher_useful_layout, this);
		// mListView must be found before readData runs, since readData sets its adapter.
		mListView = (ListView) findViewById(R.id.useful_lv);

		findViewById(R.id.manager_btn).setOnClickListener(this);
		findViewById(R.id.keyboard_iv).setOnClickListener(this);
		findViewById(R.id.up_iv).setOnClickListener(this);
		findViewById(R.id.down_iv).setOnClickListener(this);

		readData();

		mListView.setOnItemClickListener(this);

	}

	/**
	 * 读取数据库
	 */
	public void readData() {
		// Can be called again to refresh the list. On null the old adapter and data in the list
		// are kept, mData with them.
		List<Useful> data = DBHelper.readUseful(getContext());
		if (data != null) {
			mData = data;
			mAdapter = new UsefulAdapter(getContext());
			mAdapter.setListData(mData);
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * True both when no load has succeeded (mData null) and when the table gave zero rows.
	 */
	public boolean isEmpty() {
		return mData == null || mData.size() <= 0;
	}

	/**
	 * 设置常用短语选中监听
	 * 
	 * @param selectListener
	 */
	public void setOnSelectListener(OnSelectListener selectListener) {
		mSelectListener = selectListener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.keyboard_iv:
			if (mSelectListener != null) {
				mSelectListener.onKeyboardCilck();
			}
			break;
		case R.id.up_iv:
			up();
			break;
		case R.id.down_iv:
			down();
			break;
		case R.id.manager_btn:
			Intent intent = new Intent(getContext(),
					TeacherUsefulManagerActivity.class);
			getContext().startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * 向上翻页
	 */
	private void up() {
		// Moves back by about one screen, keeping one row of overlap. For example, first visible
		// 10 with 5 children gives n=11, dvalue=4, so row 7 is selected, and the result is clamped
		// at 0.
		int n = mListView.getFirstVisiblePosition() + 1;
		int dvalue = mListView.getChildCount() - 1;
		int upnum = n - dvalue > 0 ? n - dvalue : 0;
		mListView.setSelection(upnum);
	}

	/**
	 * 向下翻页
	 */
	private void down() {
		// Puts the last visible row at the top. For example, last visible 14 of 30 gives n=13, so
		// row 14 is selected.
		int n = mListView.getLastVisiblePosition() - 1;
		int downnum = mListView.getCount() - n > 0 ? n + 1 : mListView.getCount()
				- 1;
		mListView.setSelection(downnum);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// position indexes mData directly because the adapter was given this same list.
		String s = mData.get(position).toString();
		if (mSelectListener != null) {
			mSelectListener.onSelect(s);
		}
	}

	public interface OnSelectListener {
		public void onSelect(String str);

		public void onKeyboardCilck();
	}

}

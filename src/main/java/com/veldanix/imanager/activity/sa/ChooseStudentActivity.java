/*
 * Shows the logged-in user's students as a letter-indexed list that can be filtered by text, and
 * returns the tapped student to the calling screen. onCreate reads the stored user, initView wires
 * the adapter, side bar and search box, and GetStudentList fetches the students for that user's
 * id. On success the list gets sort letters, is sorted, and is kept in the data field as the full
 * set. Searching builds filtered lists from that set, and scrolling keeps the side bar's
 * highlighted letter in step with the first visible row.
 */
package com.veldanix.imanager.activity.sa;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.sa.ChooseStudentAdapter;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.base.BaseSortListActivity;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.sa.SAChooseStudent;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.LogUtils;
import com.veldanix.imanager.util.PinYinUtil;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.sortview.PinyinComparator;
import com.veldanix.imanager.view.sortview.SideBar;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseStudentActivity extends BaseSortListActivity implements AdapterView.OnItemClickListener{
	private ChooseStudentAdapter adapter;
	private SideBar sideBar;
	private TextView tvDialog;
	private EditText etSearch;
	private List<SAChooseStudent> data;
	private User sa;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user must be loaded before GetStudentList starts, because onConnect reads its user
		// id.
		sa = SharedPreferencesUtils.getInstance(this)
				.getUser();
		initView();
		new GetStudentList(this).execute();
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Until the fetch finishes, or when a search matches nothing, the adapter has no
				// rows and there is no letter to highlight.
				if (adapter.getListData()==null||adapter.getListData().size()==0) {
					return;
				}
				// firstVisibleItem indexes the adapter's current list, which is the filtered one
				// while a search is active.
				String letter = adapter.getItem(firstVisibleItem).getSortLetters();
				LogUtils.e("letter:"+letter);
				sideBar.setChoose(letter);
			}
		});
	}
	
	private void initView() {
		setTitle("我的学员");
		adapter = new ChooseStudentAdapter(this);
		setAdapter(adapter);
		setOnItemClickListener(this);
		setListViewDivider(new ColorDrawable(Color.parseColor("#d3d5d7")));
		setListViewDividerHeight((int) getResources().getDimension(R.dimen.dividerHeight));
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		tvDialog = (TextView) findViewById(R.id.dialog);
		etSearch = (EditText) findViewById(R.id.search_et);
		sideBar.setTextView(tvDialog);
		
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					getListView().setSelection(position);
				}
				
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				search(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		// The position indexes the adapter's list, so a tap during a search returns the filtered
		// row the user sees. Result code 1 is the value CreateFeedbackActivity checks for.
		data.putExtra("student", adapter.getListData().get(position));
		setResult(1, data);
		finish();
	}
	
	class GetStudentList extends BaseAsyncTask<Object, Object>{

		public GetStudentList(Context context) {
			super(context);
		}

		@Override
		protected ResultMessage onConnect(Object... params) {
			return WebServiceClient.getSAChooseStudentList(sa.getUserId());
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			// The parsed, sorted list is kept in data as the full set, so each search filters from
			// it rather than from the adapter's list and deleting characters brings rows back.
			data = JsonParse.parseObject(
					result,
					new TypeToken<List<SAChooseStudent>>() {
					}.getType());
			data = setSortLettersData(data);
			adapter.setListData(data);
			super.onSuccess(result);
		}
		
	}
	
	/**
	 * Builds a fresh list on every keystroke, in the order of data, so matches keep their sorted
	 * order. Before the fetch completes data is null and the adapter gets an empty list.
	 */
	private void search(String s){
		List<SAChooseStudent> searchData = new ArrayList<SAChooseStudent>();
		if(data!=null){
			for (SAChooseStudent st : data) {
				if (st.search(s)) {
					searchData.add(st);
				}
			}
		}
		adapter.setListData(searchData);
	}
	
	/**
	 * Labels each student in place and returns the same list after sorting. For example, a name
	 * whose full spell starts with "zhang" gets "Z", while one whose first character is not a
	 * letter A to Z gets "#".
	 */
	private List<SAChooseStudent> setSortLettersData(List<SAChooseStudent> result){
		for(SAChooseStudent ss: result){
			
			String pinyin = PinYinUtil.getFullSpell(ss.getName());
			
			//取首字母
			String firstSpell = pinyin.trim().substring(0, 1).toUpperCase();
			
			if(firstSpell.matches("[A-Z]")){//是否为A-Z '[x-y]'区间值，[]任意指定
				ss.setSortLetters(firstSpell.toUpperCase());
			}else{
				ss.setSortLetters("#");
			}
		}
		// 根据a-z进行排序
		Collections.sort(result, new PinyinComparator());
		return result;
	}
}

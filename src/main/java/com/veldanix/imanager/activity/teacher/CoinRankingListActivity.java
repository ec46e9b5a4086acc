/*
 * Shows the teachers' coin leaderboard. The header holds the stored teacher's name, photo, total
 * coins, rank and the share of teachers ranked below them, and the list pages through other
 * teachers. GetRankingList fetches one page through WebServiceClient. Its onSuccess updates the
 * header from the Index and Count fields, then either replaces the list or, for a pull-up load,
 * appends the info entries. The first load runs from onCreate after initView, each pull from the
 * list end starts another task, and tapping a row opens that teacher's profile.
 */
package com.veldanix.imanager.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.teacher.CoinRankingListAdapter;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.teacher.Teacher;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshBase;
import com.veldanix.imanager.pulltorefresh.library.PullToRefreshListView;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.CircularImage;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
 */
public class CoinRankingListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private Teacher teacher;
	private TextView tvTitle, tvRanking, tvName, tvTotalCoin,
			tvRankingPercent;
	private PullToRefreshListView lvRankingList;
	private CoinRankingListAdapter adapter;
	private List<Teacher> teacherRankings;
	private CircularImage headimg;
	/**
	 * Own rank and total teacher count from the last response; together they give the percentage
	 * shown.
	 */
	private int ranking, teacherCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_rankinglist);
		
		teacher = (Teacher) SharedPreferencesUtils.getInstance(this).getUser();
		initView();
		new GetRankingList(this).execute();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.title_tv);
		tvRanking = (TextView) findViewById(R.id.ranking_tv);
		tvName = (TextView) findViewById(R.id.name_tv);
		tvTotalCoin = (TextView) findViewById(R.id.coin_num_tv);
		tvRankingPercent = (TextView) findViewById(R.id.ranking_procent_tv);
		headimg = (CircularImage)findViewById(R.id.head_img);
		tvTitle.setText("M币英雄榜");
		tvName.setText(teacher.getName());
		// Appended, so any text the layout already holds stays as a prefix; a null total shows as
		// 0.
		tvTotalCoin.append(teacher.getTotalCoin() == null ? "0" : teacher
				.getTotalCoin());
		headimg.setImageUrl(teacher.getPhoto());
		lvRankingList = (PullToRefreshListView) findViewById(R.id.ranking_list_lv);
		adapter = new CoinRankingListAdapter(this);
		lvRankingList.setAdapter(adapter);
		// Only pulling past the end triggers a refresh, which loads further pages rather than
		// reloading from the top.
		lvRankingList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		lvRankingList.setOnRefreshListener(this);
		// The list background is made fully transparent and over-scroll is turned off on the inner
		// ListView.
		lvRankingList.getRefreshableView().setBackgroundColor(Color.argb(0, 0, 0, 0));
		lvRankingList.getRefreshableView()
				.setOverScrollMode(PullToRefreshBase.OVER_SCROLL_NEVER);
		findViewById(R.id.back_iv).setOnClickListener(this);
		lvRankingList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list's pull-to-refresh header takes position 0
		String teacherId = adapter.getListData().get(position-1).getUserId();
		Intent intent = new Intent(this, TeacherInfoActivity.class);
		intent.putExtra("teacherId", teacherId);
		startActivity(intent);
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		    // Marked PULL_UP so onSuccess appends this page instead of replacing the list.
		    new GetRankingList(this).setType(BaseAsyncTask.Type.PULL_UP).execute();
	}

	class GetRankingList extends BaseAsyncTask<Object, Object> {

		public GetRankingList(Context context) {
			super(context);
		}
		@Override
		protected ResultMessage onConnect(Object... params) {
			// pageIndex and pageSize are fields of BaseAsyncTask, not of this activity.
			return WebServiceClient.getTeacherRanking(teacher.getUserId(),
					pageIndex, pageSize);
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			// Stopped first, so the refresh indicator ends even when the parsing below throws.
			lvRankingList.onRefreshComplete();
			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(result.getData().toString());
				ranking = jsonObj.getInt("Index");
				teacherCount = jsonObj.getInt("Count");
				Gson gson = new Gson();
				teacherRankings = gson.fromJson(jsonObj.getString("info"),
						new TypeToken<List<Teacher>>() {
						}.getType());
				tvRanking.setText(ranking + "");
				if (teacherCount == 0) {
					tvRankingPercent.setText("0%");
				} else {
					DecimalFormat fnum = new DecimalFormat("##0.00");
					// 1.0f forces floating-point division; with ints the quotient would truncate
					// to 0 for any rank of 1 or more. Example: Count 200 and Index 50 give 150 /
					// 200 * 100 = 75.00%, and rank 1 of 200 gives 99.50%.
					String rankingProcent = fnum.format(1.0f
							* (teacherCount - ranking) / teacherCount * 100);
					tvRankingPercent.setText(rankingProcent + "%");
				}
				// A pull-up load extends the current list; any other load replaces it with this
				// page.
				if(type == BaseAsyncTask.Type.PULL_UP){
					adapter.addData(teacherRankings);
				}else{
					adapter.setListData(teacherRankings);
				}
				
			} catch (JSONException e) {
				// On malformed JSON the stack trace is printed, and the header and list keep their
				// previous contents because no view is updated before parsing finishes.
				e.printStackTrace();
			}
		
		}
	}
}

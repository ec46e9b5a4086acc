/*
 * Shows one teacher's profile and course list. At activity creation it reads "userId" from the
 * arguments, binds the views and requests the teacher's info with itself as the callback. When
 * onSuccess fires it parses a Teacher and fills the name, area, job category, coin total, a
 * slash-joined school list and the course list. It then sizes the course list from its rows and
 * posts a scroll of the ScrollView back to the top.
 */
package com.veldanix.imanager.fragment.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.teacher.TeachInfoAdapter;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.fragment.BaseFragment;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.teacher.School;
import com.veldanix.imanager.model.teacher.Teacher;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.ListViewUtils;
import com.veldanix.imanager.view.CircularImage;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

/**
 * 老师信息界面
 */
public class TeacherInfoFragment extends BaseFragment {
	
	private String userId;
	private TeachInfoAdapter adapter;
	private ListView lvTeachCourse;//老师负责的课程
	
	private CircularImage headImg;
	private Teacher teacher;
	private TextView tvName;
	private TextView tvCenter;
	private TextView tvArea;
	private TextView tvMyCoin;
	private TextView tvJobCategory;//全职、兼职
	private ScrollView scrollView;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.teacher_info, container,false);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment must be created with an arguments Bundle: a null Bundle throws here, and a
		// missing key leaves userId null for the request.
		userId = getArguments().getString("userId");
		initView(getView());
	}

	private void initView(View view) {
		view.findViewById(R.id.title_layout).setVisibility(View.GONE);
		lvTeachCourse   = (ListView) view.findViewById(R.id.teachInfo_lv);
		headImg = (CircularImage) view.findViewById(R.id.head_img);
		tvName  = (TextView) view.findViewById(R.id.name_tv);
		tvArea  = (TextView) view.findViewById(R.id.area_tv);
		tvJobCategory = (TextView) view.findViewById(R.id.job_category_tv);
		tvCenter= (TextView) view.findViewById(R.id.center_tv);
		tvMyCoin= (TextView) view.findViewById(R.id.my_coin_tv);
		scrollView = (ScrollView) view.findViewById(R.id.scrollview);
		// The default head image shows until onSuccess sets the photo URL.
		headImg.setImageResource(R.drawable.head_default);
		
		loadData();
	}
	
	private void loadData(){
		// No request code is passed, and the reply arrives in onSuccess with this fragment as the
		// callback.
		RequestUtils.request(WebServiceClient.getTeacherInfo(userId), this);
	}

	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		// The field is replaced on each success; initTeacherInfo reads it at once and expects the
		// teacher and its school list to be present.
		teacher = JsonParse.parseObject(msg, Teacher.class);
		initTeacherInfo();
	}

	private void initTeacherInfo() {
		// A fresh adapter is made on every success, so a repeated reply replaces the course list
		// rather than adding to it.
		adapter = new TeachInfoAdapter(getContext());
		lvTeachCourse.setAdapter(adapter);
		headImg.setImageUrl(teacher.getPhoto());
		tvName.setText(teacher.getEnName()+"  " + teacher.getCnName()); 
		tvArea.setText(teacher.getAreaName());
		// Example: schools "A" and "B" build "A/B/", and the trailing slash is cut to give "A/B";
		// with no schools, center stays empty.
		StringBuffer centerbuff = new StringBuffer();
		String center="";
		for(School c : teacher.getSchools()){
			centerbuff.append(c.getName());
			centerbuff.append("/");
		}
		if(centerbuff.length() > 0){
			center = centerbuff.substring(0, centerbuff.length()-1);//去掉最后一个/
		}
		// Calling equals on the constant means a null part-time value simply falls to the
		// part-time label.
		if(Constant.FULL_TIME.equals(teacher.getIsPartTime())){
			tvJobCategory.setText("全职");
		} else {
			tvJobCategory.setText("兼职");
		}
		tvCenter.setText(center);
		tvMyCoin.setText(teacher.getTotalCoin());
		adapter.setListData(teacher.getCourses());
		// The height is computed from the adapter's rows, so it has to run after setListData.
		ListViewUtils.setListViewHeightBasedOnChildren(lvTeachCourse);
		// Posting to the list's queue lets the scroll run after the layout work queued by the
		// height change.
		lvTeachCourse.post(new Runnable() {
            @Override
            public void run() {
            	scrollView.scrollTo(0, 0);
            }
          });
	}
	
}

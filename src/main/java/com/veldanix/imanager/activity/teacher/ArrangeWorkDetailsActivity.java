/*
 * Shows one shift arrangement. onCreate reads the arrangeId extra, and initView binds the three
 * text views and sends the detail request through RequestUtils with this activity as the callback.
 * onSuccess then parses the reply into an ArrangeWork and fills in the type, date and remark.
 */
package com.veldanix.imanager.activity.teacher;

import android.os.Bundle;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseAsyncActivity;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.teacher.ArrangeWork;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.view.TitleView;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

public class ArrangeWorkDetailsActivity extends BaseAsyncActivity {


	private String arrangeId;
	private TitleView titleView;
	private TextView typeTv;
	private TextView dateTv;
	private TextView remarkTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.arrange_work_details);
		// The detail request below depends on this extra being present in the starting intent.
		arrangeId = getIntent().getStringExtra("arrangeId");
		initView();
	}

	private void initView() {
		titleView= (TitleView) findViewById(R.id.titleView);
		typeTv = (TextView) findViewById(R.id.type_tv);
		dateTv = (TextView) findViewById(R.id.date_tv);
		remarkTv = (TextView) findViewById(R.id.remark_tv);
		titleView.setTitle("排班详情");
		// Sent only after the views are bound, because onSuccess writes to them.
		RequestUtils.request(WebServiceClient.getTeacherArrangeWorkDetail(arrangeId), this);
	}
	
	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		
		ArrangeWork arrangeWork = JsonParse.parseObject(msg, ArrangeWork.class);
		typeTv.setText(arrangeWork.getTypeDesc());
		// The date and the start-to-end time span share one line, separated by a space.
		dateTv.setText(DateUtils.getOnlyDateToString(arrangeWork.getDate())+" "+DateUtils.getStartTimeAndEndTime(arrangeWork.getStartTime(), arrangeWork.getEndTime()));
		remarkTv.setText(arrangeWork.getRemark());
		
	}
	
	
}

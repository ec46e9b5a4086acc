/*
 * Renders a list of student scores grouped by exam type, so that consecutive rows with the same
 * exam type read as one block. getView reuses a Holder kept in the row's tag and compares each
 * row's exam type with its neighbours. That comparison decides whether the type header shows and
 * which background the row gets. It then fills a LinearLayout with one child view per cell of a
 * ScoreGridAdapter built for that score.
 */
package com.veldanix.imanager.adapter.student;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.student.StudentScore;
import com.veldanix.imanager.util.DateUtils;

public class StudentScoreAdapter extends MyBaseAdapter<StudentScore>{

	class Holder{
		TextView tvType,tvExamTime,tvCategory;
		LinearLayout contain;
	}
	
	public StudentScoreAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.student_score_item, null);
			holder = new Holder();
			holder.tvType = (TextView) convertView.findViewById(R.id.type_tv);
			holder.tvExamTime = (TextView) convertView.findViewById(R.id.examTime_tv);
			holder.tvCategory = (TextView) convertView.findViewById(R.id.category_tv);
			holder.contain = (LinearLayout) convertView.findViewById(R.id.contain);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		StudentScore ss = listData.get(position);
		
		// The header shows only on the first row of a run. For types A, A, B, row 1 hides it and
		// gets a zero top margin, while rows 0 and 2 show it with the middle_dp margin.
		if(position > 0 && ss.getExamType().equals(listData.get(position - 1).getExamType())){
			holder.tvType.setVisibility(View.GONE);
			setTopMargin(holder,true);
		}else{
			holder.tvType.setVisibility(View.VISIBLE);
			setTopMargin(holder,false);
		}
		
		// A row followed by one of the same type gets a plain white background. The last row of a
		// run, and the last row overall, gets the drawable that closes the block.
		if(position < getCount() - 1 && ss.getExamType().equals(listData.get(position + 1).getExamType())){
			holder.contain.setBackgroundColor(Color.WHITE);
		}else{
			holder.contain.setBackgroundResource(R.drawable.wodechengji_bg);
		}
		
		holder.tvType.setText(ss.getExamTypeName());
		holder.tvCategory.setText(ss.getCategoryName());
		holder.tvExamTime.setText(DateUtils.getDateToString(ss.getExamTime(), "yyyy-MM-dd"));
		
		ScoreGridAdapter adapter = new ScoreGridAdapter(context, ss);
		initContain(holder.contain, adapter);
		
		return convertView;
	}

	/**
	 * Clears the container first because a recycled row still holds the previous score's child
	 * views. Each child is then requested with no convertView, so fresh views are built on every
	 * bind.
	 */
	private void initContain(LinearLayout contain,ScoreGridAdapter adapter){
		contain.removeAllViews();
		for(int i = 0;i<adapter.getCount();i++){
			View view = adapter.getView(i, null, contain);
			contain.addView(view);
		}
	}
	
	/**
	 * With true the header sits flush against the row above, joining the block; with false it gets
	 * the middle_dp spacing that opens a new block.
	 */
	private void setTopMargin(Holder holder,boolean isZreo){
		int margin;
		if(isZreo){
			margin = 0;
		}else{
			margin = context.getResources().getDimensionPixelSize(R.dimen.middle_dp);
		}
		
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) holder.tvType.getLayoutParams();
		params.topMargin = margin;
		holder.tvType.setLayoutParams(params);
	}
}

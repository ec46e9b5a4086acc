/*
 * Binds the home screen's recent-student list. Each row is one NewStudentGroup, showing the day
 * and month split from its date and a row of circular avatars, one per student. Avatar views
 * inside fu_ll are reused across recycled rows and extra ones are added as needed but never
 * removed, so any surplus views are hidden. Tapping an avatar opens PersonInfoActivity with that
 * student's userId.
 */
package com.veldanix.imanager.activity.cc;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.NewStudent;
import com.veldanix.imanager.model.NewStudentGroup;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.view.CircularImage;

public class NewStudentAdapter extends MyBaseAdapter<NewStudentGroup> {

	private User sa;
	public NewStudentAdapter(Context context) {
		super(context);
		sa=SharedPreferencesUtils.getInstance(context).getUser();
	}
	
	@Override
	public int getCount() {
		// Caps the list at four rows, so 6 groups show 4 and 3 groups show 3. Because groups keep
		// first-appearance order, the first four are the ones shown.
		return super.getCount()<=4?super.getCount():4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sa_lately_fu_listitem, null);
			holder = new Holder();
			holder.tvDay = (TextView) convertView.findViewById(R.id.day_tv);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.month_tv);
			holder.fuLayout = (LinearLayout) convertView.findViewById(R.id.fu_ll);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CircularImage ivHead;
		NewStudentGroup group=listData.get(position);
		int num=group.getStudents().size();
		// The date must split on '-' into at least three parts; index 2 gives the day and index 1
		// the month, to which "月" is added.
		holder.tvDay.setText(group.getDate().split("-")[2]);
		holder.tvMonth.setText(group.getDate().split("-")[1]+"月");
		// Hides every avatar first, so a recycled row does not show leftovers. For example, a row
		// with 5 views bound to a group of 2 shows views 0 and 1 and keeps views 2 to 4 gone.
		for(int i=0;i<holder.fuLayout.getChildCount();i++){
			holder.fuLayout.getChildAt(i).setVisibility(View.GONE);
		}
		// reuse existing head views, add new ones when the row needs more
		for(int i=0;i<num;i++){
			NewStudent stu=group.getStudents().get(i);
			if(i<holder.fuLayout.getChildCount()){
				ivHead=(CircularImage) holder.fuLayout.getChildAt(i);
				ivHead.setVisibility(View.VISIBLE);
			}else{
				ivHead = new CircularImage(context);
				// getDimension returns pixels as a float, which the cast truncates, while the
				// margin uses getDimensionPixelSize.
				int wh = (int) context.getResources().getDimension(R.dimen.sa_lately_fu_headImg_size);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wh, wh);
				params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.sa_lately_fu_left_margin);
				ivHead.setLayoutParams(params);
				holder.fuLayout.addView(ivHead);
			}
			// The listener is replaced on every bind, so a reused view opens the current student.
			ivHead.setOnClickListener(new OnHeadClik(stu));
			ivHead.setImageUrl(stu.getPhoto());
		}

		return convertView;
	}

	class Holder {
		TextView tvMonth, tvDay;
		LinearLayout fuLayout;
	}

	class OnHeadClik implements View.OnClickListener {
		private NewStudent student;

		public OnHeadClik(NewStudent student) {
			this.student = student;
		}

		@Override
		public void onClick(View v) {
			// CCMainActivity passes itself as the context, so this starts from an Activity.
			Intent i = new Intent(context, PersonInfoActivity.class);
			i.putExtra("userId", student.getUserId());
			context.startActivity(i);
		}

	}

}

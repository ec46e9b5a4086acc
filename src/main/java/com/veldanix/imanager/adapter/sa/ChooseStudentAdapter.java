/*
 * Student list adapter that recycles rows through a Holder and fills each row with the student's
 * name and photo. getPositionForSection finds the first student whose sort letters start with a
 * given letter.
 */
package com.veldanix.imanager.adapter.sa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.model.sa.SAChooseStudent;
import com.veldanix.imanager.view.CircularImage;

/**
 * 学员选择列表：头像和姓名
 */
public class ChooseStudentAdapter extends MyBaseAdapter<SAChooseStudent> {

	public ChooseStudentAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sa_choose_student_listitem, parent, false);
			holder = new Holder();
			holder.headImg = (CircularImage) convertView.findViewById(R.id.head_img);
			holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SAChooseStudent stu = listData.get(position);
		holder.tvName.setText(stu.getName());
		holder.headImg.setImageUrl(stu.getPhoto());
		return convertView;
	}

	/**
	 * 某字母首次出现的位置；没有则返回-1。未设置首字母的学员不参与比较。
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letters = listData.get(i).getSortLetters();
			// The first letter is upper-cased before the comparison, so section 'B' (66) matches
			// sort letters starting with "b" or "B". The scan is linear and returns the first
			// match.
			if (letters != null && letters.length() > 0 && letters.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Caches the row's views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class Holder {
		CircularImage headImg;
		TextView tvName;
	}
}

/*
 * Shows a dropdown list of course names under an anchor view. Tapping a row passes the name and
 * its position to the OnCourseClickListener, then closes the popup. A spare TextView holds the
 * widest name so the wrap-content window is sized to fit it. A null or empty list leaves the popup
 * unconfigured. The class extends PopupWindow directly, so the navigation bar is not hidden.
 */
package com.veldanix.imanager.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.adapter.MyBaseAdapter;
import com.veldanix.imanager.util.DisplayUtils;

import java.util.List;

/**
 * 老师课程分类列表
 */
public class CourseClassifyPopup extends PopupWindow implements OnItemClickListener{
	
	private Context context;
	private List<String> courses;
	private ListView mListview;
	private OnCourseClickListener listener;
	public CourseClassifyPopup(Context context,List<String> courses) {
		super(context);
		this.context = context;
		this.courses = courses;
		init();
	}
	private void init() {
		// With no courses, init returns early. No content view, adapter or item listener is set,
		// and mListview stays null.
		if(courses == null || courses.size()==0){
			return;
		}
		View contentView = LayoutInflater.from(context).inflate(R.layout.teacher_course_classify_popup, null,false);
		mListview = (ListView)contentView.findViewById(R.id.listview);
		TextView text = (TextView)contentView.findViewById(R.id.text);
		//获取显示长度最长的课程的长度，使得最长的课程显示一行
		String maxLengthCourse = getMaxLengthCourseName(courses);
		text.setText(maxLengthCourse);
		ClassifyAdapter adapter = new ClassifyAdapter(context);
		mListview.setAdapter(adapter);
		adapter.setListData(courses);
		mListview.setOnItemClickListener(this);
		
		// Both dimensions wrap their content, so the popup's width follows the widest entry placed
		// in the text view.
		setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent background, together with setOutsideTouchable(true), lets a tap outside
		// the popup close it.
		setBackgroundDrawable(new ColorDrawable(0));
		setContentView(contentView);
	}
	/**
	 * 获取显示长度最长的课程的名称
	 * @param list 课程名称列表
	 * @return 长度最大的课程名称
	 */
	private String getMaxLengthCourseName(List<String> list) {
		// Each name is measured with a default Paint, not the list's text size, so only the order
		// of the widths counts. The comparison is strict, so on a tie the first name wins. Null
		// names are skipped. If every entry is null, the result is the empty string.
		String maxLengthCourseName = "";
		float textMaxWidth = 0;
		Paint paint = new Paint();
		for(String s:list){
			if(null==s){
				continue;
			}
			float width = paint.measureText(s);
			if(textMaxWidth<width){
				textMaxWidth = width;
				maxLengthCourseName = s;
			}
		}
		return maxLengthCourseName;
	}
	public void show(View view){
		showAsDropDown(view, 0, 0);
	}
	
	class ClassifyAdapter extends MyBaseAdapter<String>{

		public ClassifyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are plain TextViews built in code. Each is centered with white text and padded
			// 10 dp on the sides and 5 dp top and bottom, converted to pixels by dip2px.
			if (convertView==null) {
				TextView textView = new TextView(context);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 5), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 5));
				textView.setTextColor(Color.WHITE);
				convertView =textView;
			}
			TextView textView = (TextView) convertView;
			// The row text is read straight from courses, the same list given to setListData, so
			// the positions match.
			textView.setText(courses.get(position));
			return convertView;
		}
	}
	public void setOnCourseClickListener(OnCourseClickListener listener) {
		this.listener = listener;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The listener is optional, and the popup closes whether one is set or not.
		if (listener!=null) {
			listener.onCourseClick(courses.get(position),position);
		}
		dismiss();
	}
	public interface OnCourseClickListener{
		void onCourseClick(String course,int position);
	}

}

/*
 * Shows a bottom sheet where a student picks a reward amount and sends it to the teacher of the
 * given course. Rows come from the parallel resource arrays reward_text and reward_value. Tapping
 * a row moves the adapter's selection. Confirm reads the value at that selection, starts
 * CommitTask and closes the sheet at once. On success, the task shows a toast, subtracts the
 * amount from the cached student's coins and broadcasts COIN_CHANGE.
 */
package com.veldanix.imanager.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.CourseDetails;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.student.StudentBean;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

/**
 * 学生打赏老师的popup
 */
public class RewardPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener,View.OnClickListener{

	private View mMenuView;
	private ListView mListView;
	private Button btnCommit,btnCancle;
	private Context context;
	
	/**
	 * The row count comes from rewardTexts, so rewardValues must have at least as many entries at
	 * the same positions.
	 */
	private String [] rewardTexts ;
	private int[] rewardValues;
	private RewardAdapter adapter;
	/**
	 * This is set on confirm, before CommitTask starts. The task reads it both for the request and
	 * for the local balance update.
	 */
	private int reward_coin_value;
	
	
	/**
	 * 当前课程信息(用于打赏老师)
	 */
	private CourseDetails course;
	
	public RewardPopupWindow(Context context,CourseDetails course) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.reward_dialog, null);
		rewardTexts = context.getResources().getStringArray(R.array.reward_text);
		rewardValues = context.getResources().getIntArray(R.array.reward_value);
		this.context = context;
		this.course = course;
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// This must run after mMenuView is inflated, because initView looks up its children.
		initView();
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// A release above the top of reward_main dismisses the sheet. For example, with the
			// top at 300, a release at y 120 closes it. Every touch is consumed.
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.reward_main).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	private void initView() {
		mListView = (ListView)mMenuView.findViewById(R.id.listview);
		btnCommit = (Button)mMenuView.findViewById(R.id.sure_btn);
		btnCancle = (Button)mMenuView.findViewById(R.id.cancel_btn);
		adapter= new RewardAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		btnCommit.setOnClickListener(this);
		btnCancle.setOnClickListener(this);
		
	}
	
	public void show(View view){
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	class RewardAdapter extends BaseAdapter{

		
		
			/**
			 * Starts at 0, so the first row is preselected, and confirming without a tap sends
			 * rewardValues[0].
			 */
			private int selectPosition = 0;
		@Override
		public int getCount() {
			return rewardTexts.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows are read directly from the arrays by position, so the item and id lookups are
			// not used.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		public void setSelectPosition(int position){
			this.selectPosition = position;
			// Redrawing the list moves the selected marker to the new row.
			notifyDataSetChanged();
		}
		
		public int getSelectPosition(){
			return this.selectPosition ;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the Holder stored in their tag, which avoids new findViewById
			// lookups.
			Holder holder = null;
			if (convertView==null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.reward_dialog_listitem, null);
				holder = new Holder();
				holder.reward_coin_rb = (ImageView)convertView.findViewById(R.id.reward_coin_rb);
				holder.reward_text = (TextView)convertView.findViewById(R.id.reward_text_tv);
				holder.reward_value = (TextView)convertView.findViewById(R.id.reward_value_tv);
				convertView.setTag(holder);
			}else{
				holder=(Holder)convertView.getTag();
			}
			// Every row sets its selected state, so a recycled row never keeps a stale marker.
			if(position == selectPosition){
				holder.reward_coin_rb.setSelected(true);
			}else{
				holder.reward_coin_rb.setSelected(false);
			}
			holder.reward_text.setText(rewardTexts[position]);
			holder.reward_value.setText(""+rewardValues[position]);
			return convertView;
		}
		
		class Holder{
			TextView reward_text;
			TextView reward_value;
			ImageView  reward_coin_rb;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelectPosition(position);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			// The sheet closes right after the task starts and does not wait for the result.
			reward_coin_value = rewardValues[adapter.getSelectPosition()];
			new CommitTask(context).execute();
			dismiss();
			break;
		case R.id.cancel_btn:
			dismiss();
			break;

		default:
			break;
		}
		
	}
	
	
	private class CommitTask extends BaseAsyncTask<Void, Void>{


		public CommitTask(Context context) {
			super(context);
		}

		@Override
		protected ResultMessage onConnect(Void... params) {
			// Sends the course's student, teacher, course and arrangement ids, with the amount as
			// a decimal string.
			return  WebServiceClient.rewardToTeacher(course.getStudentId(), course.getTeacherId(), course.getCourseId(), course.getArrangeCourseId(), reward_coin_value+"");
		}

		@Override
		protected void onSuccess(ResultMessage result) {
			ToastUtils.show(context, "\u6253\u8d4f\u6210\u529f\uff01");
			updateStudentCoin(context, reward_coin_value);
			//发送广播，通知金币数量已变化
			Intent intent = new Intent(Constant.COIN_CHANGE);
			context.sendBroadcast(intent);
		}
		
	}
	
	/**
	 * 成功打赏后更新sp存储的学生剩余金币
	 * @param context
	 * @param updateCoin 打赏的金币数
	 */
	private void updateStudentCoin(Context context, int updateCoin) {
		// The cached user is cast to StudentBean, so the stored user must be a student. If
		// leftCoins cannot be parsed, the balance counts as 0. For example, "50" with a reward of
		// 10 becomes "40", while an unparseable value with a reward of 10 becomes "-10".
		StudentBean student = (StudentBean) SharedPreferencesUtils.getInstance(context).getUser();
		int totalCoin = 0;
		try {
			totalCoin = Integer.parseInt(student.getLeftCoins());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The subtraction is done first, then the result is turned into a string, before the user
		// is saved back.
		student.setLeftCoins(totalCoin-updateCoin+"");
		SharedPreferencesUtils.getInstance(context).saveUser(student);
	}
}

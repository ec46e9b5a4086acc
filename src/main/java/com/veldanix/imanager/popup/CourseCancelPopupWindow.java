/*
 * Shows a bottom sheet that asks the user to confirm cancelling a course. The confirm button shows
 * how many reschedule chances are left. The cancel button, or a release above the dialog panel,
 * closes it. The caller adds the confirm action with setOnSureClickListener and opens the sheet
 * with show. The navigation-bar handling comes from BasePopupWindow.
 */
package com.veldanix.imanager.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.veldanix.imanager.R;

/**
 * 我的课程界面取消课程提示框
 */
public class CourseCancelPopupWindow extends BasePopupWindow {

	private View mMenuView;
	private Button btnCommint;
	private Button btnCancle;

	@SuppressWarnings("deprecation")
	public CourseCancelPopupWindow(Context context, int canCancelCount) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout is inflated with no parent, so its root layout params are not applied. The
		// popup's own width and height set below decide its size.
		mMenuView = inflater.inflate(R.layout.cancle_dialog, null);
		btnCommint = (Button) mMenuView.findViewById(R.id.course_commit_btn);
		btnCancle = (Button) mMenuView.findViewById(R.id.course_cancel_btn);
		// 确定按钮显示剩余调课次数
		btnCommint.setText("\u786e\u5b9a(\u4ec5\u5269" + canCancelCount + "\u6b21\u8c03\u8bfe\u673a\u4f1a)");
		// 取消按钮
		btnCancle.setOnClickListener(new View.OnClickListener() {
			// The cancel button only dismisses the sheet. No other callback runs.
			public void onClick(View v) {
				dismiss();
			}
		});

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
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// The panel's top edge is measured in the root view's coordinates, which are the same
			// ones event.getY() uses. For example, with the top at 400, a release at y 250
			// dismisses and a release at y 500 does not. Returning true consumes every touch that
			// reaches the root.
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.course_pop_layout)
						.getTop();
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

	/**
	 * set onclick listener for "commit" button
	 * 
	 * @param listener
	 */
	public void setOnSureClickListener(View.OnClickListener listener) {
		// The popup does not close itself on confirm, so the listener must call dismiss if the
		// sheet should close.
		btnCommint.setOnClickListener(listener);
	}

	/**
	 * show the dialog at the bottom of the given parent view
	 * 
	 * @param view
	 *            the parent view
	 */
	public void show(View view) {
		// The sheet is anchored to the bottom of the parent's window with no offset. Because its
		// width is MATCH_PARENT, it spans the full width.
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}

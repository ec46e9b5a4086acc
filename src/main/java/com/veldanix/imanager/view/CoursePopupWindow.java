/*
 * Bottom pop-up menu with three course buttons and a cancel button, built from the course_dialog
 * layout. The three course buttons share one listener given by the caller, cancel just dismisses,
 * and a touch released above the panel dismisses it too. The window fills the width, takes focus
 * and sits over a translucent dark background.
 */
package com.veldanix.imanager.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.veldanix.imanager.R;
import com.veldanix.imanager.popup.BasePopupWindow;

public class CoursePopupWindow extends BasePopupWindow {
    private Button btnCancle, btnIelts, btnSat, btnToefl;
    private View mMenuView;

    public CoursePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        @SuppressLint("InflateParams")
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, since the window becomes its parent through setContentView
        // below.
        mMenuView = inflater.inflate(R.layout.course_dialog, null);
        btnIelts = (Button) mMenuView.findViewById(R.id.course_yasi_btn);
        btnToefl = (Button) mMenuView.findViewById(R.id.course_tuofu_btn);
        btnSat = (Button) mMenuView.findViewById(R.id.course_sat_btn);
        btnCancle = (Button) mMenuView.findViewById(R.id.course_cancel_btn);
        // 取消按钮
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        // 设置按钮监听
        btnToefl.setOnClickListener(itemsOnClick);
        btnIelts.setOnClickListener(itemsOnClick);
        btnSat.setOnClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置动画
        this.setAnimationStyle(R.style.AnimBottom);
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // The translucent background fills the area outside the panel, which the touch listener
        // below treats as a tap outside.
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top edge in mMenuView coordinates; a finger lifted above it, on the
                // dim area, closes the window.
                int height = mMenuView.findViewById(R.id.course_pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch is consumed, so touches inside the panel but outside the buttons do
                // nothing.
                return true;
            }
        });
    }
}

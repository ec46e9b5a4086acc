/*
 * A popup anchored at the bottom, built from the object_dialog layout, offering two choices and a
 * cancel button. The constructor inflates the layout, makes cancel dismiss the popup, and routes
 * both choice buttons to the caller's single listener. That listener tells the choices apart by
 * view id. Picking a choice does not close the popup here; only cancel or a tap above the panel
 * does.
 */
package com.veldanix.imanager.view;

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

/**
 *对象选择
 */
public class ObjectPopupWindow extends BasePopupWindow {
    private Button btnTeacher, btnStudent, btnCancle;
    private View mMenuView;

    public ObjectPopupWindow(Activity context, boolean isComplaine, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.object_dialog, null);
        btnTeacher = (Button) mMenuView.findViewById(R.id.object_teacher_btn);
        btnStudent = (Button) mMenuView.findViewById(R.id.object_student_btn);
        btnCancle = (Button) mMenuView.findViewById(R.id.object_cancel_btn);
        // When isComplaine is true, both choice buttons get fixed replacement labels; otherwise
        // they keep the text from the layout.
        if(isComplaine){
            btnTeacher.setText("家长建议");
            btnStudent.setText("学员投诉");
        }
        // 取消按钮
        btnCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        btnStudent.setOnClickListener(itemsOnClick);
        btnTeacher.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // A translucent black background fills the area around the panel, which is full width and
        // as tall as its content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // A touch released at a y above the top edge of object_pop_layout dismisses the popup, so
        // it closes on a tap over the translucent area. Every touch is consumed by returning true.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.object_pop_layout).getTop();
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

}

/*
 * A popup anchored at the bottom, built from the state_dialog layout, offering three state choices
 * and a cancel button. The constructor inflates the layout, makes cancel dismiss the popup, and
 * sends all three choice buttons to the caller's single listener. It also sets full width, content
 * height, focus, the bottom animation and a translucent black background. The listener tells the
 * choices apart by view id, and choosing one does not close the popup here.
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
 * 处理状态选择
 */
public class StatePopupWindow extends BasePopupWindow {
    private Button btnUndeal, btnDealed, btnAll, btnCancle;
    private View mMenuView;

    public StatePopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent because the popup, not a view tree, hosts it
        // through setContentView below.
        mMenuView = inflater.inflate(R.layout.state_dialog, null);
        btnAll = (Button) mMenuView.findViewById(R.id.state_all_btn);
        btnUndeal = (Button) mMenuView.findViewById(R.id.state_undeal_btn);
        btnDealed = (Button) mMenuView.findViewById(R.id.state_dealed_btn);
        btnCancle = (Button) mMenuView.findViewById(R.id.state_cancel_btn);
        // 取消按钮
        btnCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });
        btnUndeal.setOnClickListener(itemsOnClick);
        btnAll.setOnClickListener(itemsOnClick);
        btnDealed.setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // A touch released above the top edge of state_pop_layout dismisses the popup, and every
        // touch on the content view is consumed.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.state_pop_layout).getTop();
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

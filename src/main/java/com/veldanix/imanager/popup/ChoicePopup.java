/*
 * Builds a bottom popup whose rows are created once, in the constructor, from the given values:
 * getText supplies each label, and tapping a row calls onChoose and then dismisses. The
 * constructor calls getText before subclass fields are initialized, so getText must rely only on
 * its argument.
 */
package com.veldanix.imanager.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.util.DisplayUtils;

/**
 * 底部弹出的选择框：每个值一行，点击后回调并关闭；取消只关闭
 */
public abstract class ChoicePopup<E> extends BasePopupWindow {

	protected ChoicePopup(Context context, E[] values) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_choice, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.popup_choice_layout);
		// 15 dp converted to pixels and used on all four sides of every row.
		int padding = DisplayUtils.dip2px(context, 15);
		for (final E value : values) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextColor(Color.BLACK);
			tv.setText(getText(value));
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The callback runs before dismiss, so onChoose still sees the popup showing.
					onChoose(value);
					dismiss();
				}
			});
			layout.addView(tv);
		}
		view.findViewById(R.id.popup_choice_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key events; outside-touchable so a touch outside it
		// closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimBottom);
		// Semi-transparent black background, with alpha 0xb0 out of 0xff.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	protected abstract String getText(E value);

	protected abstract void onChoose(E value);
}

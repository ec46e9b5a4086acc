/*
 * A bottom choice popup that lists every AttendType value by its description and passes the chosen
 * one to an optional listener.
 */
package com.veldanix.imanager.popup;

import android.content.Context;

import com.veldanix.imanager.constants.ImanagerEnum;

/**
 * 出勤类型选择
 */
public class AttendPopup extends ChoicePopup<ImanagerEnum.AttendType> {

	private OnAttendListener listener;

	public AttendPopup(Context context) {
		// values() returns the constants in declaration order, and that order becomes the row
		// order.
		super(context, ImanagerEnum.AttendType.values());
	}

	public void setOnTypeListener(OnAttendListener listener) {
		this.listener = listener;
	}

	@Override
	protected String getText(ImanagerEnum.AttendType type) {
		return type.getDes();
	}

	@Override
	protected void onChoose(ImanagerEnum.AttendType type) {
		// With no listener set the choice is dropped, but ChoicePopup still closes the popup.
		if (listener != null) {
			listener.onAttend(type);
		}
	}

	public interface OnAttendListener {
		void onAttend(ImanagerEnum.AttendType type);
	}
}

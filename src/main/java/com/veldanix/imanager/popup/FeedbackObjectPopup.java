/*
 * A bottom choice popup offering three FeedbackType values and passing the chosen one to an
 * optional listener.
 */
package com.veldanix.imanager.popup;

import android.content.Context;

import com.veldanix.imanager.model.sa.FeedbackType;

/**
 * 反馈对象选择：学员、家长或两者(UNKNOWN不是反馈对象，不列出)
 */
public class FeedbackObjectPopup extends ChoicePopup<FeedbackType> {

	private OnTypeListener listener;

	public FeedbackObjectPopup(Context context) {
		// Rows appear in this array's order: STUDENT, then PARENT, then STUDENT_AND_PARENT.
		super(context, new FeedbackType[] { FeedbackType.STUDENT, FeedbackType.PARENT,
				FeedbackType.STUDENT_AND_PARENT });
	}

	public void setOnTypeListener(OnTypeListener listener) {
		this.listener = listener;
	}

	@Override
	protected String getText(FeedbackType type) {
		return type.getDes();
	}

	@Override
	protected void onChoose(FeedbackType type) {
		// A null listener drops the choice; the popup closes either way.
		if (listener != null) {
			listener.onType(type);
		}
	}

	public interface OnTypeListener {
		void onType(FeedbackType type);
	}
}

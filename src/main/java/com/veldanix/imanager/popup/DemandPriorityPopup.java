/*
 * A bottom choice popup that lists every DemandPriority value by its description and passes the
 * chosen one to an optional listener.
 */
package com.veldanix.imanager.popup;

import android.content.Context;

import com.veldanix.imanager.constants.ImanagerEnum;

/**
 * 需求优先级选择
 */
public class DemandPriorityPopup extends ChoicePopup<ImanagerEnum.DemandPriority> {

	private OnPriorityListener listener;

	public DemandPriorityPopup(Context context) {
		super(context, ImanagerEnum.DemandPriority.values());
	}

	/**
	 * Replaces any earlier listener; passing null turns the callback off.
	 */
	public void setOnTypeListener(OnPriorityListener listener) {
		this.listener = listener;
	}

	@Override
	protected String getText(ImanagerEnum.DemandPriority priority) {
		return priority.getDes();
	}

	@Override
	protected void onChoose(ImanagerEnum.DemandPriority priority) {
		// With no listener the choice is ignored, and the popup still closes.
		if (listener != null) {
			listener.onPriority(priority);
		}
	}

	public interface OnPriorityListener {
		void onPriority(ImanagerEnum.DemandPriority type);
	}
}

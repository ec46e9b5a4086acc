/*
 * Inflates a title bar layout into a horizontal LinearLayout and keeps its title text and
 * right-hand view. The back button finishes the hosting screen, but only when the view's context
 * is an Activity. After construction, callers set the title and may hide the right view.
 */
package com.veldanix.imanager.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;

/**
 * 标题栏：返回(关闭所在界面)、标题、右侧按钮
 */
public class TitleView extends LinearLayout {

	private TextView tvTitle;
	private View rightView;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.title_view, this);
		tvTitle = (TextView) findViewById(R.id.title_view_title);
		rightView = findViewById(R.id.title_view_right);
		findViewById(R.id.title_view_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A bar inflated with a context that is not an Activity ignores taps on back.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void hiddenRightView() {
		rightView.setVisibility(View.GONE);
	}
}

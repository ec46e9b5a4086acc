/*
 * Static about screen that sets the title, shows the text from PushUtil.GetVersion after a version
 * label, and closes on the back icon.
 */
package com.veldanix.imanager.activity.student;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.push.PushUtil;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.title_tv)).setText("关于");
		((TextView) findViewById(R.id.version_tv)).setText("版本 " + PushUtil.GetVersion(this));
		// The back icon only finishes this activity and returns nothing to the caller.
		findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

/*
 * Static page for the M-coin rules: it sets the title, shows the my_coins_rule layout and closes
 * when the back icon is tapped.
 */
package com.veldanix.imanager.activity.student;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseActivity;

/**
 * M币规则
 */
public class MyCoinsRuleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coins_rule);
		((TextView) findViewById(R.id.title_tv)).setText("M币规则");
		findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

/*
 * Edits a single stored phrase in one of two modes chosen by the "usefulId" extra. Without the
 * extra, the title-bar button saves a new record owned by the logged-in user; with it, the record
 * is loaded by id and the bottom buttons update its content or delete it. Each action validates
 * the input, then calls one of three DbUtils wrappers that turn a DbException into false. A toast
 * follows, and the screen finishes only on success, so after a failure the user stays on the
 * screen with the text intact.
 */
package com.veldanix.imanager.activity.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.model.teacher.Useful;
import com.veldanix.imanager.util.DBHelper;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;

/**
 * 添加老师常用语或修改老师常用语
 *
 */
public class UsefulDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private Useful mUseful;
	private EditText contentEt;
	private Button deleteBtn, saveBtn;
	private TextView rightTv, titleTv;
	private String mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_add_useful_ac);
		initView();
	}

	private void initView() {
		rightTv = (TextView) findViewById(R.id.right_tv);
		titleTv = (TextView) findViewById(R.id.title_tv);
		contentEt = (EditText) findViewById(R.id.content_et);
		deleteBtn = (Button) findViewById(R.id.delete_btn);
		saveBtn = (Button) findViewById(R.id.save_btn);
		// 获取当前登录用户的ID
		mUserId = SharedPreferencesUtils.getInstance(this).getUser().getUserId();
		// 获取历史界面传递过来的老师常用语ID，为-1则表示添加，否则是修改
		int usefulId = getIntent().getIntExtra("usefulId", -1);
		// Add mode hides the delete and save buttons so only right_tv can act; edit mode leaves
		// right_tv as the layout sets it and wires the two buttons instead.
		if (usefulId < 0) {
			titleTv.setText(getString(R.string.add_new_useful));
			deleteBtn.setVisibility(View.GONE);
			saveBtn.setVisibility(View.GONE);
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText(getString(R.string.save));
			rightTv.setOnClickListener(this);
		} else {
			titleTv.setText(getString(R.string.modif_useful));
			deleteBtn.setOnClickListener(this);
			saveBtn.setOnClickListener(this);
			DbUtils dbUtils =  DBHelper.getDBUtils(this);
			try {
				// If the lookup throws, mUseful stays null and the text box is left empty.
				mUseful = dbUtils.findById(Useful.class, usefulId);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		if (mUseful != null) {
			contentEt.setText(mUseful.getContent());
		}
		findViewById(R.id.back_iv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;
		// 保存
		case R.id.right_tv:
			String content = contentEt.getText().toString();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.show(this, getString(R.string.useful_content_empty));
				break;
			}
			// A fresh object is built on every save so the database stores a new record, tied to
			// the logged-in user through mUserId.
			mUseful = new Useful();
			mUseful.setContent(content);
			mUseful.setUserId(mUserId);
			if (saveUseful(mUseful)) {
				ToastUtils.show(this, getString(R.string.add_success));
				finish();
			} else {
				ToastUtils.show(this, getString(R.string.add_fail));
			}
			break;
		// 删除
		case R.id.delete_btn:
			if (deleteUseful(mUseful)) {
				ToastUtils.show(this, getString(R.string.delete_success));
				finish();
			} else {
				ToastUtils.show(this, getString(R.string.delete_fail));
			}
			break;
		// 修改
		case R.id.save_btn:
			String c = contentEt.getText().toString();
			if (TextUtils.isEmpty(c)) {
				ToastUtils.show(this, getString(R.string.useful_content_empty));
				break;
			}
			// Only the content of the loaded record changes; its id decides which row updateUseful
			// writes.
			mUseful.setContent(c);
			if (updateUseful(mUseful)) {
				ToastUtils.show(this, getString(R.string.modif_success));
				finish();
			} else {
				ToastUtils.show(this, getString(R.string.modif_fail));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true unless DbUtils throws, in which case the trace is printed and false is
	 * returned.
	 */
	private boolean updateUseful(Useful useful) {
		DbUtils dbUtils =  DBHelper.getDBUtils(this);
		try {
			// Limiting the update to the "content" column leaves the record's other stored columns
			// untouched.
			dbUtils.update(useful, "content");
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean deleteUseful(Useful useful) {
		DbUtils dbUtils =  DBHelper.getDBUtils(this);
		try {
			// Deletion is by primary key, so only the loaded record's id matters here.
			dbUtils.deleteById(Useful.class, useful.getId());
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean saveUseful(Useful useful) {
		DbUtils dbUtils =  DBHelper.getDBUtils(this);
		try {
			dbUtils.save(useful);
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}

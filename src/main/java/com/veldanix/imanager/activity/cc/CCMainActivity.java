/*
 * Home screen for this role: shows the stored user's name and avatar, navigation tiles, and a list
 * of recently added students grouped by creation date. The list is requested through
 * RequestUtils.request and delivered to onSuccess. Tapping the avatar opens a picture popup, and
 * onActivityResult chains camera or gallery, then crop, then upload with UploadImageTask.
 * onHeadimgChange reloads the avatar from preferences. Because the list sits inside a ScrollView,
 * its height is recomputed with ListViewUtils after each data change.
 */
package com.veldanix.imanager.activity.cc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.sa.MyFUActivity;
import com.veldanix.imanager.activity.sa.MyStudentsActivity;
import com.veldanix.imanager.activity.sa.StudentJumpFinishActivity;
import com.veldanix.imanager.base.BaseMainActivity;
import com.veldanix.imanager.model.NewStudent;
import com.veldanix.imanager.model.NewStudentGroup;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.task.UploadImageTask;
import com.veldanix.imanager.util.ImageUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.ListViewUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.util.ViewUtils;
import com.veldanix.imanager.view.CircularImage;
import com.veldanix.imanager.view.SelectPicPopupWindow;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.ArrayList;
import java.util.List;

public class CCMainActivity extends BaseMainActivity implements View.OnClickListener {

	private CircularImage headImg;
	private User user;
	private RelativeLayout rlMyStudents, rlStudentTest, rlSAFu, rlJumpFinish;
	private ListView lvLatelyFU;
	private ScrollView mScrollView;
	private TextView tvName;
	private NewStudentAdapter mAdapter;
	private SelectPicPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_main);
		user = SharedPreferencesUtils.getInstance(this).getUser();
		initView();
		// onSuccess does not check requestCode, so it treats every response it receives as this
		// student list.
		RequestUtils.request(WebServiceClient.getNewStudentByCCId(user.getUserId()), this);
	}

	private void initView() {
		initMainActivity();
		headImg = (CircularImage) findViewById(R.id.head_img);
		lvLatelyFU = (ListView) findViewById(R.id.sa_fu_lv);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		tvName = (TextView) findViewById(R.id.name_tv);
		rlMyStudents = (RelativeLayout) findViewById(R.id.main_my_student_rl);
		rlStudentTest = (RelativeLayout) findViewById(R.id.student_test_rl);
		rlSAFu = (RelativeLayout) findViewById(R.id.my_fu_rl);
		rlJumpFinish=(RelativeLayout) findViewById(R.id.student_finish_rl);
		rlJumpFinish.setOnClickListener(this);
		rlMyStudents.setOnClickListener(this);
		rlStudentTest.setOnClickListener(this);
		headImg.setOnClickListener(this);
		rlSAFu.setOnClickListener(this);
		// Posting queues the scroll until after the first layout, so the screen opens at the top
		// even once the list has been sized.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				mScrollView.scrollTo(0, 0);
			}
		});
		tvName.setText(user.getName());
		headImg.setImageUrl(user.getPhoto());
		mAdapter = new NewStudentAdapter(this);
		lvLatelyFU.setAdapter(mAdapter);
		// Sizes the list to its rows so the ScrollView can show all of them; this is repeated in
		// onSuccess once data arrives.
		ListViewUtils.setListViewHeightBasedOnChildren(lvLatelyFU);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHeadimgChange() {
		user = SharedPreferencesUtils.getInstance(this).getUser();
		headImg.setImageUrl(user.getPhoto());
	}

	@Override
	public void onClick(View v) {
		// Ignores rapid repeated taps, so a screen is not opened twice.
		if (!ViewUtils.isFastDoubleClick()) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.head_img:
				menuWindow = new SelectPicPopupWindow(this);
				menuWindow.show();
				break;
			case R.id.main_my_student_rl:
				intent.setClass(this, MyStudentsActivity.class);
				startActivity(intent);
				break;
			case R.id.my_fu_rl:
				intent.setClass(this, MyFUActivity.class);
				startActivity(intent);
				break;
			case R.id.student_test_rl:
				ToastUtils.show(this, "正在开发中……");
				break;
			case R.id.student_finish_rl:
				intent.setClass(this, StudentJumpFinishActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than a cancel is handled.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 相机
			case 5001:
				// The camera branch takes its image URI from ImageUtils rather than from the
				// returned intent.
				if (ImageUtils.imageUriFromCamera != null) {
					ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera, data);
				}
				break;
			// 相册
			case 5002:
				// The gallery branch takes the picked image URI from the returned intent.
				if (data != null && data.getData() != null) {
					ImageUtils.cropImage(this, data.getData(), data);
				}
				break;
			// 裁剪
			case 5003:
				if (ImageUtils.cropImageUri != null) {
					// The cropped file is read from the path in ImageUtils.cropImageUri. A null
					// string means it could not be loaded, so the user gets a toast and nothing is
					// uploaded.
					String bitmapstr = ImageUtils.bitmapToString(ImageUtils.getAbsoluteImagePath(this, ImageUtils.cropImageUri));
					if (bitmapstr == null) {
						ToastUtils.show(this, "图片加载失败");
					} else {
						new UploadImageTask(this).execute(bitmapstr);
						// The avatar is updated locally from the crop URI straight away, without
						// waiting for the upload to finish.
						headImg.setImageURI(ImageUtils.cropImageUri);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		List<NewStudent> data=JsonParse.parseObject(msg, new TypeToken<List<NewStudent>>() {
		}.getType());
		List<NewStudentGroup> groups=new ArrayList<NewStudentGroup>();
		// Groups are built through contains and indexOf, which call stu.equals on each group, so
		// the grouping is decided by NewStudent.equals against a NewStudentGroup. If it matches on
		// date, students dated D1, D1, D2 give a D1 group of two and then a D2 group of one, in
		// order of first appearance.
		for(NewStudent stu:data){
			if(groups.contains(stu)){
				int index=groups.indexOf(stu);
				NewStudentGroup nsg=groups.get(index);
				nsg.addStudent(stu);
			}else{
				NewStudentGroup nsg=new NewStudentGroup();
				// A new group takes its date from the first student that falls into it.
				nsg.setDate(stu.getCreateTime());
				nsg.addStudent(stu);
				groups.add(nsg);
			}
		}
		mAdapter.setListData(groups);
		// Re-measures after new rows arrive so the ScrollView shows the full list.
		ListViewUtils.setListViewHeightBasedOnChildren(lvLatelyFU);
	}
}

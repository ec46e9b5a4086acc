/*
 * Shows a student's profile page, with basic details, contracts, enrolled courses and lessons that
 * can still be cancelled, all fetched for the student id passed in the launching intent. onCreate
 * reads the logged-in user, then initView binds the views, picks the title by role and fires two
 * web requests. Their replies arrive in onSuccess, told apart by request code: the student-info
 * reply fills contracts, courses and personal fields, and the cancel reply fills the remaining
 * count and the cancellable lessons. A student viewing their own page can change the avatar
 * through a popup, and the chosen image is cropped and uploaded in onActivityResult. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, refreshes the avatar whenever
 * the head-image change action is sent.
 */
package com.veldanix.imanager.activity.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseAsyncActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.dialog.LoadingDialog;
import com.veldanix.imanager.model.Course;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.student.CancelCourse;
import com.veldanix.imanager.model.student.ContractBean;
import com.veldanix.imanager.model.student.CourseBean;
import com.veldanix.imanager.model.student.StudentBean;
import com.veldanix.imanager.model.student.StudentInfoBean;
import com.veldanix.imanager.task.UploadImageTask;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.ImageUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.StringUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.util.Util;
import com.veldanix.imanager.view.CircularImage;
import com.veldanix.imanager.view.SelectPicPopupWindow;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.util.List;

// 用户信息Activity
public class PersonInfoActivity extends BaseAsyncActivity {
	
	// 请求码
	private final int GET_STU_INFO = 0;
	/**
	 * Both codes must stay distinct, because onSuccess picks the parser by this value alone.
	 */
	private final int GET_CANCEL_INFO = 1;
	
	// 用户头像
	private CircularImage ivPic;
	// 账号
	private TextView tvAccount;
	// 姓名
	private TextView tvName;
	// 性别
	private TextView tvSex;
	// 电话号码
	private TextView tvMobile;
	// 电子邮箱
	private TextView tvEmail;
	// 校区名称
	private TextView tvCenterName;
	// 美币
	private TextView tvMCoins;
	// 剩余取消课程数
	private TextView tvLeftCount;
	// 装载合同信息
	private LinearLayout llContractInfo;
	// 装载可取消课程信息 
	private LinearLayout llLeftCourseInfo;
	// 装载课程信息
	private LinearLayout llCourseInfo;
	// 暂无课程信息的提示
	private TextView tvCourseTip;
	// 标题
	private TextView tvTitle;
	// 头像
	private RelativeLayout rlPhoto;
	// 选择头像PopupWindow
	private SelectPicPopupWindow menuWindow; 
	// 需要传入的学生id
	private String stuId;
	// 存放用户信息
	private User user;
	// 存取属性工具类
	private Util util;
	// 返回的学生信息
	private StudentInfoBean studentInfoBean;
	// 等待框
	private LoadingDialog dialog; 
	// 广播接收器
	private BroadcastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_person_info);
		// The logged-in user is read before initView, which needs its role and id.
		user = SharedPreferencesUtils.getInstance(this).getUser();
		util = new Util(this);
		// Id of the student whose data is requested; it is compared with the logged-in user's id
		// to decide whether the avatar can be edited.
		stuId = getIntent().getStringExtra("userId");
		initView();
		// 头像修改后同步更新本页面
		registerChangeHeadImgReceiver();
	}
	
	private void initView(){
		ivPic = (CircularImage) this.findViewById(R.id.ivPic);
		tvAccount = (TextView) this.findViewById(R.id.person_account_tv);
		tvName = (TextView) this.findViewById(R.id.person_name_tv);
		tvSex = (TextView) this.findViewById(R.id.person_sex_tv);
		tvMobile = (TextView) this.findViewById(R.id.person_tel_tv);
		tvEmail = (TextView) this.findViewById(R.id.person_email_tv);
		tvCenterName = (TextView) this.findViewById(R.id.person_center_tv);
		tvMCoins = (TextView) this.findViewById(R.id.person_coins_tv);
		tvLeftCount = (TextView) this.findViewById(R.id.person_left_num_tv);
		llContractInfo = (LinearLayout) this
				.findViewById(R.id.contract_info_container_ll);
		llLeftCourseInfo = (LinearLayout) this
				.findViewById(R.id.modify_info_container_ll);
		llCourseInfo = (LinearLayout) this
				.findViewById(R.id.student_course_info_container_ll);
		tvCourseTip = (TextView) this
				.findViewById(R.id.student_course_info_tip);
		tvTitle = (TextView) this.findViewById(R.id.title_tv);
		rlPhoto = (RelativeLayout) this.findViewById(R.id.student_person_photo_rl);
		// The title depends only on the viewer's role: parent, student, or any other role.
		switch (user.getRole()) {
		case Constant.PARENT:
			tvTitle.setText(getString(R.string.child_info));
			break;
		case Constant.STUDENT:
			tvTitle.setText(getString(R.string.person_info));
			break;
		default:
			tvTitle.setText(getString(R.string.student_info));
			break;
		}
		// 修改头像监听
		if(user.getRole() == Constant.STUDENT && user.getUserId().equals(stuId)){
			// Only a student looking at their own id gets click handlers on the avatar; for anyone
			// else the photo is read-only.
			ivPic.setOnClickListener(onClickListener);
			rlPhoto.setOnClickListener(onClickListener);
		}
		findViewById(R.id.back_iv).setOnClickListener(onClickListener);
		// Created here and dismissed in onDestroy if it is still showing.
		dialog = new LoadingDialog(this);
		// Both requests go out at once, so their replies may come back in either order; each reply
		// fills only its own views.
		loadStudentInfo();
		loadCancelInfo();
	}
	
	// 设置界面上的个人信息
	private void setPersonInfo(List<StudentBean> studentList) {
		// Only the first StudentBean is used; a null or empty list blanks the text fields instead.
		if (studentList != null && studentList.size() > 0) {
			StudentBean student = studentList.get(0);
			String cname = student.getCnName(); // 中文名
			String ename = student.getEnName(); // 英文名
			tvAccount.setText(student.getUserName()); // 账户
			tvName.setText(ename + " " + cname);
			String strSex = student.getSex(); // 获取性别
			// Sex codes map as 0 unknown, 1 male and 2 female; any other value leaves tvSex
			// unchanged.
			if (strSex.equals("0")) {			
				tvSex.setText("未知");
			} else if (strSex.equals("1")) {
				tvSex.setText("男");
			} else if (strSex.equals("2")) {
				tvSex.setText("女");
			}
			// 设置头像
			ivPic.setImageUrl(student.getPhoto());
			tvMobile.setText(student.getMobile());
			tvEmail.setText(student.getEmail());  // 设置邮箱
			tvCenterName.setText(student.getSchoolName()); // 设置校区名称
			tvMCoins.setText(student.getLeftCoins()); //设置剩余美币
		} else {
			tvAccount.setText("");
			tvName.setText("");
			tvMobile.setText("");
			tvEmail.setText("");  
			tvCenterName.setText(""); 
			tvMCoins.setText("");
			tvLeftCount.setText("");
		}
	}

	// 初始化课程Layout
	private void initCourseInfo(List<CourseBean> list) {
		// A non-empty list hides the no-course hint and appends one row per course, while a null
		// or empty list shows the hint and adds nothing.
		if (list != null) {
			if (list.size() > 0) {
				tvCourseTip.setVisibility(View.GONE);
				for (int i = 0; i < list.size(); i++) {
					CourseBean temp = list.get(i);
					View courseView = LayoutInflater.from(this).inflate(R.layout.course_info_item, null);
					TextView tvCourseName = (TextView)courseView.findViewById(R.id.course_name_tv);	//课程名称
					TextView tvTotaltime = (TextView)courseView.findViewById(R.id.course_totaltime_tv);	//课时总数
					TextView tvTeachername = (TextView)courseView.findViewById(R.id.course_teachername_tv); //老师名称
					llCourseInfo.addView(courseView);				
					// 设置值
					tvCourseName.setText(temp.getCourseName());
					// Hours get a 课时 suffix, so for example 20 is shown as 20课时.
					tvTotaltime.setText(temp.getHours() + "课时");
					// The English teacher name comes first, then the Chinese one, in the same
					// order as the student name.
					tvTeachername.setText(temp.getTeacherEName() + " " + temp.getTeacherCName());
				}
			} else {
				tvCourseTip.setVisibility(View.VISIBLE);
			}
		} else {
			tvCourseTip.setVisibility(View.VISIBLE);
		}
	}
	
	// 初始化合同Layout
	private void initContractInfomation(List<ContractBean> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ContractBean contractBean = list.get(i);
				View contractView = LayoutInflater.from(this).inflate(R.layout.contract_info_item, null);
				TextView tvCode = (TextView)contractView.findViewById(R.id.contract_code_tv);				//合同代码
				TextView tvTime = (TextView)contractView.findViewById(R.id.contract_time_tv);				//合同日期
				TextView tvState = (TextView)contractView.findViewById(R.id.contract_state_tv); 			//合同状态
				// 设置值
				tvCode.setText(contractBean.getCode());
				tvTime.setText(contractBean.getStartTime() + " 至 " + contractBean.getEndTime());
				String state = contractBean.getStatus();
				// Status codes 1 to 5 map to effective, not yet effective, stop requested, stopped
				// and frozen; any other code keeps the layout's default text.
				if (state.equals("1")) {
					tvState.setText("已生效");
				} else if (state.equals("2")) {
					tvState.setText("未生效");
				} else if (state.equals("3")) {
					tvState.setText("申请中止");
				} else if (state.equals("4")) {
					tvState.setText("已中止");
				} else if (state.equals("5")) {
					tvState.setText("冻结");
				} 
				// 添加到Layout中		
				llContractInfo.addView(contractView);
			}
		}
	}
	
	// 初始化可取消课程Layout
	private void initModifyCourseInfo(List<Course> courses) {
		// A null or empty list adds nothing, and no hint is shown for this section.
		if (courses != null && courses.size() > 0) {
			for (int i = 0; i < courses.size(); i++) {
				Course bean = courses.get(i);
				View courseView = LayoutInflater.from(this).inflate(
						R.layout.left_course_item, null);
				TextView tvTime = (TextView) courseView
						.findViewById(R.id.left_course_time_tv); // 上课时间
				TextView tvSetion = (TextView) courseView
						.findViewById(R.id.left_course_section_tv); // 上课节次
				TextView tvName = (TextView) courseView
						.findViewById(R.id.left_course_name_tv); // 课程名
	
				// 设置值
				tvTime.setText(DateUtils.getDateToString(bean.getCourseDate(), "yyyy-MM-dd"));
				tvSetion.setText(bean.getStartAndEndTime());
				tvName.setText(bean.getCourseName());
				// 添加到Layout中
				llLeftCourseInfo.addView(courseView);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 is Activity.RESULT_CANCELED, so a cancelled camera, gallery or crop screen
		// is ignored here.
		if(resultCode != 0) {
			switch(requestCode) {
			// 5001 and 5002 both hand the chosen image to ImageUtils.cropImage; the camera case
			// takes its uri from the static ImageUtils.imageUriFromCamera, because the returned
			// intent is not read for it.
			case 5001:
				// 用户点击了从照相机获取
				if(ImageUtils.imageUriFromCamera != null){
					ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera, data);
				}
				break;
			case 5002:
				// 用户点击了从图库选择
				if(data != null && data.getData() != null){
					ImageUtils.cropImage(this, data.getData(), data);
				}
				break;
			// 5003 handles the cropped image: its uri is saved under headUrl, the file is encoded
			// to a string and uploaded, and the avatar shows the local crop at once without
			// waiting for the upload.
			case 5003:
				if (ImageUtils.cropImageUri != null) {
					// 保存临时的图片路径
					util.saveString("headUrl", ImageUtils.cropImageUri.toString());
					String bitmapstr = ImageUtils.bitmapToString(ImageUtils
							.getAbsoluteImagePath(this, ImageUtils.cropImageUri));
					// If the image cannot be read or encoded, nothing is uploaded and the avatar
					// keeps its old picture.
					if (bitmapstr == null) {
						ToastUtils.show(this, "图片加载失败");
						return;
					}
					new UploadImageTask(this).execute(bitmapstr);
					ivPic.setImageURI(ImageUtils.cropImageUri);
				}
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		// Pairs with the registration made in onCreate, so the receiver does not stay attached
		// after the activity ends.
		unregisterReceiver(receiver);
	}

	// 获取学生信息
	private void loadStudentInfo() {
		// The reply is handled in onSuccess under GET_STU_INFO.
		RequestUtils.request(
				WebServiceClient.getStudentInfo(stuId), GET_STU_INFO, this);
	}

	// 获取剩余可取消课程信息
	private void loadCancelInfo() {
		RequestUtils.request(
				WebServiceClient.getCancelCourseInfo(stuId, 1, 200),
				GET_CANCEL_INFO, this);
	}

	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		switch (requestCode) {
		case GET_STU_INFO: 
			// The whole reply is parsed once and kept in studentInfoBean before the sections are
			// filled from it.
			studentInfoBean = JsonParse.parseToStudentBean(msg);
			setStudentData(studentInfoBean);
			break;
		case GET_CANCEL_INFO: 
			CancelCourse cancelCourse = JsonParse.parseObject(msg,
					CancelCourse.class);
			if (cancelCourse != null) {
				// Only this reply sets the count; a non-numeric value goes through
				// StringUtils.stringToInt.
				tvLeftCount.setText("" + StringUtils.stringToInt(cancelCourse.getLeftCancelCount()));
				initModifyCourseInfo(cancelCourse.getCancelCourseInfo());
			}
			break;
		}
	}
	
	// 设置学生以及合同、课程、取消课程信息
	private void setStudentData(StudentInfoBean studentInfoBean) {
		// Contracts and courses are filled before the personal fields, and each section reads its
		// own list from the same bean.
		List<ContractBean> list = studentInfoBean.getContractList();
		initContractInfomation(list);
		List<CourseBean> courseBeansList = studentInfoBean.getCourseList();		
		initCourseInfo(courseBeansList);
		List<StudentBean> studentList = studentInfoBean.getStudentList();
		setPersonInfo(studentList);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.back_iv:
				finish();
				break;
			case R.id.student_person_photo_rl:
				// A new SelectPicPopupWindow is built on each click of either the photo row or the
				// avatar.
				menuWindow = new SelectPicPopupWindow(PersonInfoActivity.this);
				menuWindow.show();
				break;
			case R.id.ivPic:
				menuWindow = new SelectPicPopupWindow(PersonInfoActivity.this);
				menuWindow.show();
				break;

			}
		}
	};

	private String TAG = "PersonInfoActivity";
	/**
	 * 改变头像动态广播器的注册
	 */
	public void registerChangeHeadImgReceiver() {
		// Listens only for Constant.CHANGE_HEADIMGE; the receiver is kept in a field so onDestroy
		// can unregister it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.CHANGE_HEADIMGE);
		receiver = new ChangeHeadImgReceiver();	
		registerReceiver(receiver, filter);
	}

	class ChangeHeadImgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {						
			// The new url is read from the stored user, not from the broadcast intent, so the
			// stored photo must be updated before the broadcast is sent.
			String imageUrl = SharedPreferencesUtils.getInstance(context)
					.getUser().getPhoto();
			ivPic.setImageUrl(imageUrl);
		}
	}
	
}

/*
 * Loads one arranged course by the "arrangeId" intent extra and shows it, then lets the signed-in
 * user act on it according to role and course status. Teachers can fill in or change attendance,
 * homework, evaluation and image attachments. Students may cancel an open course or open a reward
 * popup. The flow is: onCreate → switchTask, which sends the GET_COURSE_DETAILS request →
 * onSuccess parses the response into course → setDataInViewCourseDetails decides which sections
 * and buttons appear. Submitting goes commit button → uploadAccessory → optional UPLOAD_ACCESSORY
 * → FEEDBACK. The fields course, attend, work and content are shared across these callbacks.
 */
package com.veldanix.imanager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.teacher.UsefulDetailsActivity;
import com.veldanix.imanager.adapter.AccessoryAdapter;
import com.veldanix.imanager.base.BaseAsyncActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.constants.ImanagerEnum.CourseStatus;
import com.veldanix.imanager.model.CourseDetails;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.teacher.StudentWaitFeedBack;
import com.veldanix.imanager.popup.CourseCancelPopupWindow;
import com.veldanix.imanager.popup.RewardPopupWindow;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.FileUtils;
import com.veldanix.imanager.util.ImageUtils;
import com.veldanix.imanager.util.JsonParse;
import com.veldanix.imanager.util.LogUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.util.StringUtils;
import com.veldanix.imanager.util.ToastUtils;
import com.veldanix.imanager.view.CustomGridView;
import com.veldanix.imanager.view.TeacherUsefulView;
import com.veldanix.imanager.view.TeacherUsefulView.OnSelectListener;
import com.veldanix.imanager.webservice.RequestUtils;
import com.veldanix.imanager.webservice.WebServiceClient;
import com.veldanix.imanager.webservice.WebServiceRequestor;

import java.util.List;

/**
 * 课程详情(反馈)
 */
public class CourseDetailsActivity extends BaseAsyncActivity implements OnClickListener,OnCheckedChangeListener,OnSelectListener,OnFocusChangeListener{
	public static final String STUDENT_INFO = "studentInfo";
	public static final int TYPE_FEEDBACK = 9;
	/**
	 * Request codes are passed to RequestUtils and matched again in onSuccess and onFail, so each
	 * value must stay distinct.
	 */
	private static final int CANCEL_COURSE = 0;
	private static final int GET_COURSE_DETAILS = 1;
	/**
	 * 提交反馈
	 */
	private static final int FEEDBACK = 2;
	/**
	 * 上传附件
	 */
	private static final int UPLOAD_ACCESSORY = 3;
	/**
	 * btnCommit is the title bar's right image; it has no listener and stays hidden until
	 * setFeedbackBtn runs.
	 */
	private ImageView ivBack,btnCommit;
	private TextView tvTitle,tvCourse,tvTeacherName,tvStudentName,tvCenter,tvDate,tvAttend,tvFinish;
	private RadioGroup rgAttend;
	private EditText etWork,etEvaluate;
	private ScrollView mScrollView;
	private LinearLayout llBaseAttend,llFinishAttend,llAttendGroup,llRemark,llHandFeedback;
	private ImageView ivHandle;
	private SlidingDrawer mSlidingDrawer;
	
	private Button btnReward;
	private TextView tvCancel;
	private CustomGridView accessoryLayout;
	private AccessoryAdapter mAccAdapter;
	private String work,content;
	/**
	 * Holds the attendance code sent with feedback. It is changed by the radio group or by
	 * setAttendChecked, and the value TRUANT lifts the required-field check on commit.
	 */
	private String attend=Constant.ATTENDANCE;
	/**
	 * Set by every radio change, including the programmatic rgAttend.check in setAttendChecked,
	 * and never reset; goBack reads it.
	 */
	private boolean isCheckedChange;
	/**
	 * goBack prompts before leaving only while this is true; showEditCourse sets it, and the
	 * "change" path clears it again.
	 */
	private boolean isShowBackHint;
	private String arrangeId;
	private CourseCancelPopupWindow cancelPop;
	private User user;
	/**
	 * Stays null until GET_COURSE_DETAILS succeeds; the click handlers and later callbacks
	 * dereference it without a check.
	 */
	private CourseDetails course;
	private TextView tvRemark;
	/** 常用语view */
	private TeacherUsefulView usefulView;
	private TextView tvCourseType;
	private View bottomView;
	/** 常用语 */
	private 	ImageView usefulBtn;
	/** 常用语view的高度 */
	private int usefulHeight;
	/** 附件提示 */
	private View accessoryHintView;
	private LinearLayout llStudent;
	private LinearLayout llCourseName;
	/**
	 * tvRight and tvCancel both look up R.id.right_tv, so they are the same TextView and the last
	 * listener set on it wins.
	 */
	private TextView tvRight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_do_feedback);
		Constant.initScreen(this);
		// The user must be loaded before the details arrive, because every role check in
		// setDataInViewCourseDetails reads it.
		user = SharedPreferencesUtils.getInstance(this).getUser();
		initView();
		
		// The request is asynchronous; the views stay in their inflated state until onSuccess
		// fills them.
		switchTask();
	}

	private void switchTask() {
		arrangeId = getIntent().getStringExtra("arrangeId");
			tvTitle.setText("课程详情");
			RequestUtils.request(WebServiceClient.getCourseDetails(arrangeId), GET_COURSE_DETAILS, this);
			
	}
	
	// 初始化 view
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.back_iv);
		btnCommit = (ImageView) findViewById(R.id.right_iv);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		
		tvCourse = (TextView) findViewById(R.id.detail_courseName_tv);
		tvTeacherName = (TextView) findViewById(R.id.detail_teacherName_tv);
		tvStudentName = (TextView) findViewById(R.id.detail_studentName_tv);
		tvCenter = (TextView) findViewById(R.id.detail_centerName_tv);
		tvDate = (TextView) findViewById(R.id.detail_time_tv);
		rgAttend = (RadioGroup) findViewById(R.id.attend_rg);
		etWork = (EditText) findViewById(R.id.work_et);
		etEvaluate = (EditText) findViewById(R.id.evaluate_et);
		llBaseAttend = (LinearLayout) findViewById(R.id.baseinfo_attend_ll);
		llFinishAttend = (LinearLayout) findViewById(R.id.course_finish_ll);
		tvAttend = (TextView) findViewById(R.id.attend_tv);
		llAttendGroup = (LinearLayout) findViewById(R.id.attend_group_ll);
		tvFinish = (TextView) findViewById(R.id.isfinish_tv);
		ivHandle = (ImageView) findViewById(R.id.course_arrow_iv);
		mSlidingDrawer = (SlidingDrawer) findViewById(R.id.course_detail_sd);
		llHandFeedback = (LinearLayout) findViewById(R.id.hand_feedback_ll);
		btnReward = (Button) findViewById(R.id.reward_btn);
		tvCancel = (TextView) findViewById(R.id.right_tv);
		llRemark = (LinearLayout) findViewById(R.id.remark_ll);
		tvRemark = (TextView) findViewById(R.id.remark_tv);
		accessoryLayout = (CustomGridView) findViewById(R.id.accessory_layout);
		mScrollView = (ScrollView) findViewById(R.id.scroll);
		bottomView = findViewById(R.id.bottom_view);
		usefulBtn = (ImageView) findViewById(R.id.useful_btn);
		usefulView = (TeacherUsefulView) findViewById(R.id.teacher_useful_layout);
		accessoryHintView = findViewById(R.id.accessory_hint);
		tvCourseType = (TextView) findViewById(R.id.course_type_tv);
		llStudent  = (LinearLayout) findViewById(R.id.student_layout);
		llCourseName  = (LinearLayout) findViewById(R.id.course_name_layout);
		tvRight = (TextView) findViewById(R.id.right_tv);
		
		usefulView.setOnSelectListener(this);
		// Five attachment thumbnails per row.
		accessoryLayout.setColumn(5);//设置一行的个数
		mAccAdapter = new AccessoryAdapter(this);
		accessoryLayout.setAdapter(mAccAdapter);
		
		ivBack.setOnClickListener(this);
		btnReward.setOnClickListener(this);
		usefulBtn.setOnClickListener(this);
		// Tapping either text field, or focus entering or leaving it, closes the common-phrase
		// panel.
		etEvaluate.setOnClickListener(this);
		etEvaluate.setOnFocusChangeListener(this);
		etWork.setOnClickListener(this);
		etWork.setOnFocusChangeListener(this);
		rgAttend.setOnCheckedChangeListener(this);
		
		//抽屉打开事件
		mSlidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				// The handle arrow points down while the drawer is open and up once it closes.
				ivHandle.setBackgroundResource(R.drawable.down_arrow);
			}
		});
		//抽屉关闭事件
		mSlidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				ivHandle.setBackgroundResource(R.drawable.up_arrow);
			}
		});
	}

	/**
	 * 课程详情
	 * 
	 */
	private void setDataInViewCourseDetails(CourseDetails course) {
		// A null course, for example from a failed parse, leaves the layout untouched.
		if (course != null) {
			// Name and number are joined with no separator.
			tvCourse.setText(course.getCourseName() + course.getCourseNum());
			tvCenter.setText(course.getSchool());
			tvCourseType.setText(course.getCourseTypeName());
			tvDate.setText(DateUtils.getDateToString(course.getStartTime(), "yyyy-MM-dd") +" "+ course.getStartAndEndTime());
			
			// The attendance code is mapped to its label through attendMap; a missing or unknown
			// code shows "无".
			String attence = Constant.attendMap.get(course.getAttence());
			tvAttend.setText(TextUtils.isEmpty(attence)?"无":attence);
			tvStudentName.setText(course.getStudentName());
			tvTeacherName.setText(course.getTeacherName());
			
			// Finished courses show read-only feedback with "无" as placeholder text, cancelled
			// ones show the attendance section, and every other status reads "未结课".
			if (CourseStatus.FINISH.equals(course.getStatus())) {
				tvFinish.setText(course.getStatusName());
				llBaseAttend.setVisibility(View.VISIBLE);
				llHandFeedback.setVisibility(View.VISIBLE);
				setEditTextEnable(false);//不可编辑
				etEvaluate.setText(!TextUtils.isEmpty(course.getFeedInfo()) ? course.getFeedInfo() : "无");
				etWork.setText(!TextUtils.isEmpty(course.getHomeWork())?course.getHomeWork():"无");
			}
			else if (CourseStatus.CANCEL.equals(course.getStatus())) {
				tvFinish.setText(course.getStatusName());
				llFinishAttend.setVisibility(View.VISIBLE);
			}
			else{
				tvFinish.setText("未结课");
			}
			
			//角色107和106以外显示备注
			if (user.getRole() != Constant.STUDENT && user.getRole() != Constant.PARENT) {
				llRemark.setVisibility(View.VISIBLE);
				tvRemark.setText(!TextUtils.isEmpty(course.getRemark()) ? course.getRemark() : "无");
			}
			
			//课程结束时间在当前时间之前则显示考勤
			if (DateUtils.isBeforCurrentDate(course.getEndTime())) {
				llFinishAttend.setVisibility(View.VISIBLE);
			}
			//添加附件
			mAccAdapter.setListData(course.getAttachment());
			if (course.getAttachment() == null|| course.getAttachment().size() == 0) {
				accessoryHintView.setVisibility(View.GONE);
				accessoryLayout.setVisibility(View.GONE);
			}
			
			// A teacher gets the editable form for an open course that has already ended. On a
			// finished course the teacher gets a "change" button handled by onClick's right_tv
			// case.
			if (user.getRole() == Constant.TEACHER) {
				if (CourseStatus.OPEN.equals(course.getStatus()) && DateUtils.isBeforCurrentDate(course.getEndTime())) {
					showEditCourse();
				}
				if(CourseStatus.FINISH.equals(course.getStatus())){
					tvRight.setVisibility(View.VISIBLE);
					tvRight.setText(R.string.change);
					tvRight.setOnClickListener(this);
				}
			}
			else if (user.getRole() == Constant.STUDENT) {
				
				//是否可以取消课程
				if (CourseStatus.OPEN.equals(course.getStatus()) && 
						StringUtils.stringToInt(course.getLeftCancelCourseCount()) > 0 && 
						DateUtils.currentDateIsBeforFiveHours(course.getStartTime())) {
					mSlidingDrawer.setVisibility(View.VISIBLE);
					setCancelCourseBtn();
				}
				else if (CourseStatus.FINISH.equals(course.getStatus())) {
					btnReward.setVisibility(View.VISIBLE);
				}
			}
			//>0是一对多课程，不显示的项目
			if (course.getCourseType() > 0) {
				llBaseAttend.setVisibility(View.GONE);
				llAttendGroup.setVisibility(View.GONE);
				llStudent.setVisibility(View.GONE);
				llCourseName.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 显示可编辑的课程数据
	 */
	private void showEditCourse() {
		// Two callers reach this: new feedback, which keeps the back prompt on, and the "change"
		// path, which turns the prompt off again afterwards.
		isShowBackHint = true;
		setFeedbackBtn();
		llBaseAttend.setVisibility(View.GONE);
		llAttendGroup.setVisibility(View.VISIBLE);
		llHandFeedback.setVisibility(View.VISIBLE);
		etWork.setLines(2);
		etWork.setMaxLines(4);
		etEvaluate.setLines(3);
		etEvaluate.setMaxLines(5);
		mAccAdapter.setType(AccessoryAdapter.ADD);
		usefulBtn.setVisibility(View.VISIBLE);
		accessoryHintView.setVisibility(View.VISIBLE);
		accessoryLayout.setVisibility(View.VISIBLE);
		setEditTextEnable(true);
	}

	@Override 
	protected void onResume() {
		super.onResume();
		//刷新常用语
		usefulView.readData();
	}

	/**
	 * 取消课程提交
	 */
	OnClickListener cancelCourseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed before the request; success is handled under CANCEL_COURSE.
			cancelPop.dismiss();
			RequestUtils.request(WebServiceClient.cancleCourseToServer(course.getArrangeCourseId()), CANCEL_COURSE, CourseDetailsActivity.this);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result from either picker is ignored.
		if(resultCode == RESULT_CANCELED)
		    return;	
		switch (requestCode) {
		// 调用系统拍照
		case 5001:
				// 5001 is the camera result: the photo path comes from the static
				// ImageUtils.imageUriFromCamera rather than from the result intent.
				if (ImageUtils.imageUriFromCamera != null) {
					String filePath = ImageUtils.getPath(this,ImageUtils.imageUriFromCamera);
					mAccAdapter.addData(filePath);
				}
			break;
		// 直接从相册获取
		case 5002:
				// 5002 is the gallery result and is handled only when the intent carries a data
				// Uri.
				if (data != null && data.getData() != null ) {
					Uri imgUri = data.getData();
					String filePath = "";
					if (imgUri == null) {
			            Bundle bundle = data.getExtras();
			            String mPhoto = String.valueOf(bundle.getParcelable("data"));
			            if (mPhoto == null) {
							filePath = bundle.getString("filePath");
						}
			        }else{
			        	filePath = ImageUtils.getPath(this,imgUri);
			        }

					mAccAdapter.addData(filePath);
				}
			break;
		default:
			break;
		}
		
	}

	// 取消反馈提示
	public void showCancelFeedbackDialog() {
		// "是" closes the screen and discards the input; "否" only closes the dialog.
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否放弃反馈？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CourseDetailsActivity.this.finish();
					}
				}).setNegativeButton("否", null).show();
	}

	/**
	 * 设置EditText是否可编辑
	 */
	private void setEditTextEnable(boolean isEnable ){
		etEvaluate.setEnabled(isEnable);
		etWork.setEnabled(isEnable);
		
	}
	/**
	 * 提交反馈
	 */
	private void setFeedbackBtn(){
		// The listener reads both fields at click time. A type-0 course whose attendance is not
		// TRUANT needs both fields non-blank after trim: for example LATE with homework "  " gives
		// the toast, while TRUANT with both fields empty goes on to upload.
		btnCommit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				work = etWork.getText().toString();
				content = etEvaluate.getText().toString();
				//课程非一对多时
				if (course.getCourseType() == 0 && 
						!Constant.TRUANT.equals(attend) && 
						(TextUtils.isEmpty(work.trim()) || TextUtils.isEmpty(content.trim()))) {
					ToastUtils.show(CourseDetailsActivity.this, "作业单或老师评价不能为空！");
				}else{
					uploadAccessory();
				}
			}
		});
			btnCommit.setImageResource(R.drawable.btn_commit);
			btnCommit.setVisibility(View.VISIBLE);
	}

	/**
	 * 上传老师评价反馈的附件，生成文件保存地址
	 */
	private void uploadAccessory() {
		// When attachments exist and uploadFiles returns null, feedback is sent at once with the
		// adapter list as it is. Otherwise the upload runs first and feedback continues in
		// onSuccess under UPLOAD_ACCESSORY. With no attachments, null is sent as the file list.
		if (mAccAdapter.getListData().size() > 0) {
			WebServiceRequestor requestor = WebServiceClient.uploadFiles(user.getUserId(), mAccAdapter.getListData());
			if (requestor == null) {
				RequestUtils.request(WebServiceClient.commitFeedback4Teacher(user.getUserId(),course.getStudentId(),
						course.getArrangeCourseId(), attend,work,content,mAccAdapter.getListData()), FEEDBACK,CourseDetailsActivity.this);
			} else {
				RequestUtils.upload(requestor, UPLOAD_ACCESSORY, CourseDetailsActivity.this);
			}
		} else {
			RequestUtils.request(WebServiceClient.commitFeedback4Teacher(user.getUserId(),course.getStudentId(),
					course.getArrangeCourseId(), attend,work,content,null), FEEDBACK,CourseDetailsActivity.this);
		}
	}
	/**
	 * 学生取消课程*/
	private void setCancelCourseBtn(){
		tvCancel.setVisibility(View.VISIBLE);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The popup is given the remaining cancellation count, and its confirm button
					// runs cancelCourseListener.
					cancelPop = new CourseCancelPopupWindow(CourseDetailsActivity.this,StringUtils.stringToInt(course.getLeftCancelCourseCount()));
					cancelPop.setOnSureClickListener(cancelCourseListener);
					cancelPop.show(getWindow().getDecorView());
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv:
			goBack();
			break;
		// Only the teacher branch points this view at the activity. The saved attendance is
		// checked after showEditCourse; that check fires onCheckedChanged and sets
		// isCheckedChange. The back prompt is cleared last, overriding the value showEditCourse
		// set.
		case R.id.right_tv:
			showEditCourse();
			setAttendChecked(course);
			// setFeedbackBtn already ran inside showEditCourse; this call replaces the listener
			// with an equivalent one.
			setFeedbackBtn();
			tvRight.setVisibility(View.GONE);
			isShowBackHint = false;
			break;
		case R.id.work_et:
		case R.id.evaluate_et:
			closeUseful();
			break;
		case R.id.useful_btn://常用语
			// An empty phrase list opens the phrase manager; otherwise the panel opens in place.
			if (usefulView.isEmpty()) {
				Intent intent = new Intent(this, UsefulDetailsActivity.class);
				startActivity(intent);
			}
			else {
				openUseful();
			}
			break;
		case R.id.reward_btn:
			RewardPopupWindow popup = new RewardPopupWindow(this,course);
			popup.show(getWindow().getDecorView());
			break;

		default:
			break;
		}
	}
	
	
	
	@Override
	public void onBackPressed() {
		// Back closes an open phrase panel before it ever leaves the screen.
		if (usefulView.getVisibility() == View.VISIBLE) {//常用语面板打开时先关闭常用语面板
			closeUseful();
		}
		else {
			goBack();
		}
	}

	private void goBack() {
		work = etWork.getText().toString();
		content = etEvaluate.getText().toString();
		
		// The prompt appears only in new-feedback mode and only if there is untrimmed text, even
		// spaces, or any attendance change.
		if (isShowBackHint && 
				(!TextUtils.isEmpty(work) || !TextUtils.isEmpty(content) || isCheckedChange)) {
			
			showCancelFeedbackDialog();
		}else{
			finish();
		}
	}

	/**考勤选择监听*/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This is set before the switch, so even an unmatched id counts as a change.
		isCheckedChange = true;
		switch (checkedId) {
		case R.id.attend_rb:
			attend = Constant.ATTENDANCE;
			break;
		case R.id.late_rb:
			attend = Constant.LATE;
			break;
		// 早退
		case R.id.early_rb:
			attend = Constant.EARLY;
			break;
		// 旷课
		case R.id.truant_rb:
			attend = Constant.TRUANT;
			break;

		default:
			break;
		}
	}
	
	private void setAttendChecked(CourseDetails course) {
		if (course != null) {
			// attend takes the stored code even if no branch matches; in that case no radio button
			// gets checked and the stored code is kept.
			attend = course.getAttence();
			if (Constant.ATTENDANCE.equals(attend)) {//出勤
				rgAttend.check(R.id.attend_rb);
			}else if (Constant.LATE.equals(attend)) {//迟到
				rgAttend.check(R.id.late_rb);
			}else if (Constant.EARLY.equals(attend)) {//早退
				rgAttend.check(R.id.early_rb);
			}else if (Constant.TRUANT.equals(attend)) {//旷课
				rgAttend.check(R.id.truant_rb);
			}
			
		}
	}
	
	@Override
	public void onSuccess(int requestCode, ResultMessage msg) {
		super.onSuccess(requestCode, msg);
		switch (requestCode) {
		// 读取课程详情
		case GET_COURSE_DETAILS:
			// A null parse result is ignored by setDataInViewCourseDetails.
			course = JsonParse.parseObject(msg, CourseDetails.class);
			setDataInViewCourseDetails(course);
			break;
		/* 取消课程 */
		case CANCEL_COURSE:
			ToastUtils.show(this,"取消成功！");
			// Broadcasts the cancelled arrangeId so listening screens can react, then closes.
			Intent intent = new Intent(Constant.CANCEL_COURSE);
			intent.putExtra("arrangeId", course.getArrangeCourseId());
			sendBroadcast(intent);
			finish();
			break;
		/* 老师反馈 */
		case FEEDBACK:
			Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
			// The refresh broadcast is sent before the screen finishes.
			sendRefreshFeedback();
			CourseDetailsActivity.this.finish();
			break;
		// 上传反馈图片，得到图片在服务器的存储地址后，调用反馈接口
		case UPLOAD_ACCESSORY:
			LogUtils.e("----- UPLOAD_ACCESSORY------");
			// The server returns the stored URLs of the files just uploaded.
			List<String> imageUrls = JsonParse.parseObject(msg,new TypeToken<List<String>>() {}.getType());
			
			// Appends the adapter entries that FileUtils.isNetFile accepts. For example, an
			// adapter holding local a.jpg and an existing URL u, with upload result [s1], ends as
			// [s1, u].
			addNetFilePathToList(imageUrls,mAccAdapter.getListData());
			
			// When the parsed list is null or empty, no feedback request is sent.
			if (imageUrls != null && imageUrls.size() > 0) {
				LogUtils.e("----- feedback------");
				RequestUtils.request(WebServiceClient.commitFeedback4Teacher(user.getUserId(), course.getStudentId(), 
						course.getArrangeCourseId(), attend,	work,content,imageUrls),
						FEEDBACK,CourseDetailsActivity.this);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 将网络路径存入到列表中。
	 */
	private List<String> addNetFilePathToList(List<String> imgs, List<String> locaList){
		// Mutates imgs in place; if either list is null, the result is null.
		if (imgs != null && locaList != null) {
			for (String path : locaList) {
				if (FileUtils.isNetFile(path)) {
					imgs.add(path);
				}
			}
		}
		else {
			imgs = null;
		}
		return imgs;
	}
	
	private void sendRefreshFeedback(){
		
		// Builds a summary of the submitted course and sends it as the "bean" extra of the
		// feedback-list refresh broadcast.
		StudentWaitFeedBack stu = new StudentWaitFeedBack();
		stu.setStudentId(course.getStudentId());
		stu.setCourseId(course.getCourseId());
		stu.setStuCnName(course.getStuCnName());
		stu.setStuEnName(course.getStuEnName());
		stu.setCourseName(course.getCourseName());
		stu.setCourseNum(course.getCourseNum());
		stu.setArrangeCourseId(course.getArrangeCourseId());
		
		Intent intent = new Intent(Constant.REFRESH_TEACHER_FEEDBACKLIST);
		intent.putExtra("bean", stu);
		sendBroadcast(intent);
	}

	@Override
	public void onFail(int requestCode, ResultMessage msg) {
		super.onFail(requestCode, msg);
		// Only the upload and feedback codes get a toast here; other failures are left to the
		// superclass.
		if (requestCode == UPLOAD_ACCESSORY ) {
			ToastUtils.show(this, "附件上传失败");
		}
		else if(requestCode == FEEDBACK){
			ToastUtils.show(this, "反馈失败");
		}
	}

	@Override
	public void onSelect(String content) {
		// The chosen phrase is appended to the end of the evaluation text, not at the cursor.
		etEvaluate.append(content);
		closeUseful();
	}

	@Override
	public void onKeyboardCilck() {
		closeUseful();
		etEvaluate.requestFocus();
		//显示软键盘
		InputMethodManager inputManager = (InputMethodManager) etEvaluate.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(etEvaluate, 0);
	}
	
	private void closeUseful(){
		bottomView.setVisibility(View.GONE);
		usefulView.setVisibility(View.GONE);
	}
	
	/** 打开常用语 */
	private void openUseful(){
		bottomView.setVisibility(View.VISIBLE);
		usefulView.setVisibility(View.VISIBLE);
		
		// Records the evaluation field's bottom edge in screen coordinates before the panel
		// changes the layout.
		final Rect rect = new Rect();
		etEvaluate.getGlobalVisibleRect(rect);
		final int bottom = rect.bottom;
		// Posted so the panel has been measured once it is visible. The offset is panel height
		// minus the space below the field. Example: screen 1920, bottom 1500, panel 600 gives 600
		// − 420 = 180 px of scroll; a bottom of 1000 gives a negative value, clamped to 0.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				
				usefulHeight = usefulView.getHeight();
				int offset = usefulHeight - (Constant.screenHeight - bottom);
				if (offset < 0) {
					offset = 0;
				}
				mScrollView.scrollBy(0, offset );
			}
		});
		
		// Hides the keyboard so the panel takes its place.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etEvaluate.getWindowToken(), 0); //强制隐藏键盘
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs on every focus change, whether the view gains or loses focus.
		closeUseful();
	}

}

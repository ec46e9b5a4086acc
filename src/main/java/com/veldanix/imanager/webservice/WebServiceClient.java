/*
 * Static gateway from the app to a remote web service. Each method creates a fresh
 * WebServiceRequestor, calls init with an operation name and a group name, adds keyed parameters
 * and optional paging, then either sends it or hands it back unsent. Methods ending in
 * requstForMessage or post return the reply as a ResultMessage without reading it. Methods ending
 * in requst parse the raw JSON text themselves: they check "Code" against 1000 or Constant.SUCCESS
 * and copy "Data" into model beans. When the reply is null or unsuccessful they return an empty
 * list, an empty string or a default bean. Methods returning a WebServiceRequestor leave sending
 * and parsing to the caller, and the only shared state is the static DataConvert and the area list
 * that getAreaList caches in CacheUtils.
 */
package com.veldanix.imanager.webservice;

import android.text.TextUtils;
import android.util.Log;

import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.CityBean;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.manager.ComplainDetailBean;
import com.veldanix.imanager.model.sa.DemandTime;
import com.veldanix.imanager.model.sa.FeedbackType;
import com.veldanix.imanager.model.student.CourseBean;
import com.veldanix.imanager.model.student.ExamCountDownBean;
import com.veldanix.imanager.model.student.ExamResultBean;
import com.veldanix.imanager.model.student.FeedbackBean;
import com.veldanix.imanager.model.student.SubjectBean;
import com.veldanix.imanager.model.student.TeacherBean;
import com.veldanix.imanager.util.CacheUtils;
import com.veldanix.imanager.util.DataConvert;
import com.veldanix.imanager.util.FileUtils;
import com.veldanix.imanager.util.ImageUtils;
import com.veldanix.imanager.util.PinYinUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端与WebService交互需核心类
 */
public class WebServiceClient {
	/**
	 * Shared converter that getAchieveList uses to parse "yyyy-MM-dd HH:mm" strings and rewrite
	 * them as "yyyy-MM-dd". getRecentCourseList creates its own local instance instead, so
	 * changing this field does not affect course parsing.
	 */
	static DataConvert convert=new DataConvert();
	/**
	 * A new requestor per call means parameters, paging and the operation name set by one method
	 * never carry over into another method's request. Builders handed back to callers are likewise
	 * independent of each other.
	 */
	private static WebServiceRequestor getWebServiceRequestor() {
		return new WebServiceRequestor();
	}

	/**
	 * Sends the credentials at once and returns the reply wrapped as a ResultMessage. The keys
	 * here are capitalized ("UserName", "Pwd") unlike most other methods, and each key spelling in
	 * this class is kept exactly as written.
	 */
	public static ResultMessage login(String username, String pwd) {
		return getWebServiceRequestor()
				.init("login", "user")
				.addParams("UserName", username).addParams("Pwd", pwd)
				.requstForMessage();
	}
	/**
	 * A password change needs the current password alongside the new one. The mobile-code path
	 * through authCode and resetPassword is the alternative that does not.
	 */
	public static ResultMessage changePassword(String userid, String oldpwd,String newpwd) {
		return getWebServiceRequestor()
				.init("ModifyPwdByOldPwd", "user")
				.addParams("userid", userid).addParams("oldpwd", oldpwd).addParams("newpwd", newpwd)
				.requstForMessage();
	}
	/**
	 * No user data goes out; ClientType is always the fixed string "0".
	 */
	public static ResultMessage getAppVersoin(){
		return getWebServiceRequestor()
				.init("getversoin", "System").addParams("ClientType", "0")
				.requstForMessage();
	}
	public static ResultMessage getADSInfo(){
		return getWebServiceRequestor()
				.init("getAdvert", "System")
				.requstForMessage();
	}
	/**
	 * Uses lowercase "userid", whereas login uses "UserName"; the reply comes back unparsed as a
	 * ResultMessage.
	 */
	public static ResultMessage getThirdLogin(String userId) {
		return getWebServiceRequestor()
				.init("getbindtype", "user").addParams("userid", userId)
				.requstForMessage();
	}

	/**
	 * Sends at once with requst and parses the raw text itself, so the return is never null. A
	 * null reply, a Code other than 1000 or a JSONException before the loop all give an empty
	 * list.
	 */
	public static List<TeacherBean> getStudentTeacherList(String stuId,
			int currPage, int pageLimte) {

		String result = getWebServiceRequestor()
				.init("getstumyteacher", "Student")
				.setPage(currPage, pageLimte).addParams("stuid", stuId)
				.requst();
		List<TeacherBean> list = new ArrayList<TeacherBean>();
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// getInt throws JSONException when "Code" is missing or not numeric. That lands in
				// the catch below, and the still-empty list is returned.
				int code = jsonObject.getInt("Code");
				if (code == 1000) {// 获取数据成功
					JSONArray jsonArray = jsonObject.getJSONArray("Data");
					Log.v("jsonArray", jsonArray.toString());
					int length = jsonArray.length();
					if (length > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							TeacherBean bean = new TeacherBean();
							// Each element is read by position and copied field by field. Any
							// missing key throws mid-loop, and the teachers already added are
							// still returned.
							JSONObject jsonObject2 = (JSONObject) jsonArray
									.get(i);
							bean.setId(jsonObject2.getString("TeacherId"));
							bean.setcName(jsonObject2.getString("CnName"));
							bean.seteName(jsonObject2.getString("EnName"));
							bean.setCourseId(jsonObject2.getString("CourseId"));
							bean.setIcon(jsonObject2.getString("Photo"));
							bean.setCourseName(jsonObject2
									.getString("CourseName"));
							// "FinishHours" is stored as the left course count and "TotalHours" as
							// the total. Both stay strings, and no arithmetic is done here.
							bean.setLeftCourseNum(jsonObject2
									.getString("FinishHours"));
							bean.setTotalCourseNum(jsonObject2
									.getString("TotalHours"));
							bean.setNum(jsonObject2.getString("McoinCount"));
							// Teacher beans are tagged with type 0, while getRecentCourseList tags
							// its course beans with type 1.
							bean.setType(0);
							list.add(bean);
						}						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Requests the student's courses, sending count as a decimal string, and turns each entry into
	 * a CourseBean with a date-only day and an "HH:mm-HH:mm" section. A null reply or failed Code
	 * gives an empty list; a mid-loop exception gives a partly filled one.
	 */
	public static List<CourseBean> getRecentCourseList(String stuId, int count) {

		String result = getWebServiceRequestor()
				.init("getrecentfourcoursetable", "Student")
				.addParams("stuid", stuId).addParams("count", String.valueOf(count))
				.requst();
		List<CourseBean> list = new ArrayList<CourseBean>();
		DataConvert convert=new DataConvert();
		if (result != null) {
			try {
				Log.v("courseList", result);
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("Code");
				if (code == 1000) {// 获取数据成功
					JSONArray jsonArray = jsonObject.getJSONArray("Data");
					Log.v("jsonArray", jsonArray.toString());
					int length = jsonArray.length();
					if (length > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							CourseBean bean = new CourseBean();
							JSONObject jsonObject2 = (JSONObject) jsonArray
									.get(i);
							// The raw StartTime, EndTime and CourseDate strings are stored
							// unchanged before any reformatting, so the bean keeps both the
							// original and the derived forms.
							String startTime=jsonObject2.getString("StartTime");
							String endTime=jsonObject2.getString("EndTime");
							String time = jsonObject2
									.getString("CourseDate");
							bean.setCourseDate(time);
							bean.setStartTime(startTime);
							bean.setEndTime(endTime);
							// CourseDate is parsed as "yyyy-MM-dd HH:mm" and written back as
							// "yyyy-MM-dd", dropping the clock time. The result later goes to
							// setTime.
							Date timeDate=convert.StrToDate(time,"yyyy-MM-dd HH:mm");
							String strTime=convert.DateToStr(timeDate,"yyyy-MM-dd");
							
							Date startTimeDate=convert.StrToDate(startTime,"yyyy-MM-dd HH:mm");
							Date endTimeDate=convert.StrToDate(endTime,"yyyy-MM-dd HH:mm");
							// Only hour and minute are taken from the start and end times; their
							// date parts play no role in the section string.
							int startHours=startTimeDate.getHours();
							int startMins=startTimeDate.getMinutes();
							int endHours=endTimeDate.getHours();
							int endMins=endTimeDate.getMinutes();							
							// Values below 10 get a leading "0" by string concatenation, so the
							// ternary mixes an int and a String that both become text. A start of
							// 9:05 gives "09:05", and an end of 10:30 gives "10:30".
							String strStartTime=(startHours>=10?startHours:"0"+startHours)+":"+(startMins>=10?startMins:"0"+startMins);
							String strEndTime=(endHours>=10?endHours:"0"+endHours)+":"+(endMins>=10?endMins:"0"+endMins);
							
							bean.setId(jsonObject2
									.getString("ArrangeCourseId"));
							bean.setCourseId(jsonObject2.getString("CourseId"));
							// Course names are trimmed, like subject names in getAchieveList, so
							// surrounding whitespace from the reply never reaches the bean.
							bean.setCourseName(jsonObject2.getString("CourseName").trim());
							bean.setCourseNum(jsonObject2
									.getString("TheCourseNum"));
							bean.setIsEnded(jsonObject2.getString("IsFinish"));
							bean.setTime(strTime);
							
							bean.setCenterName(jsonObject2.getString("SchoolName"));
							bean.setTeacherCName(jsonObject2.getString("TeacherCnName"));
							bean.setTeacherEName(jsonObject2.getString("TeacherEnName"));
							// With the example above, the section becomes "09:05-10:30".
							bean.setSection(strStartTime+"-"+strEndTime);
							bean.setType(1);
							list.add(bean);
						}						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Coin records come back unparsed in a ResultMessage, paged by currPage and pageLimte.
	 */
	public static ResultMessage getMyCoins(String stuId, int currPage,
			int pageLimte) {
		return getWebServiceRequestor()
				.init("getstumbrecord", "Student").setPage(currPage, pageLimte)
				.addParams("stuid", stuId).requstForMessage();
	}

	/**
	 * Data is read as a JSON array of plain strings, each trimmed and added in order. An empty
	 * array, a null reply or any other Code yields an empty list.
	 */
	public static List<String> getSubjectList(String stuId) {
		String result = getWebServiceRequestor()
				.init("getstucourses", "Student").addParams("stuid", stuId)
				.requst();
		List<String> list = new ArrayList<String>();
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("Code");
				if (code == 1000) {// 获取数据成功
					JSONArray jsonArray = jsonObject.getJSONArray("Data");
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(jsonArray.getString(i).trim());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * The subject name and date range are passed as given under subjectname, begtime and endtime.
	 * Nothing here checks that the start precedes the end.
	 */
	public static ResultMessage getStudentEndCourseList(String stuId,
			String subjectname, String startDate, String endDate, int currPage,
			int pageLimte) {
		return getWebServiceRequestor()
				.init("getfinishcoursehours", "Student")
				.addParams("stuid", stuId).addParams("subjectname", subjectname)
				.addParams("begtime", startDate).addParams("endtime", endDate)
				.setPage(currPage, pageLimte).requstForMessage();
	}

	/**
	 * Paging is fixed at page 1 with 20 rows, so only stuid and lastId vary between calls.
	 */
	public static ResultMessage getStudentFeedbackList4SA(String stuId,
			String lastId) {
		return getWebServiceRequestor().init("getsafeedback", "Student")
				.addParams("stuid", stuId).addParams("lastId", lastId)
				.setPage(1, 20).requstForMessage();
	}

	public static ResultMessage getSaInfo4StudentId(String stuId) {
		return getWebServiceRequestor().init("getsainfobystuid", "Student")
				.addParams("stuid", stuId).requstForMessage();
	}

	/**
	 * Sends the student's message immediately; the reply is returned unparsed.
	 */
	public static ResultMessage sendStudentFeedbackToSA(String stuId,
			String content) {
		return getWebServiceRequestor().init("addstufeedbacktosa", "Student")
				.addParams("stuid", stuId).addParams("content", content)
				.requstForMessage();
	}
	/**
	 * Sends the suggestion immediately and returns the Data string only when the string "Code"
	 * equals Constant.SUCCESS. A null reply, any other code or a JSONException all return "".
	 * sendFamilySuggest builds the same request but leaves sending to its caller.
	 */
	public static String suggesstToSystem(String familyId, String content) {
		String result = getWebServiceRequestor()
				.init("addsuggest", "families")
				.addParams("familyId", familyId).addParams("content", content).requst();
		String state = "";
		if (result != null) {
			try {
				JSONObject jobj = new JSONObject(result);
				// Code is read with getString here, unlike the int comparison against 1000 in the
				// list parsers, so this check depends on Constant.SUCCESS holding the matching
				// text.
				if (Constant.SUCCESS.equals(jobj
						.getString("Code"))) {// 获取数据成功
					state = jobj.getString("Data");
                      
				} else {

					state = "";
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return state;
	}

	/**
	 * Uses the same fixed paging as getStudentFeedbackList4SA, page 1 with 20 rows, keyed by
	 * familyid instead of stuid.
	 */
	public static ResultMessage getFamilyFeedbackList4SA(String familyId,
			String lastId) {
		return getWebServiceRequestor()
				.init("getfamilysafeedback", "families")
				.addParams("familyid", familyId).addParams("lastId", lastId).setPage(1, 20)
				.requstForMessage();
	}

	/**
	 * Unlike the student version, the family message names the receiving SA explicitly through
	 * said.
	 */
	public static ResultMessage familySendFeedbackToSA(String familyId,
			String saId, String content) {
		return getWebServiceRequestor().init("addfamilyfeedbacktosa",
				"families").addParams("familyid", familyId)
				.addParams("said", saId).addParams("content", content)
				.requstForMessage();
	}

	/**
	 * Replies for one complainid are paged by currPage and pageLimte.
	 */
	public static ResultMessage getReplyList(String complainId, int currPage,
			int pageLimte) {
		return getWebServiceRequestor().init("getstucomplainreply", "Student")
				.setPage(currPage, pageLimte)
				.addParams("complainid", complainId).requstForMessage();
	}

	/**
	 * 
	 * @Description: 确认全部回复 到服务器 并修改当前状态为已处理
	 * @Parameters: @param complainId 投诉ID
	 * @Return: ResultMessage
	 */
	public static ResultMessage commitComplainToServer(String complainId) {
		return getWebServiceRequestor()
				.init("updatecomplainstatus", "Student")
				.addParams("complainid", complainId).requstForMessage();
	}

	/**
	 * Follows the same send-then-parse pattern as suggesstToSystem: the Data string on success,
	 * otherwise "", never null.
	 */
	public static String addComplainToServer(String stuId, String content) {
		String result = getWebServiceRequestor()
				.init("addstucomplain", "Student").addParams("stuid", stuId)
				.addParams("content", content).requst();
		String state = "";
		if (result != null) {
			try {
				JSONObject jobj = new JSONObject(result);
				if (Constant.SUCCESS.equals(jobj
						.getString("Code"))) {// 获取数据成功
					state = jobj.getString("Data");


				} else {

					state = "";
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return state;
	}

	/**
	 * One of three entry points to getstuexamtimewarm. This one returns the raw ResultMessage,
	 * getExamCountList parses into beans, and the single-argument overload returns an unsent
	 * requestor fixed at page 1 with 200 rows.
	 */
	public static ResultMessage getStudentExamCountList(String stuId,
			int pageIndex, int pageSize) {
		return getWebServiceRequestor()
				.init("getstuexamtimewarm", "Student")
				.addParams("stuid", stuId).setPage(pageIndex, pageSize)
				.requstForMessage();
	}

	/**
	 * Builds ExamCountDownBeans from Id, Subject, ExamDateTime and ExamAddress. The exam time
	 * stays as the raw string, unlike the reformatted dates in getRecentCourseList.
	 */
	public static List<ExamCountDownBean> getExamCountList(String stuId,
			int currPage, int pageLimte) {
		String result = getWebServiceRequestor()
				.init("getstuexamtimewarm", "Student")
				.addParams("stuid", stuId).setPage(currPage, pageLimte)
				.requst();
		List<ExamCountDownBean> list = new ArrayList<ExamCountDownBean>();
		if (result != null) {
			try {
				JSONObject jobj = new JSONObject(result);
				String code = jobj.getString("Code");
				if (Constant.SUCCESS.equals(code)) {// 获取数据成功
					JSONArray jsonArray = jobj.getJSONArray("Data");
					int length = jsonArray.length();
					if (length > 0) {
						// The loop uses the cached length. getJSONObject throws JSONException for
						// a non-object element, which stops parsing and returns the beans
						// collected so far.
						for (int i = 0; i < length; i++) {
							ExamCountDownBean bean = new ExamCountDownBean();
							JSONObject jsonObject = jsonArray
									.getJSONObject(i);
							bean.setId(jsonObject.getString("Id"));
							bean.setName(jsonObject.getString("Subject"));
							bean.setExamTime(jsonObject
									.getString("ExamDateTime"));
							bean.setExamAddress(jsonObject
									.getString("ExamAddress"));
							list.add(bean);
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;

	}

	/**
	 * The coin amount travels as the caller's string under mbcount; nothing here checks that it is
	 * numeric or positive.
	 */
	public static ResultMessage rewardToTeacher(String stuId, String teacherId,
			String courseId, String arrangeId, String count) {
		return getWebServiceRequestor().init("sendmbtotea", "Student")
				.addParams("stuid", stuId).addParams("teaid", teacherId)
				.addParams("courseid", courseId)
				.addParams("arrangecourseid", arrangeId)
				.addParams("mbcount", count).requstForMessage();
	}

	/**
	 * Add, delete and update below address the same exam entries. Add sends no id, delete sends
	 * only the id, and update sends the id with every field again.
	 */
	public static ResultMessage addExamCountToServer(String stuId,
			String subject, String time, String address) {
		return getWebServiceRequestor()
				.init("addstuexamtimewarm", "Student")
				.addParams("stuid", stuId).addParams("subject", subject)
				.addParams("examtime", time).addParams("examaddress", address)
				.requstForMessage();
	}

	public static ResultMessage deleteExamCountToServer(String id) {

		return getWebServiceRequestor()
				.init("deletestuexamtimewarm", "Student")
				.addParams("id", id).requstForMessage();
	}

	/**
	 * All fields are resent, so a caller changing one field must pass the unchanged values too.
	 */
	public static ResultMessage updateExamCountToServer(String id,
			String stuId, String subject, String time, String address) {
		return getWebServiceRequestor()
				.init("updatestuexamtimewarm", "Student")
				.addParams("id", id).addParams("stuid", stuId)
				.addParams("subject", subject).addParams("examtime", time)
				.addParams("examaddress", address).requstForMessage();
	}

	/**
	 * Logs in by third-party account id alone, the same value that bindThirdByUser and
	 * sendAuthCode send as accountid.
	 */
	public static ResultMessage thirdLogin(String thirdUserId) {
		return getWebServiceRequestor().init("loginbythird", "user")
				.addParams("accountid", thirdUserId).requstForMessage();
	}

	/**
	 * The stype value is passed through unchanged and is also a key in authCode and resetPassword,
	 * so the same mobile and stype pair appears in each of those calls.
	 */
	public static ResultMessage sendPhoneNum(String mobile, String stype) {

		return getWebServiceRequestor().init("getvalidatecode", "user")
				.addParams("mobile", mobile).addParams("stype", stype)
				.requstForMessage();
	}

	/**
	 * Binds an existing user by userid, while sendAuthCode binds by mobile number plus code. Both
	 * send pic, nickname, thirdtype and accountid in the same shape.
	 */
	public static ResultMessage bindThirdByUser(String userId, String pic,
			String nickname, String thirdType, String thirdUserId) {

		return getWebServiceRequestor().init("thridbindbyuser", "user")
				.addParams("userid", userId)
				.addParams("pic", pic)
				.addParams("nickname", nickname)
				.addParams("thirdtype", thirdType)
				.addParams("accountid", thirdUserId)
				.requstForMessage();
	}

	public static ResultMessage sendAuthCode(String mobile, String code,
			String pic, String nickname, String thirdtype, String thirdUserId) {
		return getWebServiceRequestor().init("sendvalidatecodeandBind", "user")
				.addParams("mobile", mobile).addParams("code", code)
				.addParams("pic", pic).addParams("nickname", nickname)
				.addParams("thirdtype", thirdtype)
				.addParams("accountid", thirdUserId).requstForMessage();
	}
	/**
	 * Dispatches on null only. A null text lists all of the teacher's students, while any non-null
	 * text, even "", goes to the search call as searchcontent.
	 */
	public static ResultMessage getMyStudent4Teacher(String teacherId, String text, int pageIndex, int pageSize){
		if(text==null){
			return getMyStudent4UserId(teacherId,pageIndex,pageSize);
		}else{
			return getMyStudent4Text(teacherId,text,pageIndex,pageSize);
		}
	}
	public static ResultMessage getMyStudent4Text(String teacherId,
			String text, int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getteamystudentsearch", "teacher")
				.setPage(pageIndex, pageSize)
				.addParams("teaid", teacherId).addParams("searchcontent", text).requstForMessage();
	}

	public static ResultMessage getMyStudent4UserId(String teacherId,
			int pageIndex, int pageSize) {
		// Group and key capitalization here ("Teacher", "teaId") differ from getMyStudent4Text
		// ("teacher", "teaid"); each method keeps its own spelling.
		return getWebServiceRequestor().init("getteamystudent", "Teacher")
				.setPage(pageIndex, pageSize)
				.addParams("teaId", teacherId).requstForMessage();
	}
	//得到老师的 魔幻币的排名
	public static ResultMessage getTeacherRanking(String teacherId,
			int pageIndex, int pageSize){
		// The ranking is paged like the student lists and keyed by teaid only.
		return getWebServiceRequestor().init("getteachermbhero", "teacher")
				.setPage(pageIndex, pageSize)
				.addParams("teaid", teacherId).requstForMessage();
	}

	/**
	 * tip is passed through as given, alongside teaid and the paging values.
	 */
	public static ResultMessage getMyFeedback(String teacherId, String tip,
			int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getteafeedbacklist", "teacher")
				.addParams("teaid", teacherId).addParams("tip", tip)
				.setPage(pageIndex, pageSize).requstForMessage();
	}

	/**
	 * Parses exam results, each with a nested "list" array of subject scores. Failures are handled
	 * as in the other list parsers, returning an empty or partly filled list.
	 */
	public static List<ExamResultBean> getAchieveList(String stuId,
			int currPage, int pageLimte) {
		String result = getWebServiceRequestor()
				.init("getstuscore", "Student").addParams("stuid", stuId)
				.setPage(currPage, pageLimte).requst();
		List<ExamResultBean> list = new ArrayList<ExamResultBean>();
		if (result != null) {
			try {
				Log.v("exam result", result);
				JSONObject jobj = new JSONObject(result);
				if (Constant.SUCCESS.equals(jobj
						.getString("Code"))) {// 获取数据成功
					JSONArray jsonArray = jobj.getJSONArray("Data");

					int length = jsonArray.length();
					if (length > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray
									.getJSONObject(i);
							ExamResultBean bean = new ExamResultBean();
							String examTime = jsonObject
									.getString("ExamTime");
							// ExamTime is parsed as "yyyy-MM-dd HH:mm", and only its "yyyy-MM-dd"
							// form is stored on the bean.
							Date timeDate=convert.StrToDate(examTime,"yyyy-MM-dd HH:mm");
							String strTime=convert.DateToStr(timeDate,"yyyy-MM-dd");
							bean.setId(jsonObject.getString("TitleId"));
							bean.setExamType(jsonObject
									.getString("ExamType"));
							bean.setCourseName(jsonObject
									.getString("CategoryName"));
							bean.setExamTime(strTime);
							bean.setScore(jsonObject
									.getString("TotalScore"));
							// Every result must carry a "list" array, even an empty one. A missing
							// key throws and ends parsing with the results added so far.
							JSONArray jsonArray2 = jsonObject
									.getJSONArray("list");
							List<SubjectBean> subjectList = new ArrayList<SubjectBean>();
							int length2 = jsonArray2.length();
							if (length2 > 0) {
								for (int j = 0; j < jsonArray2.length(); j++) {
									JSONObject jsonObject1 = jsonArray2
											.getJSONObject(j);
									SubjectBean subjectBean = new SubjectBean();
									// Subject names are trimmed, while scores are stored as the
									// raw ExamScore strings.
									subjectBean
											.setName(jsonObject1
													.getString(
															"SubjectName").trim());
									subjectBean
											.setGrade(jsonObject1
													.getString("ExamScore"));
									subjectList
											.add(subjectBean);
								}
							}

							bean.setSubjectList(subjectList);
							list.add(bean);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	// 得到学生某月的出勤信息
	public static ResultMessage getMonthAttend(String stuId, String date) {
		return getWebServiceRequestor()
				.init("getstuattendence", "Student").addParams("stuid", stuId)
				.addParams("date", date).requstForMessage();

	}
	//获取教师的课程表
	public static WebServiceRequestor getTeacherCourseTab(String teacherId,String date){
		// Returns the request without sending it, so the caller chooses when to run it and how to
		// read the reply. version is always "1".
		return getWebServiceRequestor()
				.init("getteachercourseoneweek", "teacher").addParams("teaid", teacherId)
				.addParams("dateofmonday", date).addParams("version", "1");
	}
	/**
	 * Unsent weekly course-table request for a student, keyed by stuid and date.
	 */
	public static WebServiceRequestor getStudentCourseTab(String studentId,String date) {
		return getWebServiceRequestor()
				.init("getstucoursetableweek", "Student")
				.addParams("stuid", studentId).addParams("date", date);	
	}
	//教师得到最近的四节课
	public static ResultMessage getTeacherLatelyCourse(String teacherId){
		// Always asks for four courses, with count fixed as the string "4".
		return getWebServiceRequestor()
				.init("GetTeacherFourCourseTable", "teacher").addParams("teaid", teacherId)
				.addParams("count", "4").requstForMessage();	
	}
	//得到老师的学生的考试时间
	public static ResultMessage getTeacherExam(String teacherId,int pageIndex, int pageSize){
		return getWebServiceRequestor()
		.init("getstutimewarmoftea", "teacher").addParams("teaid", teacherId).setPage(pageIndex, pageSize)
		.requstForMessage();	
	}
	//学生魔币奖励的详细信息
	public static ResultMessage getTeacherStudentReward(String teacherId,String stuId,int pageIndex, int pageSize){
		// Uses the "student" group even though it is keyed by both teaid and stuid.
		return getWebServiceRequestor()
		.init("getstumcoindetail", "student").addParams("teaid", teacherId).addParams("stuid", stuId)
		.setPage(pageIndex, pageSize).requstForMessage();
	}
	//教师魔币奖励的数据
	public static ResultMessage getTeacherCoinDetails(String teacherId,int pageIndex, int pagesize){
		return getWebServiceRequestor()
		.init("getteachermbdetail", "teacher").addParams("teaid",teacherId)
		.setPage(pageIndex, pagesize).requstForMessage();
	}
	//教师点击学生的课时反馈信息
	public static ResultMessage getTeacherFeedbackDetails(String teacherId,String studentId,String courseId,int pageIndex, int pageSize){
		// Combines teacher, student and course ids with caller-set paging in the "Student" group.
		return getWebServiceRequestor()
		.init("getstuteacherfeedback", "Student").addParams("teaid", teacherId)
		.addParams("stuid", studentId).addParams("courseid", courseId)
		.setPage(pageIndex, pageSize).requstForMessage();
	}
	/**
	 * Unsent request that the caller runs and parses. searchSAStudentlist uses a separate
	 * operation that adds searchcontent rather than reusing this one.
	 */
	public static WebServiceRequestor getSAStudentlist(String said, int pageIndex,
			int pageSize) {

		return getWebServiceRequestor().init("getstuinfoofsa", "sa")
				.addParams("said", said).setPage(pageIndex, pageSize);
	}
	public static WebServiceRequestor searchSAStudentlist(String said,String searchcontent, int pageIndex,
			int pageSize) {
		return getWebServiceRequestor().init("getstuinfoofsasearch", "sa")
				.addParams("said", said).addParams("searchcontent", searchcontent).setPage(pageIndex, pageSize);
	}
	public static WebServiceRequestor getSAStudentFinishlist(String said, int pageIndex,int pageSize) {
		return getWebServiceRequestor().init("getsastucoursefinished", "sa")
				.addParams("said", said).setPage(pageIndex, pageSize);

	}

	/**
	 * The search text goes under "content". getFeedbackListByCCId uses the same operation name
	 * under the "cc" group with ccid.
	 */
	public static WebServiceRequestor getSAFeedbackList(String said, String searchText, int pageIndex,
			int pageSize) {
		return getWebServiceRequestor().init("getsafeedbacksearch", "sa")
				.addParams("said", said).addParams("content", searchText).setPage(pageIndex, pageSize);

	}
	/**
	 * No paging is set, so the whole choice list is requested in one ResultMessage.
	 */
	public static ResultMessage getSAChooseStudentList(String said) {
		return getWebServiceRequestor().init("getsastuinfo", "sa")
				.addParams("said", said).requstForMessage();
	}
	/**
	 * Sends immediately through post rather than requstForMessage. content is whatever encoded
	 * string the caller already holds, and suffix is always ".jpg".
	 */
	public static ResultMessage uploadImage(String userid,String content) {
		return getWebServiceRequestor().init("uploadpictoservice",
				"user").addParams("userid", userid).addParams("content", content).addParams("suffix", ".jpg")
				.post();
	}

	/**
	 * Picks the operation by feedback type. STUDENT and UNKNOWN send stuid, PARENT sends familyid,
	 * and those three pass type.toString() as feedtype. STUDENT_AND_PARENT uses the combined
	 * operation with both ids and no type. A null type makes the switch throw
	 * NullPointerException, and the default branch returns null.
	 */
	public static ResultMessage feedbackFromSAByType(String said, String stuid, String familyid, String content, FeedbackType type) {
		ResultMessage message;
		switch (type) {
			case STUDENT:
				message = feedbackOneFromSA(said, stuid, content, type.toString());
				break;
			case PARENT:
				message = feedbackOneFromSA(said, familyid, content, type.toString());
				break;
			case STUDENT_AND_PARENT:
				message = feedbackFromSA(said, stuid, familyid, content);
				break;
			case UNKNOWN:
				message = feedbackOneFromSA(said, stuid, content, type.toString());
				break;
			default:
				message = null;
		}
		return message;
	}

	/**
	 * The attendance value goes under "attencestate" and the time under "courseTime". The group
	 * "SA" is capitalized here, unlike the other sa calls.
	 */
	public static ResultMessage saFeedback(String said, String stuid, String familyid, String attend, String content, String time){
		return getWebServiceRequestor().init("addcoursefeedback", "SA")
				.addParams("saId",said).addParams("stuid", stuid).addParams("familyid",familyid)
				.addParams("content", content).addParams("attencestate", attend).addParams("courseTime", time)
				.requstForMessage();
	}

	public static ResultMessage feedbackFromSA(String said, String stuid,
			String familyid, String content) {
		return getWebServiceRequestor().init("addsafeedbacktostuandfamily", "sa")
				.addParams("said", said).addParams("stuid", stuid)
				.addParams("familyid", familyid).addParams("content", content)
				.requstForMessage();
	}

	public static ResultMessage feedbackOneFromSA(String said, String userid, String content, String type) {
		return getWebServiceRequestor().init("addsafeedback", "sa")
				.addParams("said", said).addParams("userid", userid).addParams("feedtype", type)
				.addParams("content", content).requstForMessage();

	}
	/**
	 * The request always carries a daycount of "10".
	 */
	public static ResultMessage getLatelyFeedback(String said) {
		return getWebServiceRequestor().init("getsafeedbacktitle", "sa")
				.addParams("said", said).addParams("daycount", "10").requstForMessage();
	}
	/**
	 * Overloads getFeedbackDetails(String). This one lists a user's messages with fixed page 1 and
	 * 20 rows plus lastId, while the other fetches one entry by its id.
	 */
	public static ResultMessage getFeedbackDetails(String said, String userId,String lastId) {
		return getWebServiceRequestor().init("getSafeedbackdetail", "sa")
				.addParams("said", said).addParams("userid", userId).addParams("lastId", lastId).setPage(1,20).requstForMessage();
	}
	public static ResultMessage getFeedbackDetails(String feedId) {
		return getWebServiceRequestor().init("getsafeedbackbyid", "sa")
				.addParams("id", feedId).requstForMessage();
	}
	/**
	 * Returns areas from CacheUtils when it reports data; otherwise it fetches, parses and caches
	 * them, and the result is never null. Each area gets a short code and a sort letter.
	 */
	public static List<CityBean> getAreaList(){
		List<CityBean> areaList;
		if(CacheUtils.hasAreaData()){
			areaList=CacheUtils.areaList;
		}else{
			String result = getWebServiceRequestor().init("getmgrarea", "manage")
					.requst();
			
			areaList = new ArrayList<CityBean>();
			if (result != null) {
				try {				
					Log.v("city list",result);
					JSONObject jsonObject=new JSONObject(result);
					int code=jsonObject.getInt("Code");
					if(code==1000){
						JSONArray jsonArray=jsonObject.getJSONArray("Data");
						int length = jsonArray.length();
						if (length > 0) {
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonObject2=jsonArray.getJSONObject(i);
								CityBean bean=new CityBean();
								String name = jsonObject2.getString("AreaName").toString();
								bean.setId(jsonObject2.getString("AreaId"));
								bean.setCityName(name);
								// Two named cities get the fixed short codes "cq" and "xm" with
								// sort letters "C" and "X", and the nationwide entry gets an empty
								// code and letter. None of these goes through PinYinUtil.
								if(name.equals("重庆")){
									bean.setCityNameshort("cq");
									bean.setNameSort("C");
								}else if(name.equals("厦门")){
									bean.setCityNameshort("xm");
									bean.setNameSort("X");
								}else if(name.equals("全国")){
									bean.setCityNameshort("");
									bean.setNameSort("");
								}else{
									// Every other name uses PinYinUtil.getFirstSpell, and its
									// first character, upper-cased, becomes the sort letter, so a
									// spell of "sh" gives "S". getFirstSpell must return at least
									// one character, or substring throws
									// StringIndexOutOfBoundsException, which the JSONException
									// handler does not catch.
									String firstName = PinYinUtil.getFirstSpell(name);
									bean.setCityNameshort(firstName);
									bean.setNameSort(firstName.substring(0, 1)
											.toUpperCase());
								}
								
								areaList.add(bean);
							}														
						}
					}
					// Runs whenever parsing ends without exception, including when Code is not
					// 1000, so an empty list can be cached. A JSONException skips this line, and
					// the fresh list is returned uncached.
					CacheUtils.areaList = areaList;
				}catch(JSONException e){
					e.printStackTrace();
				}			
			}
		}		
		return areaList;
	}
	/**
	 * The statistics queries from here on share the areaid, starttime and endtime keys plus
	 * paging; the ByKey variants add a keyword.
	 */
	public static ResultMessage getCSStudent(String areaId, String startTime, String endTime, int pageIndex,
			int pageSize) {
		return getWebServiceRequestor().init("getmgrstucoursetongji", "manage")
				.addParams("areaid", areaId).addParams("starttime", startTime).addParams("endtime", endTime)
				.setPage(pageIndex, pageSize).requstForMessage();
	}

	public static ResultMessage getCSStudentDetails(String areaId, String startTime, String endTime,
			String keyword,
			int currPage, int pageLimte) {
		return getWebServiceRequestor().init("getmgrstucoursetongjibykey", "manage")
				.addParams("areaid", areaId).addParams("starttime", startTime).addParams("endtime", endTime)
				.addParams("keyword", keyword)
				.setPage(currPage, pageLimte)
				.requstForMessage();
	}

	public static ResultMessage getCSTeacher(String areaId, String startTime, String endTime,
			int currPage, int pageLimte) {
		return getWebServiceRequestor()
				.init("getmgrteacoursetongji", "manage")
				.addParams("areaid", areaId).addParams("starttime", startTime).addParams("endtime", endTime).setPage(currPage,
				pageLimte)
				.requstForMessage();
	}

	public static ResultMessage getCSTeacherDetails(String areaId, String startTime, String endTime,
			String keyword,
			int currPage, int pageLimte) {
		return getWebServiceRequestor().init("getmgrteacoursetongjibykey", "manage")
				.addParams("areaid", areaId).addParams("starttime", startTime).addParams("endtime", endTime)
				.addParams("keyword", keyword)
				.setPage(currPage, pageLimte)
				.requstForMessage();
	}

	/**
	 * object is sent unchanged under teaorstu.
	 */
	public static ResultMessage getMCoinStatictics(String areaId, String startTime,String endTime, String object, int currPage, int pageLimte){
		return getWebServiceRequestor().init("getmbtongji", "manage").addParams("areaid", areaId)
				.addParams("starttime", startTime).addParams("endtime", endTime).addParams("teaorstu",object)
				.setPage(currPage,pageLimte).requstForMessage();
	}
	public static ResultMessage getMSDetails(String areaId, String startTime,String endTime, String object,
                                             String keyword, int currPage, int pageLimte){
		return getWebServiceRequestor().init("getmgrmbtongjibykey", "manage")
				.addParams("areaid", areaId).addParams("starttime", startTime).addParams("teaorstu",object).addParams("endtime", endTime)
				.addParams("keyword", keyword)
				.setPage(currPage, pageLimte)
				.requstForMessage();
	}

	public static ResultMessage getTeachDataStatictics(String areaId, String startTime, String endTime,
			String keyword, int currPage, int pageLimte){
		return getWebServiceRequestor().init("GetJiaoXueTongJi", "manage")
				.addParams("areaid", areaId)
				.addParams("starttime", startTime).addParams("endtime", endTime)
				.addParams("keyword", keyword).setPage(currPage, pageLimte)
				.requstForMessage();
	}
	/**
	 * type is an int passed straight to addParams alongside the string parameters.
	 */
	public static ResultMessage getStuComplainStaticitcs(String areaId, String startTime, String endTime, int type,
			int currPage, int pageLimte) {
		return getWebServiceRequestor().init("getmgrstucomplaintongji", "manage")
				.addParams("areaid", areaId).addParams("starttime", startTime).addParams("endtime", endTime).addParams("type", type)
				.setPage(currPage, pageLimte).requstForMessage();

	}
	public static ResultMessage getStuComplainDetail(String areaId, String startTime, String endTime, String keyword, int type,
			int currPage, int pageLimte) {
		return getWebServiceRequestor().init("getmgrstucomplainbykey", "manage")
				.addParams("areaid", areaId).addParams("keyword", keyword).addParams("starttime", startTime)
				.addParams("endtime", endTime).addParams("type", type)
				.setPage(currPage, pageLimte).requstForMessage();

	}
	/**
	 * Uses the same operation as getComplainDetailInfo but returns the reply unparsed.
	 */
	public static ResultMessage getStuComplainDetail(String complainId){
		return getWebServiceRequestor().init("getmgrstucomplaindetail","manage").addParams("complainid",complainId).requstForMessage();
	}
	/**
	 * Always returns a bean. On a null reply, a Code other than 1000 or an early JSONException its
	 * fields keep the bean's defaults, and a later exception leaves it partly filled.
	 */
	public static ComplainDetailBean getComplainDetailInfo(String complainId){
		String result = getWebServiceRequestor().init("getmgrstucomplaindetail","manage")
				.addParams("complainid",complainId).requst();
		ComplainDetailBean bean=new ComplainDetailBean();
		if (result != null) {
			Log.v("result",result.toString());
			try {
				JSONObject jsonObject=new JSONObject(result);
				int code=jsonObject.getInt("Code");
				if(code==1000){
					// Data is a single object here rather than an array, so getJSONObject is used.
					JSONObject jsonObject2=jsonObject.getJSONObject("Data");
					bean.setId(jsonObject2.getString("StuId"));
					bean.setUserName(jsonObject2.getString("UserName"));
					bean.setEname(jsonObject2.getString("EnName"));
					bean.setCname(jsonObject2.getString("CnName"));
					bean.setCenterName(jsonObject2.getString("SchoolName"));
					bean.setContent(jsonObject2.getString("Content"));
					bean.setComplaintTime(jsonObject2.getString("ComplainTime"));
					bean.setSaName(jsonObject2.getString("SaName"));
					// Status codes "1" to "4" are replaced by display labels for unhandled,
					// pending, handled and closed. Any other value is stored as the raw code.
					String state=jsonObject2.getString("Status");
					if(state.equals("1")){
						state="未处理";
					}else if(state.equals("2")){
						state="待处理";
					}else if(state.equals("3")){
						state="已处理";
					}else if(state.equals("4")){
						state="已关闭";
					}
					bean.setState(state);
					List<FeedbackBean> feedbackBeans=new ArrayList<FeedbackBean>();
					// ComplainList must exist; a missing key throws before setList, leaving the
					// list unset while the scalar fields stay filled. Each entry keeps only
					// HandleTime and HandleContent.
					JSONArray jsonArray = jsonObject2.getJSONArray("ComplainList");
					// 遍历返回的Data中的ComplainList处理记录
					int tea_len = jsonArray.length();
					if (tea_len > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jsonObject1 = jsonArray
									.getJSONObject(i);
							FeedbackBean feedbackBean=new FeedbackBean();
							feedbackBean.setTime(jsonObject1.getString("HandleTime"));
							feedbackBean.setComment(jsonObject1.getString("HandleContent"));

							feedbackBeans.add(feedbackBean);
						}
					}
						bean.setList(feedbackBeans);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
	/**
	 * Checks a code for the mobile and stype pair also sent by sendPhoneNum; the reply is returned
	 * unparsed.
	 */
	public static ResultMessage authCode(String mobile,String stype,String code){
		return getWebServiceRequestor().init("CheckValidateCode", "user").addParams("mobile", mobile)
				.addParams("stype", stype).addParams("validatecode", code)
				.requstForMessage();
	}
	/**
	 * Resets by mobile, stype and validation code rather than the old password that changePassword
	 * needs.
	 */
	public static ResultMessage resetPassword(String mobile,String stype,String code,String password){
		return getWebServiceRequestor().init("modifypwd","user").addParams("mobile",mobile).addParams("stype",stype).
				addParams("validatecode",code).addParams("password",password).requstForMessage();
	}
	/**
	 * The only method here that wraps the send in a catch of any Exception. On failure it prints
	 * the trace and returns null, so callers must check for null.
	 */
	public static ResultMessage readPushMessage(String userId, String pkId){
		ResultMessage msg = null;
		try {
			msg = getWebServiceRequestor().init("jpushread", "Push")
					.addParams("userid",userId).addParams("pkid",pkId)
					.requstForMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * From here on, most methods return unsent requestors, and the caller decides when to send and
	 * how to read the reply.
	 */
	public static WebServiceRequestor getSuggestListByFamilyId(String familyId, int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getadvices", "families").addParams("familyid", familyId).setPage(pageIndex, pageSize);
	}
	public static WebServiceRequestor getSuggestListBySaId(String saId, int status, String keyword, int pageIndex, int pageSize) {
		// status is an int, and the keyword goes under "name".
		return getWebServiceRequestor().init("getadvices", "sa").addParams("said", saId).addParams("status", status).addParams("name", keyword)
				.setPage(pageIndex, pageSize);
	}

	public static WebServiceRequestor sendFamilySuggest(String familyId, String content) {
		return getWebServiceRequestor().init("addsuggest", "families").addParams("familyId", familyId)
				.addParams("content", content);
	}

	/**
	 * The suggestion id is sent under complainid.
	 */
	public static WebServiceRequestor getFamilySuggestDetails(int suggestId) {
		return getWebServiceRequestor().init("getadvicedetail", "families").addParams("complainid", suggestId);
	}

	/**
	 * Uses the same operation and keys as getMyStudent4Text, but the request is left unsent.
	 */
	public static WebServiceRequestor getStusByTeacherIdAndSearchText(String teachId, String searchText, int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getteamystudentsearch", "teacher").addParams("teaid", teachId)
				.addParams("searchcontent", searchText).setPage(pageIndex, pageSize);
	}

	/**
	 * Uses the same operation as getMyStudent4UserId, spelled with lowercase "teacher" and
	 * "teaid".
	 */
	public static WebServiceRequestor getStusByTeacherId(String teachId, int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getteamystudent", "teacher").addParams("teaid", teachId).setPage(pageIndex, pageSize);
	}

	/**
	 * The course id is sent under arrangecourseid.
	 */
	public static WebServiceRequestor cancleCourseToServer(String courseId) {
		return getWebServiceRequestor().init("cancelcourse", "student").addParams("arrangecourseid", courseId);
	}

	public static WebServiceRequestor getCourseDetails(String arrangeId) {
		return getWebServiceRequestor().init("getstucoursedetail", "Student").addParams("arrangeid", arrangeId);
	}

	/**
	 * Joins attachment entries with commas and no trailing comma, so ["a.jpg","b.jpg"] gives
	 * "a.jpg,b.jpg". A null list gives "", which is still sent as attachment.
	 */
	public static WebServiceRequestor commitFeedback4Teacher(String teacherId, String studentId, String arrangeId,
															 String attencestate, String work, String content, List<String> attachment) {
		StringBuffer buffer = new StringBuffer();
		if (attachment != null) {
			for (int i = 0; i < attachment.size(); i++) {
				buffer.append(attachment.get(i));
				if (i != attachment.size() - 1) {
					buffer.append(",");
				}
			}
		}
		return getWebServiceRequestor().init("addteatostucoursefeedback", "Teacher").addParams("teaId", teacherId)
				.	addParams("stuid", studentId).addParams("arrangecourseid", arrangeId).addParams("attencestate",
						attencestate).addParams("homework", work).addParams("content", content).addParams("attachment", buffer.toString());
	}

	/**
	 * Reads the file through ImageUtils.fileToString while building, so the file work happens
	 * before any send. suffix is always ".jpg".
	 */
	public static WebServiceRequestor upload(String userid, String filePath) {
		String fileContent = ImageUtils.fileToString(filePath);
		return getWebServiceRequestor().init("uploadpictoservice", "user").addParams("userid", userid)
				.addParams("content", fileContent).addParams("suffix", ".jpg");
	}

	/**
	 * Keeps only the paths FileUtils reports as local and joins them with commas: paths A (local),
	 * B (not local) and C (local) give "A,C". A null list throws NullPointerException at the size
	 * call.
	 */
	public static WebServiceRequestor uploadFiles(String userid, List<String> filePaths) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < filePaths.size(); i++) {
			if (FileUtils.isLocalFile(filePaths.get(i))) {
				// 只有本地文件参与上传，用逗号分隔
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				buffer.append(filePaths.get(i));
			}
		}
		// If no path is local, this returns null instead of a requestor, so callers must check
		// before sending. filetype is always "1".
		return TextUtils.isEmpty(buffer.toString()) ? null : getWebServiceRequestor().init("uploadimage", "user").addParams("userid", userid)
				.addParams("content", buffer.toString()).addParams("filetype", "1").addParams("suffix", ".jpg");
	}

	public static WebServiceRequestor getStudentCourseDemands(String saId, String keyword, int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getcourseneedlist", "sa").addParams("said", saId)
				.addParams("keyword", keyword).setPage(pageIndex, pageSize);
	}

	/**
	 * One operation covers both adding and modifying. The caller's id is sent as given, alongside
	 * the student, priority, content and the times list.
	 */
	public static WebServiceRequestor addOrModifStudentDemand(int id, String studentid, String saId, int priority, String content, List<DemandTime
			> times) {
		return getWebServiceRequestor().init("editcourseneed", "sa").addParams("id", id).addParams("studentid", studentid)
				.addParams("said", saId).addParams("priority", priority).addParams("needinfo", content).addParams("time", times);
	}

	public static WebServiceRequestor getDemandDetails(int id) {
		return getWebServiceRequestor().init("getcourseneeddetail", "sa").addParams("id", id);
	}

	/**
	 * The suggestion id goes under comid.
	 */
	public static WebServiceRequestor replySuggest(String userId, int suggestId, String content) {
		return getWebServiceRequestor().init("replyadvice", "sa").addParams("userid", userId).addParams("comid", suggestId).addParams("content",
				content);
	}

	/**
	 * The cc-group calls below mirror the SA ones above, with ccid in place of said.
	 */
	public static WebServiceRequestor getStudentListByCCId(String ccId, int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getstuinfoofcc", "cc").addParams("ccid", ccId).setPage(pageIndex, pageSize);
	}

	public static WebServiceRequestor searchStudentListByCCId(String ccId, String text, int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getstuinfoofccsearch", "cc").addParams("ccid", ccId).addParams("searchcontent",
				text).setPage(pageIndex, pageSize);

	}

	public static WebServiceRequestor getFeedbackListByCCId(String ccId, String text, int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getsafeedbacksearch", "cc").addParams("ccid", ccId).addParams("content", text).setPage(pageIndex, pageSize);
	}

	/**
	 * lastid is lowercase here and paging is caller-set, unlike getFeedbackDetails, which fixes
	 * page 1 with 20 rows.
	 */
	public static WebServiceRequestor getFeedbackDetailsByCCId(String ccid, String userId, String lastId, int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getccfeedbackdetail", "cc").addParams("ccid", ccid).addParams("userid", userId).addParams("lastid",
				lastId).setPage(pageIndex, pageSize);
	}

	public static WebServiceRequestor getCCStudentFinishlist(String ccId, int pageIndex,int pageSize) {
		return getWebServiceRequestor().init("getccstucoursefinished", "cc")
				.addParams("ccid", ccId).setPage(pageIndex, pageSize);
	}

	public static WebServiceRequestor getStudentList4Manager(String areaId, String keyword, int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getstudentlist", "manage").addParams("areaid", areaId)
				.addParams("keyword", keyword).setPage(pageIndex, pageSize);
	}

	public static WebServiceRequestor getTeacherList4Manager(String areaId, String keyword, int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getteacherlist", "manage").addParams("areaid", areaId)
				.addParams("keyword", keyword).setPage(pageIndex, pageSize);
	}

	/**
	 * Unsent form of the request that getAreaList sends itself; it neither reads nor fills the
	 * CacheUtils area cache.
	 */
	public static WebServiceRequestor getManagerAreaList() {
		return getWebServiceRequestor().init("getmgrarea", "manage");
	}

	public static WebServiceRequestor getNewStudentByCCId(String ccId) {
		return getWebServiceRequestor().init("getnewstudent", "cc").addParams("ccid", ccId);
	}

	public static WebServiceRequestor getTeacherArrangeWorkDetail(String arrangeId) {
		return getWebServiceRequestor().init("getteacherarrangeworkdetail", "teacher").addParams("arrangeid", arrangeId);
	}

	public static WebServiceRequestor getStudentScoreList(String stuid) {
		return getWebServiceRequestor().init("getstuexamscore", "Student").addParams("stuid", stuid);
	}

	public static WebServiceRequestor getStudentInfo(String userId) {
		return getWebServiceRequestor().init("getstucontractcourse", "student").addParams("userid", userId);
	}

	public static WebServiceRequestor getCancelCourseInfo(String stuId, int pageIndex, int pageSize) {
		return getWebServiceRequestor().init("getcancelcourse", "student").setPage(pageIndex, pageSize).addParams("stuid", stuId);
	}

	/**
	 * Asks for page 1 with 200 rows, unlike the paged overload that takes caller values.
	 */
	public static WebServiceRequestor getStudentExamCountList(String stuId) {
	return getWebServiceRequestor()
			.init("getstuexamtimewarm", "Student")
			.addParams("stuid", stuId).setPage(1, 200);
}

	public static WebServiceRequestor getComplainList(String stuId, int currPage, int pageLimte) {
		return getWebServiceRequestor().init("getstucomplain", "Student")
				.setPage(currPage, pageLimte).addParams("stuid", stuId);
	}

	public static WebServiceRequestor getTeacherInfo(String teacherId) {
		return getWebServiceRequestor().init("GetTeacherBaseInfoByUserId", "teacher").addParams("teaid", teacherId);
	}
	public static WebServiceRequestor getTeachData(String teacherId, String startTime, String endTime){
		return getWebServiceRequestor().init("gettongjibyteaid", "teacher").addParams("teaid", teacherId)
				.addParams("starttime", startTime).addParams("endtime", endTime);
	}

	/**
	 * courseId is sent with the teacher and date range, and index and pagesize go to setPage.
	 */
	public static WebServiceRequestor getCourseStatistics(String teacherId, String startTime, String endTime, String courseId, int index, int pagesize){
		return getWebServiceRequestor().init("getteachercoursetongji", "teacher").addParams("teaid", teacherId)
				.addParams("starttime", startTime).addParams("endtime", endTime).addParams("courseid",courseId)
				.setPage(index,pagesize);
	}

	/**
	 * The keys "UserId" and "Name" are capitalized, unlike the teacher keys elsewhere in this
	 * class.
	 */
	public static WebServiceRequestor getTeacherSaFeedbackList(String userId, String searchText, int index,
                                                               int pageSize) {
		return getWebServiceRequestor().init("GetSAFeedbackListgroup", "teacher").addParams("UserId", userId)
				.addParams("Name", searchText).setPage(index, pageSize);
	}

	/**
	 * Sends an empty date, unlike getMonthAttend, which passes the caller's date.
	 */
	public static WebServiceRequestor getStudentAttend(String stuId) {
		return getWebServiceRequestor().init("getstuattendence", "Student")
				.addParams("stuid", stuId).addParams("date", "");

	}
}

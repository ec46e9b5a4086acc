// Part of the stand-in for the school's SOAP service: modules student and families.
package standin;

import static standin.SchoolServer.on;
import static standin.Store.arr;
import static standin.Store.dt;
import static standin.Store.fmt;
import static standin.Store.i;
import static standin.Store.obj;
import static standin.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.SchoolServer.ApiException;

/** Modules student and families: a student's (or a parent's child's) courses, coins, exams, complaints, SA chat. */
class StudentApi {

	static void register() {
		on("Student", "getrecentfourcoursetable", r -> {
			String stu = r.need("stuid");
			int count = r.pInt("count") > 0 ? r.pInt("count") : 4;
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject l : r.store.lessonsOf(stu)) {
				if (!"-1".equals(s(l, "Status")) && !"4".equals(s(l, "Status"))) {
					all.add(l);
				}
			}
			JsonArray a = new JsonArray();
			for (JsonObject l : Store.recent(all, count)) {
				JsonObject c = r.store.courseOf(l);
				JsonObject t = r.store.user(r.store.teacherOf(l));
				a.add(obj("ArrangeCourseId", s(l, "ArrangeCourseId"), "CourseId", s(l, "CourseId"),
						"CourseName", s(c, "CourseName"), "TheCourseNum", s(l, "CourseNum"),
						"IsFinish", "5".equals(s(l, "Status")) ? "1" : "0",
						"CourseDate", fmt(s(l, "Start"), Store.DM), "StartTime", fmt(s(l, "Start"), Store.DM),
						"EndTime", fmt(s(l, "End"), Store.DM), "SchoolName", UserApi.schoolName(r.store, r.store.user(stu)),
						"TeacherCnName", s(t, "CnName"), "TeacherEnName", s(t, "EnName")));
			}
			return a;
		});
		on("Student", "getstucoursedetail", r -> courseDetails(r.store, r.store.lesson(r.need("arrangeid"))));
		on("student", "cancelcourse", r -> {
			JsonObject l = r.store.lesson(r.need("arrangecourseid"));
			String stu = r.store.studentOf(l);
			if (!"3".equals(s(l, "Status"))) {
				throw new ApiException("1010", "该课程不能取消");
			}
			if (leftCancels(r.store, stu) <= 0) {
				throw new ApiException("1011", "取消次数已用完");
			}
			if (dt(s(l, "Start")).isBefore(LocalDateTime.now().plusHours(5))) {
				throw new ApiException("1012", "开课前5小时内不能取消");
			}
			l.addProperty("Status", "4");
			l.addProperty("CancelBy", "student");
			l.addProperty("CancelTime", r.store.now());
			return new JsonPrimitive("取消成功");
		});
		on("Student", "getstucoursetableweek", r -> week(r, r.need("stuid"), r.need("date")));
		on("Student", "getstumyteacher", r -> {
			String stu = r.need("stuid");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : r.store.where("courses", c -> s(c, "StudentId").equals(stu))) {
				JsonObject t = r.store.needUser(s(c, "TeacherId"));
				rows.add(obj("TeacherId", s(t, "UserId"), "CnName", s(t, "CnName"), "EnName", s(t, "EnName"),
						"CourseId", s(c, "CourseId"), "Photo", s(t, "Photo"), "CourseName", s(c, "CourseName"),
						"FinishHours", String.valueOf(r.store.finishedHours(s(c, "CourseId"))),
						"TotalHours", s(c, "TotalHours"),
						"McoinCount", String.valueOf(r.store.coinsSent(stu, s(t, "UserId"), s(c, "CourseId")))));
			}
			return r.pageArray(rows);
		});
		on("Student", "getstumbrecord", r -> {
			String stu = r.need("stuid");
			JsonObject u = r.store.needUser(stu);
			List<JsonObject> recs = r.store.where("coinRecords", o -> s(o, "StudentId").equals(stu));
			recs.sort(Store.by("Dates").reversed());
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject rec : recs) {
				JsonObject o = obj("ID", s(rec, "ID"), "SendCount", s(rec, "SendCount"), "sType", s(rec, "sType"),
						"Dates", s(rec, "Dates"), "StudentId", stu, "StuEnName", s(u, "EnName"), "StuCnName", s(u, "CnName"),
						"Remark", s(rec, "Remark"));
				if (!"1".equals(s(rec, "sType"))) {
					JsonObject out = coinDetails(r.store, rec);
					out.addProperty("TeacherName", UserApi.fullName(r.store.user(s(rec, "TeacherId"))));
					o.add("outMbModel", out);
				}
				rows.add(o);
			}
			return r.pageArray(rows);
		});
		on("student", "getstucontractcourse", r -> {
			String stu = r.need("userid");
			JsonObject u = r.store.needUser(stu);
			JsonArray contracts = new JsonArray();
			for (JsonObject c : r.store.where("contracts", c -> s(c, "StudentId").equals(stu))) {
				contracts.add(Store.pick(c, "ContractId", "ContractNo", "BegDate", "EndDate", "Status"));
			}
			int[] coins = r.store.studentCoins(stu);
			JsonObject basic = Store.pick(u, "UserId", "Photo", "UserName", "CnName", "EnName", "Email", "Mobile", "Sex");
			basic.addProperty("SchoolName", UserApi.schoolName(r.store, u));
			basic.addProperty("TotalMb", String.valueOf(coins[0]));
			basic.addProperty("LeftMb", String.valueOf(coins[1]));
			JsonArray courses = new JsonArray();
			for (JsonObject c : r.store.where("courses", c -> s(c, "StudentId").equals(stu))) {
				JsonObject t = r.store.user(s(c, "TeacherId"));
				courses.add(obj("CourseName", s(c, "CourseName"), "CnName", s(t, "CnName"), "EnName", s(t, "EnName"),
						"Hours", s(c, "TotalHours")));
			}
			JsonArray basics = new JsonArray();
			basics.add(basic);
			return obj("ContractInfo", contracts, "StubasicInfo", basics, "ScourseInfo", courses);
		});
		on("student", "getcancelcourse", r -> {
			String stu = r.need("stuid");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject l : r.store.lessonsOf(stu)) {
				if ("4".equals(s(l, "Status"))) {
					rows.add(r.store.course(l));
				}
			}
			return obj("LeftCencalCount", String.valueOf(leftCancels(r.store, stu)), "CancelCourseInfo", r.pageArray(rows));
		});
		on("Student", "getstuattendence", r -> attendance(r.store, r.need("stuid"), r.p("date")));
		on("Student", "getstucourses", r -> {
			Set<String> names = new LinkedHashSet<>();
			for (JsonObject c : r.store.where("courses", c -> s(c, "StudentId").equals(r.p("stuid")))) {
				names.add(s(c, "CourseName"));
			}
			JsonArray a = new JsonArray();
			names.forEach(a::add);
			return a;
		});
		on("Student", "getfinishcoursehours", r -> {
			String stu = r.need("stuid");
			String subject = r.p("subjectname");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject l : r.store.lessonsOf(stu)) {
				JsonObject c = r.store.courseOf(l);
				if ("5".equals(s(l, "Status")) && (subject.isEmpty() || subject.equals(s(c, "CourseName")))
						&& Store.within(s(l, "Start"), r.p("begtime"), r.p("endtime"))) {
					rows.add(r.store.course(l));
				}
			}
			Collections.reverse(rows);
			return r.pageArray(rows);
		});
		on("Student", "getstuexamscore", r -> {
			List<JsonObject> rows = r.store.where("examScores", o -> s(o, "StudentId").equals(r.p("stuid")));
			rows.sort(Store.by("ExamType"));
			JsonArray a = new JsonArray();
			for (JsonObject e : rows) {
				JsonObject o = Store.pick(e, "ExamType", "ExamTypeName", "CategoryName", "TotalScore", "Scorelist");
				o.addProperty("ExamTime", s(e, "ExamTime"));
				a.add(o);
			}
			return a;
		});
		on("Student", "getstuscore", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject e : r.store.where("examScores", o -> s(o, "StudentId").equals(r.p("stuid")))) {
				JsonObject o = Store.pick(e, "TitleId", "ExamType", "CategoryName", "TotalScore");
				o.addProperty("ExamTime", fmt(s(e, "ExamTime"), Store.DM));
				o.add("list", e.get("Scorelist").deepCopy());
				rows.add(o);
			}
			return r.pageArray(rows);
		});
		on("Student", "getstucomplain", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : complaints(r.store, 0, r.need("stuid"))) {
				rows.add(obj("CompainId", s(c, "Id"), "Content", s(c, "Content"), "CompainTime", s(c, "Time"),
						"Status", s(c, "Status")));
			}
			return r.pageArray(rows);
		});
		on("Student", "addstucomplain", r -> {
			String stu = r.store.needUser(r.need("stuid")).get("UserId").getAsString();
			addComplaint(r, 0, stu);
			return new JsonPrimitive("add_success");
		});
		on("Student", "getstucomplainreply", r -> {
			JsonObject c = r.store.get("complaints", "Id", r.need("complainid"));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject rep : replies(c)) {
				JsonObject by = r.store.user(s(rep, "ReplyUId"));
				rows.add(obj("ComplainId", s(c, "Id"), "ReplyTime", s(rep, "ReplyTime"), "CnName", s(by, "CnName"),
						"EnName", s(by, "EnName"), "ReplyContent", s(rep, "ReplyContent"), "ReplyUId", s(rep, "ReplyUId")));
			}
			return r.pageArray(rows);
		});
		on("Student", "updatecomplainstatus", r -> {
			JsonObject c = r.store.get("complaints", "Id", r.need("complainid"));
			c.addProperty("Status", "3");
			return new JsonPrimitive("处理成功");
		});
		on("Student", "getstuexamtimewarm", r -> {
			String stu = r.need("stuid");
			JsonObject u = r.store.needUser(stu);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject e : r.store.where("examCountdowns", o -> s(o, "StudentId").equals(stu))) {
				rows.add(exam(e, u));
			}
			rows.sort(Store.by("ExamDateTime"));
			return r.pageArray(rows);
		});
		on("Student", "addstuexamtimewarm", r -> {
			String stu = r.store.needUser(r.need("stuid")).get("UserId").getAsString();
			String id = r.store.newId();
			r.store.table("examCountdowns").add(obj("Id", id, "StudentId", stu, "Subject", r.need("subject"),
					"ExamDateTime", examTime(r.need("examtime")), "ExamAddress", r.p("examaddress")));
			return new JsonPrimitive(id);
		});
		on("Student", "updatestuexamtimewarm", r -> {
			JsonObject e = r.store.get("examCountdowns", "Id", r.need("id"));
			e.addProperty("Subject", r.need("subject"));
			e.addProperty("ExamDateTime", examTime(r.need("examtime")));
			e.addProperty("ExamAddress", r.p("examaddress"));
			return new JsonPrimitive(s(e, "Id"));
		});
		on("Student", "deletestuexamtimewarm", r -> {
			JsonObject e = r.store.get("examCountdowns", "Id", r.need("id"));
			r.store.table("examCountdowns").remove(e);
			return new JsonPrimitive("删除成功");
		});
		on("Student", "getsainfobystuid", r -> {
			JsonObject stu = r.store.needUser(r.need("stuid"));
			return UserApi.user(r.store, r.store.needUser(s(stu, "SaId")));
		});
		on("Student", "getsafeedback", r -> {
			String stu = r.need("stuid");
			String sa = s(r.store.needUser(stu), "SaId");
			List<JsonObject> page = SaApi.chatPage(r, sa, stu, r.p("lastId"));
			Collections.reverse(page);
			return arr(page);
		});
		on("Student", "addstufeedbacktosa", r -> {
			String stu = r.need("stuid");
			String sa = s(r.store.needUser(stu), "SaId");
			return new JsonPrimitive(SaApi.addMessage(r.store, sa, stu, stu, sa, r.need("content"), "0"));
		});
		on("Student", "sendmbtotea", r -> {
			String stu = r.need("stuid");
			String tea = r.store.needUser(r.need("teaid")).get("UserId").getAsString();
			int n = r.pInt("mbcount");
			if (n <= 0) {
				throw new ApiException("1013", "M币数量有误");
			}
			if (r.store.studentCoins(stu)[1] < n) {
				throw new ApiException("1014", "M币余额不足");
			}
			r.store.table("coinRecords").add(obj("ID", r.store.newId(), "StudentId", stu, "SendCount", n, "sType", "2",
					"Dates", r.store.now(), "Remark", "奖励老师", "TeacherId", tea, "CourseId", r.p("courseid"),
					"ArrangeCourseId", r.p("arrangecourseid")));
			return new JsonPrimitive(String.valueOf(r.store.studentCoins(stu)[1]));
		});
		on("student", "getstumcoindetail", r -> {
			String tea = r.need("teaid");
			String stu = r.need("stuid");
			List<JsonObject> recs = r.store.where("coinRecords", o -> s(o, "StudentId").equals(stu) && s(o, "TeacherId").equals(tea));
			recs.sort(Store.by("Dates").reversed());
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject rec : recs) {
				rows.add(coinDetails(r.store, rec));
			}
			return r.pageArray(rows);
		});
		on("Student", "getstuteacherfeedback", r -> {
			String tea = r.p("teaid");
			String stu = r.need("stuid");
			String course = r.p("courseid");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject l : r.store.lessonsOf(stu)) {
				if ("5".equals(s(l, "Status")) && (tea.isEmpty() || tea.equals(r.store.teacherOf(l)))
						&& (course.isEmpty() || course.equals(s(l, "CourseId")))) {
					JsonObject o = r.store.course(l);
					o.addProperty("HomeWork", s(l, "HomeWork"));
					o.addProperty("FeedBack", s(l, "FeedInfo"));
					o.addProperty("FeedTime", s(l, "FeedTime"));
					rows.add(o);
				}
			}
			rows.sort(Store.by("FeedTime").reversed());
			return r.pageArray(rows);
		});

		// ---- families (the parent of a student) ----
		on("families", "getfamilysafeedback", r -> {
			String parent = r.need("familyid");
			String sa = saOfParent(r.store, parent);
			return arr(SaApi.chatPage(r, sa, parent, r.p("lastId")));
		});
		on("families", "addfamilyfeedbacktosa", r -> {
			String parent = r.need("familyid");
			String sa = r.p("said").isEmpty() ? saOfParent(r.store, parent) : r.p("said");
			return new JsonPrimitive(SaApi.addMessage(r.store, sa, parent, parent, sa, r.need("content"), "0"));
		});
		on("families", "getadvices", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : complaints(r.store, 1, r.need("familyid"))) {
				JsonObject o = suggest(r.store, c, false);
				o.addProperty("ParentName", ""); // the parent's own list: shown as 我的建议
				rows.add(o);
			}
			return r.pageArray(rows);
		});
		on("families", "addsuggest", r -> {
			String parent = r.store.needUser(r.need("familyId")).get("UserId").getAsString();
			addComplaint(r, 1, parent);
			return new JsonPrimitive("add_success");
		});
		on("families", "getadvicedetail", r -> suggest(r.store, r.store.get("complaints", "Id", r.need("complainid")), true));
	}

	/** How many more lessons the student may cancel. */
	static int leftCancels(Store st, String stu) {
		JsonObject u = st.user(stu);
		int used = st.where("lessons", l -> stu.equals(st.studentOf(l)) && "4".equals(s(l, "Status"))
				&& "student".equals(s(l, "CancelBy"))).size();
		return Math.max(0, i(u, "CancelLimit") - used);
	}

	/** The app's CourseDetails of a lesson. */
	static JsonObject courseDetails(Store st, JsonObject l) {
		JsonObject o = st.course(l);
		JsonObject c = st.courseOf(l);
		JsonObject stu = st.user(st.studentOf(l));
		JsonObject tea = st.user(st.teacherOf(l));
		JsonArray att = l.has("Attachment") ? l.getAsJsonArray("Attachment").deepCopy() : new JsonArray();
		o.add("Attachment", att);
		o.addProperty("CourseNum", s(l, "CourseNum"));
		o.addProperty("Id", s(l, "ArrangeCourseId"));
		o.addProperty("AreaName", UserApi.areaName(st, stu == null ? tea : stu));
		o.addProperty("areaId", s(stu == null ? tea : stu, "AreaId"));
		o.addProperty("Remark", s(l, "Remark"));
		o.addProperty("HomeWork", s(l, "HomeWork"));
		o.addProperty("FeedInfo", s(l, "FeedInfo"));
		o.addProperty("Attence", s(l, "Attence"));
		o.addProperty("CourseTypeName", s(c, "CourseTypeName"));
		o.addProperty("CourseType", i(c, "CourseType"));
		int limit = i(stu, "CancelLimit");
		int left = stu == null ? 0 : leftCancels(st, s(stu, "UserId"));
		o.addProperty("AllowCancelCourseCount", String.valueOf(limit));
		o.addProperty("CancelCourseCount", String.valueOf(limit - left));
		o.addProperty("LeaveCancelCourseCount", String.valueOf(left));
		o.addProperty("StudentCourseId", s(l, "CourseId"));
		o.addProperty("StuId", s(stu, "UserId"));
		o.addProperty("StuCnName", s(stu, "CnName"));
		o.addProperty("StuEnName", s(stu, "EnName"));
		o.addProperty("TeaId", s(tea, "UserId"));
		o.addProperty("TeaCnName", s(tea, "CnName"));
		o.addProperty("TeaEnName", s(tea, "EnName"));
		o.addProperty("School", UserApi.schoolName(st, stu == null ? tea : stu));
		return o;
	}

	/** A week of lessons of one person from the Monday given (yyyy-MM-dd). */
	static JsonArray week(Req r, String userId, String monday) {
		LocalDate from = Store.date(monday.length() > 10 ? monday.substring(0, 10) : monday);
		LocalDate to = from.plusDays(6);
		JsonArray a = new JsonArray();
		for (JsonObject l : r.store.lessonsOf(userId)) {
			LocalDate d = Store.date(s(l, "Start"));
			if (!d.isBefore(from) && !d.isAfter(to)) {
				a.add(r.store.course(l));
			}
		}
		return a;
	}

	/** Attendance of a student for a month "yyyy-MM" ("" = all months). */
	static JsonObject attendance(Store st, String stu, String month) {
		JsonObject u = st.needUser(stu);
		int[] count = new int[5];
		JsonArray info = new JsonArray();
		for (JsonObject l : st.lessonsOf(stu)) {
			String at = s(l, "Attence");
			if (!"5".equals(s(l, "Status")) || at.isEmpty() || !(month.isEmpty() || s(l, "Start").startsWith(month))) {
				continue;
			}
			count[Req.toInt(at)]++;
			JsonObject o = st.course(l);
			o.addProperty("DayNum", String.valueOf(Store.date(s(l, "Start")).getDayOfMonth()));
			o.addProperty("Attendence", at);
			info.add(o);
		}
		JsonObject o = obj("StuId", stu, "AreaId", s(u, "AreaId"), "AreaName", UserApi.areaName(st, u),
				"SchoolId", s(u, "SchoolId"), "SchoolName", UserApi.schoolName(st, u),
				"ChuQing", String.valueOf(count[1]), "ChiDao", String.valueOf(count[2]),
				"ZaoTui", String.valueOf(count[3]), "KuangKe", String.valueOf(count[4]));
		o.add("Info", info);
		return o;
	}

	/** A coin a student sent a teacher as the app's CoinDetails: the lesson's Course fields and the sending. */
	static JsonObject coinDetails(Store st, JsonObject rec) {
		JsonObject l = st.find("lessons", "ArrangeCourseId", s(rec, "ArrangeCourseId"));
		JsonObject o = l != null ? st.course(l) : obj("CourseId", s(rec, "CourseId"),
				"CourseName", s(st.find("courses", "CourseId", s(rec, "CourseId")), "CourseName"));
		o.addProperty("SendTime", s(rec, "Dates"));
		o.addProperty("SendCount", s(rec, "SendCount"));
		o.addProperty("StuId", s(rec, "StudentId"));
		o.addProperty("StuName", UserApi.fullName(st.user(s(rec, "StudentId"))));
		return o;
	}

	static JsonObject exam(JsonObject e, JsonObject u) {
		JsonObject o = Store.pick(e, "Id", "StudentId", "Subject", "ExamDateTime", "ExamAddress");
		o.addProperty("CnName", s(u, "CnName"));
		o.addProperty("EnName", s(u, "EnName"));
		o.addProperty("Photo", s(u, "Photo"));
		o.addProperty("UserId", s(u, "UserId"));
		return o;
	}

	/** "yyyy-MM-dd HH:mm" as sent by the app, stored with seconds. */
	private static String examTime(String t) {
		try {
			return Store.dt(t.trim()).format(Store.DT);
		} catch (RuntimeException e) {
			throw new ApiException("1015", "考试时间格式有误");
		}
	}

	/** Complaints (type 0) of a student or suggestions (type 1) of a parent, newest first. */
	static List<JsonObject> complaints(Store st, int type, String userId) {
		List<JsonObject> rows = st.where("complaints", c -> i(c, "Type") == type && s(c, "UserId").equals(userId));
		rows.sort(Store.by("Time").reversed());
		return rows;
	}

	private static void addComplaint(Req r, int type, String userId) {
		r.store.table("complaints").add(obj("Id", r.store.newId(), "Type", type, "UserId", userId,
				"Content", r.need("content"), "Time", r.store.now(), "Status", "1", "Replies", new JsonArray()));
	}

	static List<JsonObject> replies(JsonObject c) {
		List<JsonObject> rows = new ArrayList<>();
		for (com.google.gson.JsonElement e : c.getAsJsonArray("Replies")) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	static String statusName(JsonObject c) {
		switch (s(c, "Status")) {
			case "1":
				return "未处理";
			case "2":
				return i(c, "Type") == 1 ? "已回复" : "待处理";
			case "3":
				return "已处理";
			case "4":
				return "已关闭";
			default:
				return "";
		}
	}

	/** A complaint or suggestion as the app's Suggest (with its replies when asked). */
	static JsonObject suggest(Store st, JsonObject c, boolean withReplies) {
		JsonObject by = st.user(s(c, "UserId"));
		JsonObject o = obj("Id", i(c, "Id"), "ComplainTime", s(c, "Time"), "Content", s(c, "Content"),
				"Status", i(c, "Status"), "StatusName", statusName(c), "ParentName", UserApi.fullName(by));
		if (withReplies) {
			List<JsonObject> reps = replies(c);
			reps.sort(Store.by("ReplyTime").reversed());
			JsonArray a = new JsonArray();
			for (JsonObject rep : reps) {
				JsonObject u = st.user(s(rep, "ReplyUId"));
				a.add(obj("ComplainId", s(c, "Id"), "ReplyTime", s(rep, "ReplyTime"), "ReplyContent", s(rep, "ReplyContent"),
						"CnName", s(u, "CnName"), "EnName", s(u, "EnName"), "ReplyUId", s(rep, "ReplyUId")));
			}
			o.add("Reply", a);
		}
		return o;
	}

	static String saOfParent(Store st, String parent) {
		return s(st.needUser(s(st.needUser(parent), "ChildId")), "SaId");
	}
}

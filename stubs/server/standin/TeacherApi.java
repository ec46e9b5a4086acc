// Part of the stand-in for the school's SOAP service: module teacher.
package standin;

import static standin.SchoolServer.on;
import static standin.Store.dt;
import static standin.Store.i;
import static standin.Store.obj;
import static standin.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.SchoolServer.ApiException;

/** Module teacher: a teacher's course table, students, feedback on lessons, coins, statistics. */
class TeacherApi {

	static void register() {
		on("teacher", "GetTeacherFourCourseTable", r -> {
			String tea = r.need("teaid");
			int count = r.pInt("count") > 0 ? r.pInt("count") : 4;
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject l : r.store.lessonsOf(tea)) {
				if ("3".equals(s(l, "Status")) || "5".equals(s(l, "Status"))) {
					all.add(l);
				}
			}
			JsonArray a = new JsonArray();
			for (JsonObject l : Store.recent(all, count)) {
				a.add(withStudent(r.store, l));
			}
			return a;
		});
		on("teacher", "getteachercourseoneweek", r -> StudentApi.week(r, r.need("teaid"), r.need("dateofmonday")));
		on("teacher", "getteacherarrangeworkdetail", r -> {
			JsonObject l = r.store.lesson(r.need("arrangeid"));
			return obj("TypeDesc", s(l, "TypeDesc"), "Date", Store.fmt(s(l, "Start"), Store.D), "StartTime", s(l, "Start"),
					"EndTime", s(l, "End"), "Remark", s(l, "Remark"));
		});
		on("teacher", "getteamystudent", r -> myStudents(r, r.need("teaid"), ""));
		on("teacher", "getteamystudentsearch", r -> myStudents(r, r.need("teaid"), r.p("searchcontent")));
		on("teacher", "getteafeedbacklist", r -> {
			String tea = r.need("teaid");
			boolean done = "feeded".equalsIgnoreCase(r.p("tip"));
			// Fed back: one row per student and course, its latest fed-back lesson (the app merges by
			// student and course); waiting: one row per lesson.
			Map<String, JsonObject> byCourse = new LinkedHashMap<>();
			for (JsonObject l : r.store.lessonsOf(tea)) {
				if (r.store.courseOf(l) != null && (done ? "5".equals(s(l, "Status")) : Store.waitsFeedback(l))) {
					byCourse.put(done ? s(l, "CourseId") : s(l, "ArrangeCourseId"), waitFeedback(r.store, l));
				}
			}
			List<JsonObject> rows = new ArrayList<>(byCourse.values());
			rows.sort(Comparator.comparing((JsonObject o) -> s(o, "StudentId")).thenComparing(o -> s(o, "Date"),
					Comparator.reverseOrder()));
			return r.pageArray(rows);
		});
		on("teacher", "getteachermbdetail", r -> {
			String tea = r.need("teaid");
			r.store.needUser(tea);
			List<JsonObject> recs = r.store.where("coinRecords", o -> s(o, "TeacherId").equals(tea));
			recs.sort(Store.by("Dates").reversed());
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject rec : recs) {
				rows.add(StudentApi.coinDetails(r.store, rec));
			}
			return obj("TeacherId", tea, "LeftMbCount", String.valueOf(r.store.teacherCoins(tea)), "teaMBList", r.pageArray(rows));
		});
		on("teacher", "getteachermbhero", r -> {
			String tea = r.need("teaid");
			List<JsonObject> teachers = r.store.where("users", u -> Store.hasRole(u, "103"));
			teachers.sort(Comparator.comparingInt((JsonObject u) -> r.store.teacherCoins(s(u, "UserId"))).reversed()
					.thenComparing(u -> s(u, "UserId")));
			int index = 0;
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject u : teachers) {
				if (s(u, "UserId").equals(tea)) {
					index = rows.size() + 1;
				}
				JsonObject o = UserApi.user(r.store, u);
				o.addProperty("TotalMb", String.valueOf(r.store.teacherCoins(s(u, "UserId"))));
				rows.add(o);
			}
			return obj("Index", index, "Count", rows.size(), "info", r.pageArray(rows));
		});
		on("teacher", "GetTeacherBaseInfoByUserId", r -> teacher(r.store, r.store.needUser(r.need("teaid"))));
		on("teacher", "gettongjibyteaid", r -> {
			String tea = r.need("teaid");
			JsonObject t = r.store.needUser(tea);
			Map<String, JsonArray> lists = new LinkedHashMap<>();
			for (String k : new String[] {"Total", "High", "Up", "Low"}) {
				lists.put(k, new JsonArray());
			}
			// Each student counts once, with the latest exam in the range.
			Set<String> students = studentsOf(r.store, tea);
			Map<String, JsonObject> latest = new LinkedHashMap<>();
			List<JsonObject> exams = new ArrayList<>(r.store.table("examScores"));
			exams.sort(Store.by("ExamTime"));
			for (JsonObject e : exams) {
				if (students.contains(s(e, "StudentId")) && Store.within(s(e, "ExamTime"), r.p("starttime"), r.p("endtime"))) {
					latest.put(s(e, "StudentId"), e);
				}
			}
			for (JsonObject e : latest.values()) {
				JsonObject u = r.store.user(s(e, "StudentId"));
				JsonObject o = obj("StudentId", s(u, "UserId"), "Photo", s(u, "Photo"), "StuEnName", s(u, "EnName"),
						"StuCnName", s(u, "CnName"), "ExamScore", s(e, "TotalScore"),
						"CateGroy_Subject", s(e, "CategoryName") + " " + s(e, "ExamTypeName"));
				lists.get("Total").add(o);
				String level = s(e, "Level");
				lists.get("high".equals(level) ? "High" : "up".equals(level) ? "Up" : "Low").add(o.deepCopy());
			}
			JsonObject o = obj("TotalCount", String.valueOf(lists.get("Total").size()),
					"HighCount", String.valueOf(lists.get("High").size()), "UpCount", String.valueOf(lists.get("Up").size()),
					"LowCount", String.valueOf(lists.get("Low").size()), "AreaName", UserApi.areaName(r.store, t));
			for (Map.Entry<String, JsonArray> en : lists.entrySet()) {
				o.add(en.getKey() + "List", en.getValue());
			}
			return o;
		});
		on("teacher", "getteachercoursetongji", r -> {
			String tea = r.need("teaid");
			String course = r.p("courseid");
			JsonArray finished = new JsonArray();
			Set<String> names = new LinkedHashSet<>();
			List<JsonObject> rows = new ArrayList<>();
			long minutes = 0;
			for (JsonObject l : r.store.lessonsOf(tea)) {
				JsonObject c = r.store.courseOf(l);
				if (c == null || !"5".equals(s(l, "Status"))) {
					continue;
				}
				// The app keeps the filter's names from its first answer, so they cover every finished course, not the range.
				if (names.add(s(c, "CourseName"))) {
					finished.add(obj("CourseId", s(c, "CourseId"), "CourseName", s(c, "CourseName")));
				}
				if (!Store.within(s(l, "Start"), r.p("starttime"), r.p("endtime"))) {
					continue;
				}
				// The filter lists course names once each, so a course id stands for all courses of its name.
				if (course.isEmpty() || s(r.store.find("courses", "CourseId", course), "CourseName").equals(s(c, "CourseName"))
						|| course.equals(s(c, "CourseName"))) {
					rows.add(withStudent(r.store, l));
					minutes += Duration.between(dt(s(l, "Start")), dt(s(l, "End"))).toMinutes();
				}
			}
			rows.sort(Store.by("StartTime").reversed());
			return obj("ListFinishedCourse", finished, "TeaCourseTime", String.valueOf(minutes / 60),
					"ListTeacherCourseTongJi", r.pageArray(rows));
		});
		on("teacher", "getstutimewarmoftea", r -> {
			Set<String> students = studentsOf(r.store, r.need("teaid"));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject e : r.store.table("examCountdowns")) {
				if (students.contains(s(e, "StudentId"))) {
					rows.add(StudentApi.exam(e, r.store.user(s(e, "StudentId"))));
				}
			}
			rows.sort(Store.by("ExamDateTime"));
			return r.pageArray(rows);
		});
		on("teacher", "GetSAFeedbackListgroup", r -> {
			Set<String> students = studentsOf(r.store, r.need("UserId"));
			String name = r.p("Name");
			List<JsonObject> msgs = r.store.where("feedbacks", m -> students.contains(s(m, "UserId")));
			msgs.sort(SaApi.byId().reversed());
			Set<String> seen = new LinkedHashSet<>();
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject m : msgs) {
				JsonObject stu = r.store.user(s(m, "UserId"));
				if (!seen.add(s(m, "SaId") + "/" + s(m, "UserId")) || !(name.isEmpty() || SaApi.matches(stu, name))) {
					continue;
				}
				JsonObject from = r.store.user(s(m, "SendId"));
				JsonObject to = r.store.user(s(m, "AcceptId"));
				rows.add(obj("FromCnName", s(from, "CnName"), "FromEnName", s(from, "EnName"), "ToCnName", s(to, "CnName"),
						"toEnName", s(to, "EnName"), "FromUserId", i(from, "UserId"), "ToUserId", i(to, "UserId"),
						"IsToSA", s(m, "AcceptId").equals(s(m, "SaId")), "FeedInfo", s(m, "Content"), "FeedTime", s(m, "FeedTime"),
						"FromPhoto", s(from, "Photo"), "ToPhoto", s(to, "Photo")));
			}
			return r.pageArray(rows);
		});
		on("Teacher", "addteatostucoursefeedback", r -> {
			JsonObject l = r.store.lesson(r.need("arrangecourseid"));
			String tea = r.need("teaId");
			if (!tea.equals(r.store.teacherOf(l))) {
				throw new ApiException("1030", "不是该课程的老师");
			}
			if (!"5".equals(s(l, "Status")) && !Store.waitsFeedback(l)) {
				throw new ApiException("1031", "该课程不能反馈");
			}
			String attend = r.need("attencestate");
			if (!attend.matches("[1-4]")) {
				throw new ApiException("1032", "出勤状态有误");
			}
			JsonArray att = new JsonArray();
			for (String url : r.p("attachment").split(",")) {
				if (!url.trim().isEmpty()) {
					att.add(url.trim());
				}
			}
			l.addProperty("Status", "5");
			l.addProperty("Attence", attend);
			l.addProperty("HomeWork", r.p("homework"));
			l.addProperty("FeedInfo", r.p("content"));
			l.addProperty("FeedTime", r.store.now());
			l.add("Attachment", att);
			return new JsonPrimitive("反馈成功");
		});
	}

	/** The teacher role object (log-in and base info). */
	static JsonObject teacher(Store st, JsonObject u) {
		JsonObject o = UserApi.user(st, u);
		String coins = String.valueOf(st.teacherCoins(s(u, "UserId")));
		o.addProperty("TotalMb", coins);
		o.addProperty("TeacherMb", coins);
		o.addProperty("IsPartTime", s(u, "IsPartTime"));
		Set<String> schools = new LinkedHashSet<>();
		schools.add(UserApi.schoolName(st, u));
		Set<String> courses = new LinkedHashSet<>();
		for (JsonObject c : st.where("courses", c -> s(c, "TeacherId").equals(s(u, "UserId")))) {
			courses.add(s(c, "CourseName"));
			schools.add(UserApi.schoolName(st, st.user(s(c, "StudentId"))));
		}
		JsonArray sc = new JsonArray();
		for (String name : schools) {
			sc.add(obj("name", name));
		}
		JsonArray cs = new JsonArray();
		for (String name : courses) {
			cs.add(obj("CourseName", name));
		}
		o.add("SchoolInfo", sc);
		o.add("CourseInfo", cs);
		return o;
	}

	/** Students who have a course with the teacher. */
	static Set<String> studentsOf(Store st, String tea) {
		Set<String> out = new LinkedHashSet<>();
		for (JsonObject c : st.where("courses", c -> s(c, "TeacherId").equals(tea))) {
			out.add(s(c, "StudentId"));
		}
		return out;
	}

	/** A lesson as the app's CourseWithStatistics (and StudentCourseTab): Course with number, area and student name. */
	static JsonObject withStudent(Store st, JsonObject l) {
		JsonObject o = st.course(l);
		JsonObject stu = st.user(st.studentOf(l));
		o.addProperty("CourseNum", s(l, "CourseNum"));
		o.addProperty("AreaName", UserApi.areaName(st, stu == null ? st.user(st.teacherOf(l)) : stu));
		o.addProperty("name", stu == null ? "" : UserApi.fullName(stu));
		return o;
	}

	static JsonObject waitFeedback(Store st, JsonObject l) {
		JsonObject stu = st.user(st.studentOf(l));
		return obj("StudentId", s(stu, "UserId"), "CourseId", s(l, "CourseId"), "ArrangeCourseId", s(l, "ArrangeCourseId"),
				"StuCnName", s(stu, "CnName"), "StuEnName", s(stu, "EnName"),
				"Photo", s(stu, "Photo"), "CourseName", s(st.courseOf(l), "CourseName"), "CourseNum", s(l, "CourseNum"),
				"SchoolName", UserApi.schoolName(st, stu), "Date", s(l, "Start"),
				"Time", Store.fmt(s(l, "Start"), Store.HM) + "-" + Store.fmt(s(l, "End"), Store.HM));
	}

	private static JsonArray myStudents(Req r, String tea, String text) {
		List<JsonObject> rows = new ArrayList<>();
		for (String id : studentsOf(r.store, tea)) {
			JsonObject u = r.store.user(id);
			if (!text.isEmpty() && !SaApi.matches(u, text)) {
				continue;
			}
			int left = r.store.studentCoins(id)[1];
			for (JsonObject c : r.store.where("courses", c -> s(c, "StudentId").equals(id))) {
				JsonObject o = UserApi.user(r.store, u);
				o.addProperty("StudentId", id);
				o.addProperty("CourseId", s(c, "CourseId"));
				o.addProperty("CourseName", s(c, "CourseName"));
				o.addProperty("CourseTeacher", s(c, "TeacherId"));
				o.addProperty("SchoolName", UserApi.schoolName(r.store, u));
				o.addProperty("LeftMb", String.valueOf(left));
				o.addProperty("SendMbToCourse", String.valueOf(r.store.coinsSent(id, s(c, "TeacherId"), s(c, "CourseId"))));
				o.addProperty("CreateTime", s(u, "CreateTime"));
				o.addProperty("TotalHours", s(c, "TotalHours"));
				o.addProperty("FinishHours", String.valueOf(r.store.finishedHours(s(c, "CourseId"))));
				rows.add(o);
			}
		}
		return r.pageArray(rows);
	}
}

// Part of the stand-in for the school's SOAP service: modules sa and cc.
package standin;

import static standin.SchoolServer.on;
import static standin.Store.arr;
import static standin.Store.i;
import static standin.Store.obj;
import static standin.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.SchoolServer.ApiException;

/** Modules sa and cc: an SA's students, feedback conversations, course demands, parents' suggestions; a CC's students. */
class SaApi {

	static void register() {
		on("sa", "getsafeedbacktitle", r -> {
			String sa = r.need("said");
			int days = r.pInt("daycount") > 0 ? r.pInt("daycount") : 10;
			LocalDate from = r.store.today.minusDays(days - 1);
			Map<String, List<String>> byDay = new LinkedHashMap<>();
			List<JsonObject> msgs = messages(r.store, sa, null);
			for (JsonObject m : msgs) {
				LocalDate d = Store.date(s(m, "FeedTime"));
				if (!d.isBefore(from)) {
					List<String> users = byDay.computeIfAbsent(d.format(Store.D), k -> new ArrayList<>());
					if (!users.contains(s(m, "UserId"))) {
						users.add(s(m, "UserId"));
					}
				}
			}
			JsonArray a = new JsonArray();
			for (Map.Entry<String, List<String>> e : byDay.entrySet()) {
				JsonArray users = new JsonArray();
				for (String id : e.getValue()) {
					users.add(UserApi.user(r.store, r.store.needUser(id)));
				}
				a.add(obj("Date", e.getKey(), "Users", users));
			}
			return a;
		});
		on("sa", "getstuinfoofsa", r -> saStudents(r, "SaId", r.need("said"), ""));
		on("sa", "getstuinfoofsasearch", r -> saStudents(r, "SaId", r.need("said"), r.p("searchcontent")));
		on("cc", "getstuinfoofcc", r -> saStudents(r, "CcId", r.need("ccid"), ""));
		on("cc", "getstuinfoofccsearch", r -> saStudents(r, "CcId", r.need("ccid"), r.p("searchcontent")));
		on("sa", "getsastuinfo", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject u : students(r.store, "SaId", r.need("said"))) {
				a.add(chooseStudent(r.store, u));
			}
			return a;
		});
		on("sa", "getsafeedbacksearch", r -> {
			String sa = r.need("said");
			return conversations(r, messages(r.store, sa, null), r.p("content"));
		});
		on("cc", "getsafeedbacksearch", r -> {
			List<String> mine = new ArrayList<>();
			for (JsonObject u : students(r.store, "CcId", r.need("ccid"))) {
				mine.add(s(u, "UserId"));
			}
			List<JsonObject> msgs = r.store.where("feedbacks", m -> mine.contains(s(m, "UserId")));
			msgs.sort(byId().reversed());
			return conversations(r, msgs, r.p("content"));
		});
		on("sa", "getSafeedbackdetail", r -> arr(chatPage(r, r.need("said"), r.need("userid"), r.p("lastId"))));
		on("cc", "getccfeedbackdetail", r -> {
			// the app sends the SA's id as ccid (MyFUActivity puts the SA as "userId"); the
			// conversation is the one of userid with its SA either way
			String user = r.need("userid");
			JsonObject ccid = r.store.user(r.p("ccid"));
			String sa = ccid != null && Store.hasRole(ccid, "105") ? s(ccid, "UserId") : saOf(r.store, user);
			return arr(chatPage(r, sa, user, r.p("lastid")));
		});
		on("sa", "getsafeedbackbyid", r -> {
			JsonObject m = r.store.get("feedbacks", "Id", r.need("id"));
			return message(r.store, m);
		});
		on("sa", "addsafeedback", r -> {
			String sa = r.need("said");
			String user = r.store.needUser(r.need("userid")).get("UserId").getAsString();
			return new JsonPrimitive(addMessage(r.store, sa, user, sa, user, r.need("content"), r.p("feedtype")));
		});
		on("sa", "addsafeedbacktostuandfamily", r -> {
			String sa = r.need("said");
			String content = r.need("content");
			for (String user : new String[] {r.p("stuid"), r.p("familyid")}) {
				if (!user.isEmpty()) {
					addMessage(r.store, sa, r.store.needUser(user).get("UserId").getAsString(), sa, user, content, "999");
				}
			}
			return new JsonPrimitive("反馈成功");
		});
		on("SA", "addcoursefeedback", r -> {
			String sa = r.need("saId");
			String content = r.need("content");
			boolean sent = false;
			for (String user : new String[] {r.p("stuid"), r.p("familyid")}) {
				if (!user.isEmpty()) {
					String id = addMessage(r.store, sa, r.store.needUser(user).get("UserId").getAsString(), sa, user, content,
							user.equals(r.p("stuid")) ? "1" : "9");
					JsonObject m = r.store.find("feedbacks", "Id", id);
					m.addProperty("AttenceState", r.p("attencestate"));
					m.addProperty("CourseTime", r.p("courseTime"));
					sent = true;
				}
			}
			if (!sent) {
				throw new ApiException("1020", "请选择反馈对象");
			}
			return new JsonPrimitive("反馈成功");
		});
		on("sa", "getsastucoursefinished", r -> finished(r, "SaId", r.need("said")));
		on("cc", "getccstucoursefinished", r -> finished(r, "CcId", r.need("ccid")));
		on("sa", "getcourseneedlist", r -> {
			String sa = r.need("said");
			String key = r.p("keyword");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject d : r.store.where("demands", d -> s(d, "SaId").equals(sa))) {
				JsonObject stu = r.store.user(s(d, "StudentId"));
				if (key.isEmpty() || matches(stu, key) || s(d, "DemandDesc").contains(key)) {
					rows.add(demand(r.store, d));
				}
			}
			rows.sort(Store.by("CreatTime").reversed());
			return r.pageArray(rows);
		});
		on("sa", "getcourseneeddetail", r -> demand(r.store, r.store.get("demands", "Id", r.need("id"))));
		on("sa", "editcourseneed", r -> {
			int id = r.pInt("id");
			JsonElement times = r.raw("time");
			JsonArray studyTime = times != null && times.isJsonArray() ? times.getAsJsonArray().deepCopy() : new JsonArray();
			JsonObject d;
			if (id <= 0) {
				String stu = r.store.needUser(r.need("studentid")).get("UserId").getAsString();
				id = r.store.table("demands").stream().mapToInt(o -> i(o, "Id")).max().orElse(0) + 1;
				d = obj("Id", id, "SaId", r.need("said"), "StudentId", stu, "CreatTime", r.store.now());
				r.store.table("demands").add(d);
			} else {
				d = r.store.get("demands", "Id", String.valueOf(id));
				if (!r.p("studentid").isEmpty()) {
					d.addProperty("StudentId", r.store.needUser(r.p("studentid")).get("UserId").getAsString());
				}
			}
			d.addProperty("Priority", r.pInt("priority") > 0 ? r.pInt("priority") : 3);
			d.addProperty("DemandDesc", r.p("needinfo"));
			d.add("StudyTime", studyTime);
			return new JsonPrimitive(id);
		});
		on("sa", "getadvices", r -> {
			String sa = r.need("said");
			int status = r.pInt("status");
			String name = r.p("name");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : r.store.where("complaints", c -> i(c, "Type") == 1)) {
				JsonObject parent = r.store.user(s(c, "UserId"));
				boolean mine = sa.equals(s(r.store.user(s(parent, "ChildId")), "SaId"));
				boolean inTab = status <= 0 || (status == 1 ? "1".equals(s(c, "Status")) : !"1".equals(s(c, "Status")));
				if (mine && inTab && (name.isEmpty() || matches(parent, name))) {
					rows.add(StudentApi.suggest(r.store, c, false));
				}
			}
			rows.sort(Store.by("ComplainTime").reversed());
			return r.pageArray(rows);
		});
		on("sa", "replyadvice", r -> {
			JsonObject c = r.store.get("complaints", "Id", r.need("comid"));
			String by = r.store.needUser(r.need("userid")).get("UserId").getAsString();
			c.getAsJsonArray("Replies").add(obj("ReplyTime", r.store.now(), "ReplyContent", r.need("content"), "ReplyUId", by));
			if ("1".equals(s(c, "Status"))) {
				c.addProperty("Status", "2");
			}
			return new JsonPrimitive("回复成功");
		});
		on("cc", "getnewstudent", r -> {
			LocalDate from = r.store.today.minusDays(6);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject u : students(r.store, "CcId", r.need("ccid"))) {
				LocalDate d = Store.date(s(u, "CreateTime"));
				if (d != null && !d.isBefore(from)) {
					rows.add(obj("UserId", s(u, "UserId"), "name", s(u, "CnName"), "CnName", s(u, "CnName"),
							"EnName", s(u, "EnName"), "Photo", s(u, "Photo"), "CreateTime", d.format(Store.D)));
				}
			}
			rows.sort(Store.by("CreateTime").reversed());
			return arr(rows);
		});
	}

	static Comparator<JsonObject> byId() {
		return Comparator.comparingLong(o -> Long.parseLong(s(o, "Id")));
	}

	/** Messages of an SA (with one person, or all when user is null), newest first. */
	static List<JsonObject> messages(Store st, String sa, String user) {
		List<JsonObject> rows = st.where("feedbacks", m -> s(m, "SaId").equals(sa) && (user == null || s(m, "UserId").equals(user)));
		rows.sort(byId().reversed());
		return rows;
	}

	/** One page (newest first) of a conversation, only messages older than lastId when given. */
	static List<JsonObject> chatPage(Req r, String sa, String user, String lastId) {
		long last = lastId.isEmpty() || "0".equals(lastId) ? Long.MAX_VALUE : Long.parseLong(lastId);
		int size = r.pageSize > 0 ? r.pageSize : 20;
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : messages(r.store, sa, user)) {
			if (Long.parseLong(s(m, "Id")) < last && out.size() < size) {
				out.add(message(r.store, m));
			}
		}
		return out;
	}

	/** A chat message as the app's FeedbackObject: name/Photo/Mobile are the sender's. */
	static JsonObject message(Store st, JsonObject m) {
		JsonObject sa = st.user(s(m, "SaId"));
		JsonObject other = st.user(s(m, "UserId"));
		JsonObject from = st.user(s(m, "SendId"));
		return obj("Id", s(m, "Id"), "SendId", s(m, "SendId"), "AcceptId", s(m, "AcceptId"), "Content", s(m, "Content"),
				"FeedTime", s(m, "FeedTime"), "SAId", s(sa, "UserId"), "SACnName", s(sa, "CnName"), "SAEnName", s(sa, "EnName"),
				"SAPhone", s(sa, "Mobile"), "SAPhoto", s(sa, "Photo"), "StuId", s(other, "UserId"), "StuCnName", s(other, "CnName"),
				"StuEnName", s(other, "EnName"), "StuPhoto", s(other, "Photo"), "UserId", s(other, "UserId"),
				"name", s(from, "CnName"), "Photo", s(from, "Photo"), "Mobile", s(from, "Mobile"));
	}

	static String addMessage(Store st, String sa, String user, String from, String to, String content, String type) {
		st.needUser(sa);
		String id = st.newId();
		st.table("feedbacks").add(obj("Id", id, "SaId", sa, "UserId", user, "SendId", from, "AcceptId", to,
				"Content", content, "FeedTime", st.now(), "FeedType", type));
		return id;
	}

	/** One row per conversation (its latest message), name/Photo/Mobile of the student or parent. */
	private static JsonArray conversations(Req r, List<JsonObject> newestFirst, String text) {
		Map<String, JsonObject> latest = new LinkedHashMap<>();
		Map<String, Boolean> hit = new LinkedHashMap<>();
		for (JsonObject m : newestFirst) {
			String user = s(m, "UserId");
			latest.putIfAbsent(user, m);
			boolean match = text.isEmpty() || s(m, "Content").contains(text) || matches(r.store.user(user), text);
			hit.put(user, hit.getOrDefault(user, false) || match);
		}
		List<JsonObject> rows = new ArrayList<>();
		for (Map.Entry<String, JsonObject> e : latest.entrySet()) {
			if (hit.get(e.getKey())) {
				JsonObject o = message(r.store, e.getValue());
				JsonObject u = r.store.user(e.getKey());
				o.addProperty("name", s(u, "CnName"));
				o.addProperty("Photo", s(u, "Photo"));
				o.addProperty("Mobile", s(u, "Mobile"));
				rows.add(o);
			}
		}
		return r.pageArray(rows);
	}

	static boolean matches(JsonObject u, String text) {
		return u != null && (s(u, "CnName").contains(text) || s(u, "EnName").toLowerCase().contains(text.toLowerCase())
				|| s(u, "Mobile").contains(text) || s(u, "UserName").contains(text));
	}

	static String saOf(Store st, String user) {
		JsonObject u = st.needUser(user);
		return Store.hasRole(u, "106") ? StudentApi.saOfParent(st, user) : s(u, "SaId");
	}

	/** Students whose SaId or CcId is the given id, by id. */
	static List<JsonObject> students(Store st, String key, String id) {
		List<JsonObject> rows = st.where("users", u -> Store.hasRole(u, "107") && s(u, key).equals(id));
		rows.sort(Store.by("UserId"));
		return rows;
	}

	private static JsonArray saStudents(Req r, String key, String id, String text) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject u : students(r.store, key, id)) {
			if (!text.isEmpty() && !matches(u, text)) {
				continue;
			}
			JsonArray courses = new JsonArray();
			for (JsonObject c : r.store.where("courses", c -> s(c, "StudentId").equals(s(u, "UserId")))) {
				courses.add(obj("CourseName", s(c, "CourseName"), "FinishCourseHours", String.valueOf(r.store.finishedHours(s(c, "CourseId"))),
						"TotalCourseHours", s(c, "TotalHours"), "TeacherId", s(c, "TeacherId"), "UserId", s(u, "UserId"),
						"CourseId", s(c, "CourseId")));
			}
			JsonObject stu = obj("UserId", s(u, "UserId"), "name", s(u, "CnName"), "Mobile", s(u, "Mobile"), "Photo", s(u, "Photo"));
			rows.add(obj("Stu", stu, "Courses", courses));
		}
		return r.pageArray(rows);
	}

	/** A student as the app's SAChooseStudent (also the manager's student list rows). */
	static JsonObject chooseStudent(Store st, JsonObject u) {
		return obj("UserId", s(u, "UserId"), "name", s(u, "CnName"), "CnName", s(u, "CnName"), "EnName", s(u, "EnName"),
				"Photo", s(u, "Photo"), "Mobile", s(u, "Mobile"), "FamilyId", s(u, "ParentId"));
	}

	/** Students whose contract has ended or whose courses are all done. */
	private static JsonArray finished(Req r, String key, String id) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject u : students(r.store, key, id)) {
			String stu = s(u, "UserId");
			String contractEnd = "";
			for (JsonObject c : r.store.where("contracts", c -> s(c, "StudentId").equals(stu))) {
				contractEnd = s(c, "EndDate").compareTo(contractEnd) > 0 ? s(c, "EndDate") : contractEnd;
			}
			int total = 0;
			int done = 0;
			for (JsonObject c : r.store.where("courses", c -> s(c, "StudentId").equals(stu))) {
				total += i(c, "TotalHours");
				done += r.store.finishedHours(s(c, "CourseId"));
			}
			String courseEnd = "";
			for (JsonObject l : r.store.lessonsOf(stu)) {
				if ("5".equals(s(l, "Status"))) {
					courseEnd = s(l, "End");
				}
			}
			boolean contractOver = !contractEnd.isEmpty() && Store.date(contractEnd).isBefore(r.store.today);
			if (contractOver || (total > 0 && done >= total)) {
				rows.add(obj("StuID", stu, "UserId", stu, "name", s(u, "CnName"), "Photo", s(u, "Photo"),
						"ContractEndTime", contractEnd.isEmpty() ? "" : Store.dt(contractEnd).format(Store.DT),
						"CourseEndTime", courseEnd.isEmpty() ? "" : courseEnd, "TotalCourses", String.valueOf(total),
						"FinishedHours", String.valueOf(done)));
			}
		}
		return r.pageArray(rows);
	}

	/** A course demand as the app's CourseDemand. */
	static JsonObject demand(Store st, JsonObject d) {
		JsonObject stu = st.needUser(s(d, "StudentId"));
		JsonObject info = UserApi.user(st, stu);
		return obj("Id", i(d, "Id"), "Priority", i(d, "Priority"), "DemandDesc", s(d, "DemandDesc"), "SaId", i(d, "SaId"),
				"CreatTime", s(d, "CreatTime"), "StudentInfo", info,
				"StudyTime", d.has("StudyTime") ? d.get("StudyTime").deepCopy() : new JsonArray());
	}
}

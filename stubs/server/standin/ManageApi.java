// Part of the stand-in for the school's SOAP service: module manage.
package standin;

import static standin.SchoolServer.on;
import static standin.Store.i;
import static standin.Store.obj;
import static standin.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Module manage: areas, student and teacher lists, and the statistics tables of a manager (101 all areas, 102 own area). */
class ManageApi {

	static void register() {
		on("manage", "getmgrarea", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject area : areas(r, "")) {
				a.add(Store.pick(area, "AreaId", "AreaName"));
			}
			return a;
		});
		on("manage", "getstudentlist", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject u : people(r, "107")) {
				rows.add(SaApi.chooseStudent(r.store, u));
			}
			return obj("Students", r.pageArray(rows), "Count", rows.size());
		});
		on("manage", "getteacherlist", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject u : people(r, "103")) {
				rows.add(obj("TeaID", s(u, "UserId"), "CnName", s(u, "CnName"), "EnName", s(u, "EnName"), "Photo", s(u, "Photo"),
						"WorkType", i(u, "IsPartTime"), "StuCount", TeacherApi.studentsOf(r.store, s(u, "UserId")).size()));
			}
			return obj("Teachers", r.pageArray(rows), "Count", rows.size());
		});
		on("manage", "getmgrstucoursetongji", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject area : areas(r, r.p("areaid"))) {
				List<JsonObject> stus = inArea(r.store, "107", s(area, "AreaId"));
				int finished = 0;
				int truant = 0;
				for (JsonObject u : stus) {
					finished += lessons(r, s(u, "UserId"), false).size();
					truant += truant(r, s(u, "UserId"));
				}
				rows.add(row(area, "StuCount", stus.size(), "FinishedCount", finished, "TruantCount", truant));
			}
			return r.pageArray(rows);
		});
		on("manage", "getmgrstucoursetongjibykey", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject u : people(r, "107")) {
				String id = s(u, "UserId");
				rows.add(person(r.store, u, "FinishedCount", lessons(r, id, false).size(), "TruantCount", truant(r, id)));
			}
			return r.pageArray(rows);
		});
		on("manage", "getmgrteacoursetongji", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject area : areas(r, r.p("areaid"))) {
				List<JsonObject> teas = inArea(r.store, "103", s(area, "AreaId"));
				int finished = 0;
				for (JsonObject u : teas) {
					finished += lessons(r, s(u, "UserId"), true).size();
				}
				rows.add(row(area, "TeaCount", teas.size(), "Finished", finished, "Avg", avg(finished, teas.size())));
			}
			return r.pageArray(rows);
		});
		on("manage", "getmgrteacoursetongjibykey", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject u : people(r, "103")) {
				String id = s(u, "UserId");
				rows.add(person(r.store, u, "Finished", lessons(r, id, true).size()));
			}
			return r.pageArray(rows);
		});
		on("manage", "getmbtongji", r -> {
			List<JsonObject> stu = new ArrayList<>();
			List<JsonObject> tea = new ArrayList<>();
			for (JsonObject area : areas(r, r.p("areaid"))) {
				if ("stu".equals(r.p("teaorstu"))) {
					List<JsonObject> stus = inArea(r.store, "107", s(area, "AreaId"));
					int left = 0;
					int sent = 0;
					for (JsonObject u : stus) {
						left += r.store.studentCoins(s(u, "UserId"))[1];
						sent += coins(r, "StudentId", s(u, "UserId"));
					}
					stu.add(row(area, "StuCount", stus.size(), "AreaLeftMbCount", left, "AreaSendMbCount", sent));
				}
				if ("tea".equals(r.p("teaorstu"))) {
					List<JsonObject> teas = inArea(r.store, "103", s(area, "AreaId"));
					int got = 0;
					for (JsonObject u : teas) {
						got += coins(r, "TeacherId", s(u, "UserId"));
					}
					tea.add(row(area, "TeaCount", teas.size(), "AreaMbCount", got, "MbAvg", avg(got, teas.size())));
				}
			}
			return obj("StuMbList", r.pageArray(stu), "TeaMbList", r.pageArray(tea));
		});
		on("manage", "getmgrmbtongjibykey", r -> {
			List<JsonObject> stu = new ArrayList<>();
			for (JsonObject u : "stu".equals(r.p("teaorstu")) ? people(r, "107") : new ArrayList<JsonObject>()) {
				String id = s(u, "UserId");
				stu.add(person(r.store, u, "LeftMb", String.valueOf(r.store.studentCoins(id)[1]), "SendMb", coins(r, "StudentId", id)));
			}
			List<JsonObject> tea = new ArrayList<>();
			for (JsonObject u : "tea".equals(r.p("teaorstu")) ? people(r, "103") : new ArrayList<JsonObject>()) {
				String id = s(u, "UserId");
				tea.add(person(r.store, u, "TotalMb", coins(r, "TeacherId", id)));
			}
			return obj("StuMbList", r.pageArray(stu), "TeaMbList", r.pageArray(tea));
		});
		on("manage", "getmgrstucomplaintongji", r -> {
			int type = r.pInt("type");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject area : areas(r, r.p("areaid"))) {
				int total = 0;
				int open = 0;
				for (JsonObject c : complaints(r, type, s(area, "AreaId"), "")) {
					total++;
					open += "1".equals(s(c, "Status")) ? 1 : 0;
				}
				rows.add(row(area, "TotalComplain", total, "Finished", total - open, "NotHandle", open));
			}
			return r.pageArray(rows);
		});
		on("manage", "getmgrstucomplainbykey", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject area : areas(r, r.p("areaid"))) {
				for (JsonObject c : complaints(r, r.pInt("type"), s(area, "AreaId"), r.p("keyword"))) {
					JsonObject u = r.store.user(s(c, "UserId"));
					rows.add(row(area, "ComplainId", s(c, "Id"), "EnName", s(u, "EnName"), "CnName", s(u, "CnName"),
							"Content", s(c, "Content"), "Time", s(c, "Time"), "Status", s(c, "Status"),
							"StatusName", StudentApi.statusName(c)));
				}
			}
			return r.pageArray(rows);
		});
		on("manage", "getmgrstucomplaindetail", r -> {
			JsonObject c = r.store.get("complaints", "Id", r.need("complainid"));
			JsonObject u = r.store.needUser(s(c, "UserId"));
			JsonObject stu = i(c, "Type") == 1 ? r.store.needUser(s(u, "ChildId")) : u;
			JsonArray list = new JsonArray();
			for (JsonObject rep : StudentApi.replies(c)) {
				JsonObject by = r.store.user(s(rep, "ReplyUId"));
				list.add(obj("HandleTime", s(rep, "ReplyTime"), "HandleContent", s(rep, "ReplyContent"),
						"ReplyTime", s(rep, "ReplyTime"), "ReplyContent", s(rep, "ReplyContent"), "CnName", s(by, "CnName"),
						"EnName", s(by, "EnName"), "ComplainId", s(c, "Id"), "ReplyUId", s(rep, "ReplyUId")));
			}
			return obj("id", s(c, "Id"), "StuId", s(u, "UserId"), "UserName", s(u, "UserName"), "EnName", s(u, "EnName"), "CnName", s(u, "CnName"),
					"SchoolName", UserApi.schoolName(r.store, stu), "Content", s(c, "Content"), "ComplainTime", s(c, "Time"),
					"SaName", UserApi.fullName(r.store.user(s(stu, "SaId"))), "Status", s(c, "Status"), "ComplainList", list);
		});
		on("manage", "GetJiaoXueTongJi", r -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject u : people(r, "103")) {
				rows.add(row(r.store.find("areas", "AreaId", s(u, "AreaId")), "TeaId", s(u, "UserId"), "CnName", s(u, "CnName"),
						"EnName", s(u, "EnName"), "StuCount", TeacherApi.studentsOf(r.store, s(u, "UserId")).size()));
			}
			return r.pageArray(rows);
		});
	}

	/** The areas the signed-in manager may see (101 all, 102 own), narrowed to areaid when it names one. */
	private static List<JsonObject> areas(Req r, String areaId) {
		JsonObject me = r.store.user(r.userSign);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject a : r.store.table("areas")) {
			boolean allowed = me == null || Store.hasRole(me, "101") || s(a, "AreaId").equals(s(me, "AreaId"));
			if (allowed && (areaId.isEmpty() || r.store.find("areas", "AreaId", areaId) == null || s(a, "AreaId").equals(areaId))) {
				out.add(a);
			}
		}
		return out;
	}

	private static List<JsonObject> inArea(Store st, String role, String areaId) {
		List<JsonObject> rows = st.where("users", u -> Store.hasRole(u, role) && s(u, "AreaId").equals(areaId));
		rows.sort(Store.by("UserId"));
		return rows;
	}

	/** People of a role in the area asked for (or every visible area) whose name matches keyword. */
	private static List<JsonObject> people(Req r, String role) {
		String key = r.p("keyword");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject area : areas(r, r.p("areaid"))) {
			for (JsonObject u : inArea(r.store, role, s(area, "AreaId"))) {
				if (key.isEmpty() || SaApi.matches(u, key)) {
					out.add(u);
				}
			}
		}
		return out;
	}

	/** Finished lessons of a student (or taught by a teacher) in the date range. */
	private static List<JsonObject> lessons(Req r, String userId, boolean asTeacher) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject l : r.store.lessonsOf(userId)) {
			String who = asTeacher ? r.store.teacherOf(l) : r.store.studentOf(l);
			if (userId.equals(who) && "5".equals(s(l, "Status")) && Store.within(s(l, "Start"), r.p("starttime"), r.p("endtime"))) {
				out.add(l);
			}
		}
		return out;
	}

	private static int truant(Req r, String stu) {
		int n = 0;
		for (JsonObject l : lessons(r, stu, false)) {
			n += "4".equals(s(l, "Attence")) ? 1 : 0;
		}
		return n;
	}

	/** Coins students sent (StudentId) or teachers got (TeacherId) in the date range. */
	private static int coins(Req r, String key, String id) {
		int sum = 0;
		for (JsonObject rec : r.store.where("coinRecords", o -> !"1".equals(s(o, "sType")) && s(o, key).equals(id)
				&& Store.within(s(o, "Dates"), r.p("starttime"), r.p("endtime")))) {
			sum += i(rec, "SendCount");
		}
		return sum;
	}

	/** Complaints (type 0) of students or suggestions (type 1) of parents in an area and date range. */
	private static List<JsonObject> complaints(Req r, int type, String areaId, String keyword) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : r.store.where("complaints", c -> i(c, "Type") == type)) {
			JsonObject u = r.store.user(s(c, "UserId"));
			if (s(u, "AreaId").equals(areaId) && Store.within(s(c, "Time"), r.p("starttime"), r.p("endtime"))
					&& (keyword.isEmpty() || SaApi.matches(u, keyword))) {
				rows.add(c);
			}
		}
		rows.sort(Store.by("Time").reversed());
		return rows;
	}

	private static String avg(int sum, int count) {
		return count == 0 ? "0" : String.format(Locale.ROOT, "%.1f", (double) sum / count);
	}

	/** A table row of an area: AreaId, AreaName and the values given (all as text). */
	private static JsonObject row(JsonObject area, Object... kv) {
		JsonObject o = obj("AreaId", s(area, "AreaId"), "AreaName", s(area, "AreaName"));
		for (int k = 0; k < kv.length; k += 2) {
			o.addProperty((String) kv[k], String.valueOf(kv[k + 1]));
		}
		return o;
	}

	/** A details row of a person: UserId, names, area and the values given (all as text). */
	private static JsonObject person(Store st, JsonObject u, Object... kv) {
		JsonObject area = st.find("areas", "AreaId", s(u, "AreaId"));
		JsonObject o = row(area, kv);
		o.addProperty("UserId", s(u, "UserId"));
		o.addProperty("CnName", s(u, "CnName"));
		o.addProperty("EnName", s(u, "EnName"));
		return o;
	}
}

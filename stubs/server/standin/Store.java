// Part of the stand-in for the school's SOAP service: the school's data, loaded from stubs/server/seed.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in's data: tables of JSON rows loaded from stubs/server/seed/*.json. A seed string
 * "@+3 09:30" is today + 3 days at 09:30 ("yyyy-MM-dd HH:mm:ss"), "@-2" is today - 2 days
 * ("yyyy-MM-dd"), "@w+1" is the Monday of next week, so the data sits around whatever day it is.
 */
public class Store {
	static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter DM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
	private static final String[] SEEDS = {"common.json", "student.json", "sa.json", "teacher.json", "manage.json"};
	private static final Pattern TOKEN = Pattern.compile("@([dw]?)([+-]?\\d+)(?: (\\d{1,2}):(\\d{2}))?");

	final int port;
	LocalDate today;
	private final Map<String, List<JsonObject>> tables = new HashMap<>();
	private Path uploadDir;
	private int lastId;

	Store(int port) {
		this.port = port;
		reset();
	}

	synchronized void reset() {
		today = LocalDate.now();
		tables.clear();
		lastId = 100000;
		for (String name : SEEDS) {
			JsonObject seed = JsonParser.parseString(readSeed(name)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				List<JsonObject> rows = table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					rows.add(resolve(row).getAsJsonObject());
				}
			}
		}
		try {
			if (uploadDir == null) {
				uploadDir = Files.createTempDirectory("standin-upload");
				uploadDir.toFile().deleteOnExit();
			}
			try (java.util.stream.Stream<Path> files = Files.list(uploadDir)) {
				for (Path f : (Iterable<Path>) files::iterator) {
					Files.delete(f);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Seed files: the folder named by -Dstandin.seed, else stubs/server/seed under the working
	 * directory or above the class files, else the class path. */
	private static String readSeed(String name) {
		try {
			List<File> dirs = new ArrayList<>();
			String prop = System.getProperty("standin.seed");
			if (prop != null) {
				dirs.add(new File(prop));
			}
			dirs.add(new File("stubs/server/seed"));
			URL here = Store.class.getProtectionDomain().getCodeSource().getLocation();
			for (File f = new File(here.toURI()); f != null; f = f.getParentFile()) {
				dirs.add(new File(f, "stubs/server/seed"));
			}
			for (File dir : dirs) {
				File file = new File(dir, name);
				if (file.isFile()) {
					return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				}
			}
			try (InputStream in = Store.class.getResourceAsStream("/seed/" + name)) {
				if (in != null) {
					return new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read seed " + name, e);
		}
		throw new IllegalStateException("seed file " + name + " not found (set -Dstandin.seed=<dir>)");
	}

	private JsonElement resolve(JsonElement e) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				o.add(en.getKey(), resolve(en.getValue()));
			}
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(resolve(x));
			}
			return a;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String s = e.getAsString();
			Matcher m = TOKEN.matcher(s);
			if (s.startsWith("@") && m.matches()) {
				LocalDate day = today;
				if ("w".equals(m.group(1))) {
					day = today.with(DayOfWeek.MONDAY).plusWeeks(Long.parseLong(m.group(2)));
				} else {
					day = today.plusDays(Long.parseLong(m.group(2)));
				}
				if (m.group(3) == null) {
					return new JsonPrimitive(day.format(D));
				}
				return new JsonPrimitive(day.atTime(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))).format(DT));
			}
		}
		return e;
	}

	/** Adds a row given as JSON (seed tokens such as "@+1 09:00" allowed), as the school's office would. */
	synchronized void add(String table, String json) {
		table(table).add(resolve(JsonParser.parseString(json)).getAsJsonObject());
	}

	List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	List<JsonObject> where(String table, Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : table(table)) {
			if (p.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	JsonObject find(String table, String key, String value) {
		for (JsonObject o : table(table)) {
			if (s(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** A row that must exist. */
	JsonObject get(String table, String key, String value) {
		JsonObject o = find(table, key, value);
		if (o == null) {
			throw new SchoolServer.ApiException("-4", "没有找到 " + table + " " + key + "=" + value);
		}
		return o;
	}

	JsonObject user(String id) {
		return find("users", "UserId", id);
	}

	/** A user that must exist. */
	JsonObject needUser(String id) {
		return get("users", "UserId", id);
	}

	static boolean hasRole(JsonObject user, String role) {
		for (JsonElement r : user.getAsJsonArray("Roles")) {
			if (r.getAsString().equals(role)) {
				return true;
			}
		}
		return false;
	}

	String newId() {
		return String.valueOf(++lastId);
	}

	String now() {
		return LocalDateTime.now().withNano(0).format(DT);
	}

	/** Stores an uploaded image (base64) and gives the url it is served at. */
	String saveUpload(String base64, String suffix) {
		try {
			String name = "img" + newId() + (suffix.isEmpty() ? ".jpg" : suffix.startsWith(".") ? suffix : "." + suffix);
			Path file = uploadDir.resolve(name);
			Files.write(file, Base64.getMimeDecoder().decode(base64.trim()));
			file.toFile().deleteOnExit();
			return "http://127.0.0.1:" + port + "/upload/" + name;
		} catch (IOException | IllegalArgumentException e) {
			throw new SchoolServer.ApiException("-5", "图片数据有误");
		}
	}

	Path uploadFile(String name) {
		if (name.contains("/") || name.contains("..")) {
			return null;
		}
		Path p = uploadDir.resolve(name);
		return Files.isRegularFile(p) ? p : null;
	}

	// ---- lessons (arranged courses) and the coins, shared by the areas ----

	/** The enrolment (student + teacher + subject) a lesson belongs to; null for a work arrangement. */
	JsonObject courseOf(JsonObject lesson) {
		return find("courses", "CourseId", s(lesson, "CourseId"));
	}

	String teacherOf(JsonObject lesson) {
		return lesson.has("TeacherId") ? s(lesson, "TeacherId") : s(courseOf(lesson), "TeacherId");
	}

	String studentOf(JsonObject lesson) {
		return s(courseOf(lesson), "StudentId");
	}

	JsonObject lesson(String arrangeId) {
		return get("lessons", "ArrangeCourseId", arrangeId);
	}

	/** Lessons of a student or a teacher (work arrangements count for teachers only), by start. */
	List<JsonObject> lessonsOf(String userId) {
		List<JsonObject> out = where("lessons", l -> userId.equals(studentOf(l)) || userId.equals(teacherOf(l)));
		out.sort(by("Start"));
		return out;
	}

	/** The next count lessons from now on (of lessons sorted by start), topped up with the latest
	 * past ones; latest first. */
	static List<JsonObject> recent(List<JsonObject> lessons, int count) {
		List<JsonObject> pick = new ArrayList<>();
		LocalDateTime now = LocalDateTime.now();
		for (JsonObject l : lessons) {
			if (pick.size() < count && dt(s(l, "End")).isAfter(now)) {
				pick.add(l);
			}
		}
		for (int k = lessons.size() - 1; k >= 0 && pick.size() < count; k--) {
			if (!pick.contains(lessons.get(k))) {
				pick.add(lessons.get(k));
			}
		}
		pick.sort(by("Start").reversed());
		return pick;
	}

	/** Open, already ended and not fed back. */
	static boolean waitsFeedback(JsonObject l) {
		return "3".equals(s(l, "Status")) && dt(s(l, "End")).isBefore(LocalDateTime.now());
	}

	static String statusName(JsonObject l) {
		switch (s(l, "Status")) {
			case "3":
				return waitsFeedback(l) ? "待反馈" : "未上课";
			case "4":
				return "已取消";
			case "5":
				return "已完成";
			case "-1":
				return s(l, "TypeDesc");
			default:
				return "";
		}
	}

	/** A lesson in the shape of the app's Course. */
	JsonObject course(JsonObject l) {
		JsonObject c = courseOf(l);
		JsonObject o = new JsonObject();
		o.addProperty("ArrangeCourseId", s(l, "ArrangeCourseId"));
		o.addProperty("CourseId", s(l, "CourseId"));
		o.addProperty("CourseName", c == null ? s(l, "TypeDesc") : s(c, "CourseName"));
		o.addProperty("TheCourseNum", s(l, "CourseNum"));
		o.addProperty("CourseDate", date(s(l, "Start")).atStartOfDay().format(DT));
		o.addProperty("StartTime", s(l, "Start"));
		o.addProperty("EndTime", s(l, "End"));
		o.addProperty("Status", s(l, "Status"));
		o.addProperty("StatusName", statusName(l));
		o.addProperty("FlagType", s(l, "FlagType"));
		o.addProperty("IsNew", s(l, "IsNew").isEmpty() ? "0" : s(l, "IsNew"));
		return o;
	}

	/** Coins a teacher has got: a base from the seed plus every coin students sent. */
	int teacherCoins(String teacherId) {
		int sum = i(user(teacherId), "MbBase");
		for (JsonObject r : where("coinRecords", r -> s(r, "TeacherId").equals(teacherId))) {
			sum += i(r, "SendCount");
		}
		return sum;
	}

	/** A student's coins: {total income, what is left}. */
	int[] studentCoins(String studentId) {
		int in = 0;
		int out = 0;
		for (JsonObject r : where("coinRecords", r -> s(r, "StudentId").equals(studentId))) {
			if ("1".equals(s(r, "sType"))) {
				in += i(r, "SendCount");
			} else {
				out += i(r, "SendCount");
			}
		}
		return new int[] {in, in - out};
	}

	/** Coins a student sent to a teacher for one course. */
	int coinsSent(String studentId, String teacherId, String courseId) {
		int sum = 0;
		for (JsonObject r : where("coinRecords", r -> s(r, "StudentId").equals(studentId)
				&& s(r, "TeacherId").equals(teacherId) && (courseId == null || s(r, "CourseId").equals(courseId)))) {
			sum += i(r, "SendCount");
		}
		return sum;
	}

	/** Fed back (finished) lessons of an enrolment. */
	int finishedHours(String courseId) {
		return where("lessons", l -> s(l, "CourseId").equals(courseId) && "5".equals(s(l, "Status"))).size();
	}

	// ---- small JSON helpers ----

	static String s(JsonObject o, String key) {
		return o == null ? "" : Req.str(o.get(key));
	}

	static int i(JsonObject o, String key) {
		return Req.toInt(s(o, key));
	}

	static LocalDateTime dt(String s) {
		if (s == null || s.isEmpty()) {
			return null;
		}
		if (s.length() == 10) {
			return LocalDate.parse(s, D).atStartOfDay();
		}
		if (s.length() == 16) {
			return LocalDateTime.parse(s, DM);
		}
		return LocalDateTime.parse(s, DT);
	}

	static LocalDate date(String s) {
		LocalDateTime t = dt(s);
		return t == null ? null : t.toLocalDate();
	}

	/** Reformats a stored "yyyy-MM-dd HH:mm:ss". */
	static String fmt(String s, DateTimeFormatter f) {
		LocalDateTime t = dt(s);
		return t == null ? "" : t.format(f);
	}

	/** True when the stored time lies within [from, to] (dates "yyyy-MM-dd", "" = open). */
	static boolean within(String time, String from, String to) {
		LocalDate d = date(time);
		if (d == null) {
			return false;
		}
		LocalDate f = from == null || from.isEmpty() ? null : date(from.length() > 10 ? from.substring(0, 10) : from);
		LocalDate t = to == null || to.isEmpty() ? null : date(to.length() > 10 ? to.substring(0, 10) : to);
		return (f == null || !d.isBefore(f)) && (t == null || !d.isAfter(t));
	}

	static Comparator<JsonObject> by(String key) {
		return Comparator.comparing(o -> s(o, key));
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2) {
			put(o, (String) kv[k], kv[k + 1]);
		}
		return o;
	}

	static void put(JsonObject o, String key, Object v) {
		if (v == null) {
			o.add(key, com.google.gson.JsonNull.INSTANCE);
		} else if (v instanceof JsonElement) {
			o.add(key, (JsonElement) v);
		} else if (v instanceof Number) {
			o.addProperty(key, (Number) v);
		} else if (v instanceof Boolean) {
			o.addProperty(key, (Boolean) v);
		} else {
			o.addProperty(key, v.toString());
		}
	}

	static JsonArray arr(List<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}

	/** Copies the named keys of a row (absent keys become ""). */
	static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			JsonElement e = from.get(k);
			o.add(k, e == null ? new JsonPrimitive("") : e.deepCopy());
		}
		return o;
	}
}

// Part of the stand-in for the school's SOAP service: modules user, System and Push.
package standin;

import static standin.SchoolServer.on;
import static standin.Store.arr;
import static standin.Store.hasRole;
import static standin.Store.obj;
import static standin.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import standin.SchoolServer.ApiException;

/** Modules user, System and Push: accounts, log-in, binding, passwords, uploads, version, adverts. */
class UserApi {

	/** The code every validate-code request "sends" by SMS. */
	static final String VALIDATE_CODE = "123456";

	static void register() {
		on("user", "login", r -> {
			String name = r.need("UserName");
			JsonObject u = r.store.find("users", "UserName", name);
			if (u == null || !s(u, "Pwd").equals(r.p("Pwd"))) {
				throw new ApiException("1002", "用户名或密码错误");
			}
			return container(r.store, u);
		});
		on("user", "loginbythird", r -> {
			JsonObject bind = r.store.find("bindings", "AccountId", r.need("accountid"));
			if (bind == null) {
				throw new ApiException("1001", "该账号未绑定");
			}
			return container(r.store, r.store.needUser(s(bind, "UserId")));
		});
		on("user", "getvalidatecode", r -> {
			String mobile = r.need("mobile");
			if ("1".equals(r.p("stype")) && r.store.find("users", "Mobile", mobile) == null) {
				throw new ApiException("1003", "该手机号未注册");
			}
			r.store.table("validateCodes").removeIf(o -> s(o, "Mobile").equals(mobile));
			r.store.table("validateCodes").add(obj("Mobile", mobile, "Code", VALIDATE_CODE, "SType", r.p("stype")));
			return new JsonPrimitive("验证码已发送");
		});
		on("user", "CheckValidateCode", r -> {
			checkCode(r, r.need("mobile"), r.p("validatecode"));
			return new JsonPrimitive("验证成功");
		});
		on("user", "modifypwd", r -> {
			String mobile = r.need("mobile");
			checkCode(r, mobile, r.p("validatecode"));
			JsonObject u = r.store.find("users", "Mobile", mobile);
			if (u == null) {
				throw new ApiException("1003", "该手机号未注册");
			}
			u.addProperty("Pwd", r.need("password"));
			return new JsonPrimitive("修改成功");
		});
		on("user", "ModifyPwdByOldPwd", r -> {
			JsonObject u = r.store.needUser(r.need("userid"));
			if (!s(u, "Pwd").equals(r.p("oldpwd"))) {
				throw new ApiException("1004", "原密码错误");
			}
			u.addProperty("Pwd", r.need("newpwd"));
			return new JsonPrimitive("修改成功");
		});
		on("user", "sendvalidatecodeandBind", r -> {
			String mobile = r.need("mobile");
			checkCode(r, mobile, r.p("code"));
			JsonObject u = r.store.find("users", "Mobile", mobile);
			if (u == null) {
				throw new ApiException("1003", "该手机号未注册");
			}
			bind(r, s(u, "UserId"));
			JsonObject c = container(r.store, u);
			for (String key : new String[] {"student", "teacher", "families", "sa", "manage", "cc"}) {
				if (c.has(key)) {
					return c.get(key);
				}
			}
			return null;
		});
		on("user", "thridbindbyuser", r -> {
			bind(r, r.store.needUser(r.need("userid")).get("UserId").getAsString());
			return new JsonPrimitive("绑定成功");
		});
		on("user", "getbindtype", r -> {
			List<String> types = new ArrayList<>();
			for (JsonObject b : r.store.where("bindings", b -> s(b, "UserId").equals(r.p("userid")))) {
				types.add(s(b, "ThirdType"));
			}
			return new JsonPrimitive(String.join(",", types));
		});
		on("user", "uploadpictoservice", r -> {
			JsonObject u = r.store.needUser(r.need("userid"));
			String url = r.store.saveUpload(r.need("content"), r.p("suffix"));
			u.addProperty("Photo", url);
			return new JsonPrimitive(url);
		});
		on("user", "uploadimage", r -> {
			r.store.needUser(r.need("userid"));
			JsonArray urls = new JsonArray();
			for (String img : r.need("content").split(",")) {
				if (!img.trim().isEmpty()) {
					urls.add(r.store.saveUpload(img, r.p("suffix")));
				}
			}
			return urls;
		});
		on("System", "getversoin", r -> {
			String type = r.p("ClientType").isEmpty() ? "0" : r.p("ClientType");
			JsonObject v = null;
			for (JsonObject o : r.store.where("versions", o -> s(o, "ClientType").equals(type))) {
				if (v == null || Store.i(o, "VersionCode") > Store.i(v, "VersionCode")) {
					v = o;
				}
			}
			if (v == null) {
				throw new ApiException("1005", "没有版本信息");
			}
			JsonObject o = Store.pick(v, "VersionCode", "VersionName", "IsForcedUpdate", "FilePath");
			if (!s(o, "FilePath").startsWith("http")) {
				o.addProperty("FilePath", "http://127.0.0.1:" + r.store.port + "/" + s(o, "FilePath"));
			}
			return o;
		});
		on("System", "getAdvert", r -> arr(r.store.table("adverts")));
		on("Push", "jpushread", r -> {
			String user = r.need("userid");
			String pk = r.need("pkid");
			if (r.store.where("pushReads", o -> s(o, "UserId").equals(user) && s(o, "PkId").equals(pk)).isEmpty()) {
				r.store.table("pushReads").add(obj("UserId", user, "PkId", pk, "ReadTime", r.store.now()));
			}
			return new JsonPrimitive("已读");
		});
	}

	private static void checkCode(Req r, String mobile, String code) {
		JsonObject c = r.store.find("validateCodes", "Mobile", mobile);
		if (c == null || !s(c, "Code").equals(code)) {
			throw new ApiException("1006", "验证码错误");
		}
	}

	private static void bind(Req r, String userId) {
		String type = r.need("thirdtype");
		String account = r.need("accountid");
		r.store.table("bindings").removeIf(b -> s(b, "AccountId").equals(account)
				|| (s(b, "UserId").equals(userId) && s(b, "ThirdType").equals(type)));
		r.store.table("bindings").add(obj("UserId", userId, "ThirdType", type, "AccountId", account,
				"NickName", r.p("nickname"), "Pic", r.p("pic")));
	}

	/** The log-in answer: one user object per role the account holds. */
	static JsonObject container(Store st, JsonObject u) {
		JsonObject c = new JsonObject();
		if (hasRole(u, "107")) {
			c.add("student", student(st, u));
		}
		if (hasRole(u, "103")) {
			c.add("teacher", TeacherApi.teacher(st, u));
		}
		if (hasRole(u, "106")) {
			JsonObject p = user(st, u);
			p.add("StudentInfo", user(st, st.needUser(s(u, "ChildId"))));
			c.add("families", p);
		}
		if (hasRole(u, "105")) {
			JsonObject sa = user(st, u);
			sa.add("AreaCommTime", u.get("AreaCommTime").deepCopy());
			c.add("sa", sa);
		}
		if (hasRole(u, "101") || hasRole(u, "102")) {
			c.add("manage", user(st, u));
		}
		if (hasRole(u, "109")) {
			c.add("cc", user(st, u));
		}
		return c;
	}

	/** The User fields every role object has. */
	static JsonObject user(Store st, JsonObject u) {
		JsonObject o = Store.pick(u, "UserId", "UserName", "CnName", "EnName", "Photo", "Sex", "Mobile", "Email", "JpushId");
		o.addProperty("name", s(u, "CnName"));
		o.addProperty("AreaName", areaName(st, u));
		o.add("Roles", u.get("Roles").deepCopy());
		return o;
	}

	static JsonObject student(Store st, JsonObject u) {
		JsonObject o = user(st, u);
		o.addProperty("SchoolId", s(u, "SchoolId"));
		o.addProperty("SchoolName", schoolName(st, u));
		int[] coins = st.studentCoins(s(u, "UserId"));
		o.addProperty("LeftCoins", String.valueOf(coins[1]));
		o.addProperty("TotalCoins", String.valueOf(coins[0]));
		o.addProperty("leftCancleCount", String.valueOf(StudentApi.leftCancels(st, s(u, "UserId"))));
		return o;
	}

	static String schoolName(Store st, JsonObject u) {
		return s(st.find("schools", "SchoolId", s(u, "SchoolId")), "SchoolName");
	}

	static String areaName(Store st, JsonObject u) {
		return s(st.find("areas", "AreaId", s(u, "AreaId")), "AreaName");
	}

	/** Cn and En name joined as the app shows names. */
	static String fullName(JsonObject u) {
		return (s(u, "EnName") + " " + s(u, "CnName")).trim();
	}
}

// Part of the stand-in for the school's SOAP service: one API call as the app sends it.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One API call as the app sends it: {"Method","Module","UserSign","PageIndex","PageSize","Data"}.
 * Keys and parameter names are looked up without regard to case.
 */
public class Req {
	final String module;
	final String method;
	final String userSign;
	final int pageIndex;
	final int pageSize;
	final JsonObject data;
	final Store store;

	Req(JsonObject api, Store store) {
		this.store = store;
		module = str(get(api, "Module"));
		method = str(get(api, "Method"));
		userSign = str(get(api, "UserSign"));
		pageIndex = toInt(str(get(api, "PageIndex")));
		pageSize = toInt(str(get(api, "PageSize")));
		JsonElement d = get(api, "Data");
		data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
	}

	static JsonElement get(JsonObject o, String name) {
		JsonElement e = o.get(name);
		if (e != null) {
			return e;
		}
		for (Map.Entry<String, JsonElement> en : o.entrySet()) {
			if (en.getKey().equalsIgnoreCase(name)) {
				return en.getValue();
			}
		}
		return null;
	}

	static String str(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int toInt(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** A parameter as text, "" when absent or null. */
	String p(String name) {
		return str(get(data, name)).trim();
	}

	int pInt(String name) {
		return toInt(p(name));
	}

	/** A parameter that must be there. */
	String need(String name) {
		String v = p(name);
		if (v.isEmpty()) {
			throw new SchoolServer.ApiException("-3", "缺少参数 " + name);
		}
		return v;
	}

	JsonElement raw(String name) {
		return get(data, name);
	}

	/** One page of the rows (PageIndex/PageSize 1-based; no paging asked = all rows). */
	<T> List<T> page(List<T> rows) {
		if (pageIndex <= 0 || pageSize <= 0) {
			return rows;
		}
		int from = (pageIndex - 1) * pageSize;
		if (from >= rows.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
	}

	JsonArray pageArray(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : page(rows)) {
			a.add(o);
		}
		return a;
	}
}

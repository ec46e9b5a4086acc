// Stand-in for the xUtils WhereBuilder (com.lidroid.xutils), written for this app: builds a SQL
// condition "col op ? AND col op ? ..." whose values are kept apart as bound arguments. A boolean
// value becomes 1 or 0 and a Date its milliseconds, as DbUtils stores them.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
	private final StringBuilder sql = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private WhereBuilder() {
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder().and(columnName, op, value);
	}

	public WhereBuilder and(String columnName, String op, Object value) {
		if (sql.length() > 0) {
			sql.append(" AND ");
		}
		sql.append('"').append(columnName).append("\" ").append(op).append(" ?");
		// Null binds as the text "null"; xUtils turns "= null" into IS NULL.
		args.add(toArg(value));
		return this;
	}

	/** The condition with ? placeholders (used by DbUtils). */
	public String getSql() {
		return sql.toString();
	}

	/** The bound arguments in placeholder order (used by DbUtils). */
	public String[] getArgs() {
		return args.toArray(new String[args.size()]);
	}

	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		}
		return String.valueOf(value);
	}
}

// Stand-in for the xUtils Selector (com.lidroid.xutils), written for this app: a query on one
// entity class with a WhereBuilder condition and an optional order.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		where = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Selector and(String columnName, String op, Object value) {
		where.and(columnName, op, value);
		return this;
	}

	public Selector orderBy(String columnName) {
		return orderBy(columnName, false);
	}

	public Selector orderBy(String columnName, boolean desc) {
		orderBy = '"' + columnName + '"' + (desc ? " DESC" : " ASC");
		return this;
	}

	/** The queried class (used by DbUtils). */
	public Class<?> getEntityType() {
		return entityType;
	}

	/** The condition, or null for all rows (used by DbUtils). */
	public WhereBuilder getWhere() {
		return where;
	}

	/** The ORDER BY term, or null (used by DbUtils). */
	public String getOrderBy() {
		return orderBy;
	}
}

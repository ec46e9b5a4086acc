// Stand-in for the xUtils DbUtils (com.lidroid.xutils), written for this app: a small ORM on
// android.database.sqlite with only the calls the app makes.
//
// Rules:
// - One table per entity class, named after the class's full name with '.' replaced by '_',
//   created on first use (CREATE TABLE IF NOT EXISTS; no migration of older tables).
// - Columns are the non-static, non-transient fields of the class and its superclasses (a
//   subclass field hides a superclass field of the same name), of the types String, int/Integer,
//   long/Long, boolean/Boolean (stored 1/0), double/Double, float/Float and Date (stored as
//   milliseconds). Fields of other types are not stored. Column names are the field names.
// - The id is the field named "id" (looked up through the superclasses); a class without one
//   uses its own field whose name ends in "Id" (the alphabetically first if several). An
//   int/Integer/long/Long id is INTEGER PRIMARY KEY AUTOINCREMENT: saving an object whose id is
//   0 or null inserts a new row and sets the new id back on the object. Any other id (e.g. a
//   String) is stored as given.
// - saveOrUpdate replaces the row with the same id (INSERT OR REPLACE).
// - Every value reaches SQL as a bound argument.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
	private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	private final SQLiteDatabase db;
	private final Set<Class<?>> created = new HashSet<Class<?>>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** One instance per database file, reopened if it was closed. */
	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils utils = instances.get(path);
		if (utils == null || !utils.db.isOpen()) {
			utils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			instances.put(path, utils);
		}
		return utils;
	}

	public synchronized void save(Object entity) throws DbException {
		try {
			// Unlike xUtils, where only saveBindingId writes the generated id back, this save also
			// sets it on the entity.
			insert(open(entity.getClass()), entity, SQLiteDatabase.CONFLICT_NONE);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public synchronized void saveOrUpdate(Object entity) throws DbException {
		try {
			insert(open(entity.getClass()), entity, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
		try {
			db.beginTransaction();
			try {
				for (Object entity : entities) {
					insert(open(entity.getClass()), entity, SQLiteDatabase.CONFLICT_REPLACE);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		try {
			Table t = open(entityType);
			List<T> found = query(t, q(t.id.getName()) + " = ?", new String[] { String.valueOf(idValue) }, null, "1");
			return found.isEmpty() ? null : found.get(0);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<T> found = select(selector, "1");
		return found.isEmpty() ? null : found.get(0);
	}

	/** All matching rows; an empty list when none match. */
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		// xUtils returns null while the entity's table does not exist yet; this stub creates the
		// table first and returns an empty list.
		return select(selector, null);
	}

	/** Writes the named columns of the row with the entity's id. */
	public synchronized void update(Object entity, String... columns) throws DbException {
		try {
			Table t = open(entity.getClass());
			// With no column names, nothing is written and SQLite's update throws on the empty
			// values, where xUtils writes every column.
			db.update(t.name, values(t, entity, columns), q(t.id.getName()) + " = ?",
					new String[] { String.valueOf(t.id.get(entity)) });
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** Writes the named columns of the entity to every row matching the condition. */
	public synchronized void update(Object entity, WhereBuilder where, String... columns) throws DbException {
		try {
			Table t = open(entity.getClass());
			db.update(t.name, values(t, entity, columns), where.getSql(), where.getArgs());
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** update(entity, where, columns) for each entity, in one transaction. */
	public synchronized void updateAll(List<?> entities, WhereBuilder where, String... columns) throws DbException {
		try {
			db.beginTransaction();
			try {
				for (Object entity : entities) {
					Table t = open(entity.getClass());
					db.update(t.name, values(t, entity, columns), where.getSql(), where.getArgs());
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public synchronized void delete(Object entity) throws DbException {
		try {
			deleteById(entity.getClass(), open(entity.getClass()).id.get(entity));
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		try {
			db.delete(open(entityType).name, where.getSql(), where.getArgs());
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
		try {
			Table t = open(entityType);
			db.delete(t.name, q(t.id.getName()) + " = ?", new String[] { String.valueOf(idValue) });
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	private <T> List<T> select(Selector selector, String limit) throws DbException {
		try {
			Table t = open(selector.getEntityType());
			WhereBuilder where = selector.getWhere();
			return query(t, where == null ? null : where.getSql(), where == null ? null : where.getArgs(),
					selector.getOrderBy(), limit);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** The entity's table, created in this database on first use. */
	private Table open(Class<?> entityType) throws DbException {
		Table t = table(entityType);
		if (created.add(entityType)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(t.name).append(" (");
			for (int i = 0; i < t.fields.size(); i++) {
				Field f = t.fields.get(i);
				sql.append(i > 0 ? ", " : "").append(q(f.getName())).append(' ').append(sqlType(f.getType()));
				if (f == t.id) {
					sql.append(t.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
			}
			db.execSQL(sql.append(')').toString());
		}
		return t;
	}

	private void insert(Table t, Object entity, int conflict) throws IllegalAccessException {
		ContentValues cv = new ContentValues();
		for (Field f : t.fields) {
			Object value = f.get(entity);
			if (f == t.id && t.autoId && (value == null || ((Number) value).longValue() == 0)) {
				continue;
			}
			put(cv, q(f.getName()), value);
		}
		long rowId = db.insertWithOnConflict(t.name, null, cv, conflict);
		if (t.autoId) {
			Class<?> type = t.id.getType();
			t.id.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
		}
	}

	private static ContentValues values(Table t, Object entity, String[] columns) throws IllegalAccessException {
		ContentValues cv = new ContentValues();
		for (String column : columns) {
			Field f = t.byName.get(column);
			if (f == null) {
				throw new IllegalArgumentException("no column " + column + " in " + t.name);
			}
			put(cv, q(column), f.get(entity));
		}
		return cv;
	}

	private static void put(ContentValues cv, String key, Object value) {
		if (value == null) {
			cv.putNull(key);
		} else if (value instanceof Boolean) {
			cv.put(key, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Date) {
			cv.put(key, ((Date) value).getTime());
		} else if (value instanceof Integer) {
			cv.put(key, (Integer) value);
		} else if (value instanceof Long) {
			cv.put(key, (Long) value);
		} else if (value instanceof Double) {
			cv.put(key, (Double) value);
		} else if (value instanceof Float) {
			cv.put(key, (Float) value);
		} else {
			cv.put(key, (String) value);
		}
	}

	private <T> List<T> query(Table t, String where, String[] args, String orderBy, String limit) throws Exception {
		List<T> result = new ArrayList<T>();
		Cursor c = db.query(t.name, null, where, args, null, null, orderBy, limit);
		try {
			while (c.moveToNext()) {
				@SuppressWarnings("unchecked")
				T entity = (T) t.constructor.newInstance();
				for (Field f : t.fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0) {
						f.set(entity, read(c, i, f.getType()));
					}
				}
				result.add(entity);
			}
		} finally {
			c.close();
		}
		return result;
	}

	private static Object read(Cursor c, int i, Class<?> type) {
		if (c.isNull(i)) {
			return type.isPrimitive() ? (type == boolean.class ? (Object) false : (Object) 0) : null;
		}
		if (type == String.class) {
			return c.getString(i);
		} else if (type == int.class || type == Integer.class) {
			return c.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return c.getLong(i);
		} else if (type == boolean.class || type == Boolean.class) {
			return c.getInt(i) == 1;
		} else if (type == double.class || type == Double.class) {
			return c.getDouble(i);
		} else if (type == float.class || type == Float.class) {
			return c.getFloat(i);
		}
		return new Date(c.getLong(i));
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return "INTEGER";
	}

	private static boolean storable(Class<?> type) {
		return type == String.class || type == Date.class || type == int.class || type == Integer.class
				|| type == long.class || type == Long.class || type == boolean.class || type == Boolean.class
				|| type == double.class || type == Double.class || type == float.class || type == Float.class;
	}

	private static String q(String name) {
		return '"' + name + '"';
	}

	private static DbException wrap(Exception e) {
		return e instanceof DbException ? (DbException) e : new DbException(e);
	}

	/** What DbUtils knows of an entity class. */
	private static class Table {
		String name;
		Constructor<?> constructor;
		List<Field> fields = new ArrayList<Field>();
		Map<String, Field> byName = new HashMap<String, Field>();
		Field id;
		boolean autoId;
	}

	private static Table table(Class<?> type) throws DbException {
		synchronized (tables) {
			Table t = tables.get(type);
			if (t != null) {
				return t;
			}
			try {
				t = new Table();
				t.name = type.getName().replace('.', '_');
				t.constructor = type.getDeclaredConstructor();
				t.constructor.setAccessible(true);
				for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
					for (Field f : c.getDeclaredFields()) {
						int m = f.getModifiers();
						// xUtils also stores fields such as byte, short, char and byte[]; here
						// they are left out without notice.
						if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
								|| !storable(f.getType()) || t.byName.containsKey(f.getName())) {
							continue;
						}
						f.setAccessible(true);
						t.fields.add(f);
						t.byName.put(f.getName(), f);
					}
				}
				// Unlike xUtils, a field named _id is not taken as the id, and no @Id annotation
				// is read.
				t.id = t.byName.get("id");
				if (t.id == null) {
					for (Field f : t.fields) {
						if (f.getDeclaringClass() == type && f.getName().endsWith("Id")
								&& (t.id == null || f.getName().compareTo(t.id.getName()) < 0)) {
							t.id = f;
						}
					}
				}
				if (t.id == null) {
					throw new IllegalArgumentException(type.getName() + " has no id field");
				}
				Class<?> idType = t.id.getType();
				t.autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
			} catch (Exception e) {
				throw wrap(e);
			}
			tables.put(type, t);
			return t;
		}
	}
}

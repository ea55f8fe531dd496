package cn.zenteria.mobile.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 简单的反射式 ORM：每个实体类一张表（表名为类名），每个字段一列（列名为字段名），
 * 主键列为 _id（实体有 long 型 _id 字段时，插入后回填）。表在第一次使用时创建。
 * 支持的字段类型：String、整数、浮点数与 boolean，其他类型的字段不保存。
 * 使用前须调用一次 {@link #init(Context)}（由 Application 调用）。
 */
public class DBHelper {

	private static final String DB_NAME = "zenteria.db";

	private static final int DB_VERSION = 1;

	private static final String KEY = "_id";

	private static DBHelper mInstance;

	private final SQLiteOpenHelper mOpenHelper;

	/** 本进程中已确认存在的表 */
	private final Set<String> mTables = new HashSet<String>();

	private DBHelper(Context context) {
		mOpenHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// 表按实体类在第一次使用时创建
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized void init(Context context) {
		mInstance = new DBHelper(context.getApplicationContext());
	}

	public static synchronized DBHelper getInstance() {
		if (mInstance == null) {
			throw new IllegalStateException("DBHelper.init(Context) has not been called");
		}
		return mInstance;
	}

	private SQLiteDatabase getDB() {
		return mOpenHelper.getWritableDatabase();
	}

	public void beginTransaction() {
		getDB().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getDB().setTransactionSuccessful();
	}

	public void endTransaction() {
		getDB().endTransaction();
	}

	/**
	 * @return 新行的 _id，失败为 -1
	 */
	public long insert(Object entity) {
		Class<?> cls = entity.getClass();
		ensureTable(cls);
		ContentValues values = new ContentValues();
		Field keyField = null;
		try {
			for (Field field : getFields(cls)) {
				Object value = field.get(entity);
				if (KEY.equals(field.getName())) {
					keyField = field;
					// 未赋值的主键由数据库生成
					if (value == null || ((Number) value).longValue() <= 0) {
						continue;
					}
				}
				putValue(values, field.getName(), value);
			}
			long rowId = getDB().insert(getTableName(cls), null, values);
			if (keyField != null && rowId != -1) {
				setValue(keyField, entity, rowId);
			}
			return rowId;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public int delete(Class<?> cls) {
		return delete(cls, null, null);
	}

	public int delete(Class<?> cls, String where, String[] args) {
		ensureTable(cls);
		return getDB().delete(getTableName(cls), where, args);
	}

	public void dropTable(Class<?> cls) {
		String table = getTableName(cls);
		getDB().execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
		synchronized (mTables) {
			mTables.remove(table);
		}
	}

	public <T> List<T> query(Class<T> cls, String where, String[] args, String orderBy) {
		ensureTable(cls);
		List<T> list = new ArrayList<T>();
		List<Field> fields = getFields(cls);
		Cursor cursor = getDB().query(getTableName(cls), null, where, args, null, null, orderBy);
		try {
			Constructor<T> constructor = cls.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						setValue(field, entity, readValue(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + cls.getName(), e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private void ensureTable(Class<?> cls) {
		String table = getTableName(cls);
		synchronized (mTables) {
			if (mTables.contains(table)) {
				return;
			}
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
					.append("\" (").append(KEY).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : getFields(cls)) {
				if (!KEY.equals(field.getName())) {
					sql.append(", \"").append(field.getName()).append("\" ")
							.append(getColumnType(field.getType()));
				}
			}
			sql.append(")");
			getDB().execSQL(sql.toString());
			mTables.add(table);
		}
	}

	private static String getTableName(Class<?> cls) {
		return cls.getSimpleName();
	}

	/** 类及其父类中可保存的实例字段 */
	private static List<Field> getFields(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		Set<String> names = new HashSet<String>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| getColumnType(field.getType()) == null || !names.add(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String getColumnType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class
				|| type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class
				|| type == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else {
			values.put(column, value.toString());
		}
	}

	private static Object readValue(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		}
		if (type == double.class || type == Double.class || type == float.class
				|| type == Float.class) {
			return cursor.getDouble(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getLong(index) != 0;
		}
		return cursor.getLong(index);
	}

	/** 按字段类型转换数值后赋值 */
	private static void setValue(Field field, Object entity, Object value) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (value instanceof Number) {
			Number n = (Number) value;
			if (type == int.class || type == Integer.class) {
				value = n.intValue();
			} else if (type == long.class || type == Long.class) {
				value = n.longValue();
			} else if (type == short.class || type == Short.class) {
				value = n.shortValue();
			} else if (type == float.class || type == Float.class) {
				value = n.floatValue();
			} else if (type == double.class || type == Double.class) {
				value = n.doubleValue();
			} else if (type == String.class) {
				value = n.toString();
			}
		}
		field.set(entity, value);
	}
}

/*
 * Stand-in for the LitePal library's DataSupport (org.litepal.crud, LitePal 1.x API; not served by
 * any registry): the base of the app's stored models. Each model class gets one table in an SQLite
 * database file in the app's data, with a column for each field the model declares (the models
 * hold text and int fields). The row id is kept in this class's own field, so a serialized copy (an
 * Intent extra) still finds its row.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport implements Serializable {
	private static final String DATABASE = "litepal.db";
	private static final String ID = "id";

	private static SQLiteDatabase database;
	private static Context databaseContext;
	private static final Set<String> tables = new HashSet<>();

	/** Id of this object's row; 0 while it has none. */
	private long baseObjId;

	/** All rows of the model's table, in insertion order. */
	public static <T> List<T> findAll(Class<T> modelClass) {
		synchronized (DataSupport.class) {
			List<Field> fields = columns(modelClass);
			List<T> result = new ArrayList<>();
			Cursor cursor = open(modelClass).query(quote(modelClass.getSimpleName()), null, null, null, null, null, ID);
			try {
				Constructor<T> constructor = modelClass.getDeclaredConstructor();
				constructor.setAccessible(true);
				while (cursor.moveToNext()) {
					T model = constructor.newInstance();
					for (Field field : fields) {
						int column = cursor.getColumnIndex(field.getName());
						field.set(model, field.getType() == int.class ? cursor.getInt(column) : cursor.getString(column));
					}
					((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex(ID));
					result.add(model);
				}
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			} finally {
				cursor.close();
			}
			return result;
		}
	}

	/** Inserts this object as a new row, or updates its row when it was saved before. */
	public boolean save() {
		synchronized (DataSupport.class) {
			SQLiteDatabase db = open(getClass());
			ContentValues values = new ContentValues();
			try {
				for (Field field : columns(getClass())) {
					if (field.getType() == int.class) {
						values.put(field.getName(), field.getInt(this));
					} else {
						values.put(field.getName(), (String) field.get(this));
					}
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			String table = quote(getClass().getSimpleName());
			if (baseObjId > 0) {
				return db.update(table, values, ID + " = ?", new String[]{String.valueOf(baseObjId)}) > 0;
			}
			baseObjId = db.insert(table, null, values);
			return baseObjId > 0;
		}
	}

	/** Removes this object's row; returns the number of rows removed. */
	public int delete() {
		synchronized (DataSupport.class) {
			if (baseObjId <= 0) {
				return 0;
			}
			int count = open(getClass()).delete(quote(getClass().getSimpleName()), ID + " = ?", new String[]{String.valueOf(baseObjId)});
			baseObjId = 0;
			return count;
		}
	}

	/** The database of the current app context, with the model's table created. */
	private static SQLiteDatabase open(Class<?> modelClass) {
		Context context = LitePalApplication.getContext();
		if (database == null || databaseContext != context) {
			if (database != null) {
				database.close();
			}
			database = context.openOrCreateDatabase(DATABASE, Context.MODE_PRIVATE, null);
			databaseContext = context;
			tables.clear();
		}
		String table = modelClass.getSimpleName();
		if (tables.add(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
					.append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : columns(modelClass)) {
				sql.append(", ").append(quote(field.getName())).append(field.getType() == int.class ? " INTEGER" : " TEXT");
			}
			database.execSQL(sql.append(')').toString());
		}
		return database;
	}

	/** The model's own fields (its static ones aside). */
	private static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<>();
		for (Field field : modelClass.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String quote(String name) {
		return '"' + name + '"';
	}
}

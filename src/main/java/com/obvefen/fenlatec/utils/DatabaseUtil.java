package com.obvefen.fenlatec.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级工具类
 */
public class DatabaseUtil {

	/**
	 * 升级方式：ADD 实体新增了列，旧表的数据全部保留
	 */
	public enum OPERATION_TYPE {
		ADD
	}

	/**
	 * 按实体类重建表：旧表改名，建新表，拷贝两表共有的列，删除旧表
	 */
	public static void upgradeTable(SQLiteDatabase db, ConnectionSource connectionSource, Class<?> clazz,
			OPERATION_TYPE type) throws SQLException {
		String tableName = DatabaseTableConfig.extractTableName(clazz);
		List<String> oldColumns = getColumns(db, tableName);
		// No columns means the table does not exist yet, so there is nothing to carry over.
		if (oldColumns.isEmpty()) {
			TableUtils.createTableIfNotExists(connectionSource, clazz);
			return;
		}
		String tempName = tableName + "_temp";
		db.beginTransaction();
		try {
			db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempName);
			TableUtils.createTable(connectionSource, clazz);
			List<String> columns = getColumns(db, tableName);
			// Only columns present in both tables are copied. For example, old (id,name) and new
			// (id,name,age) copy id,name, and age takes its default.
			columns.retainAll(oldColumns);
			String names = TextUtils.join(",", columns);
			db.execSQL("INSERT INTO " + tableName + " (" + names + ") SELECT " + names + " FROM " + tempName);
			db.execSQL("DROP TABLE " + tempName);
			db.setTransactionSuccessful();
		} finally {
			// Without setTransactionSuccessful every step is rolled back, so a failure leaves the
			// original table unrenamed.
			db.endTransaction();
		}
	}

	private static List<String> getColumns(SQLiteDatabase db, String tableName) {
		List<String> columns = new ArrayList<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
		try {
			while (cursor.moveToNext()) {
				columns.add(cursor.getString(cursor.getColumnIndex("name")));
			}
		} finally {
			cursor.close();
		}
		return columns;
	}
}

/*
 * Wraps xUtils DbUtils for an SQLite database. The static helpers query sqlite_master to test for
 * tables and columns, and add a column with ALTER TABLE. An instance holds one handle and forwards
 * find, update and save calls to it. addColumn first calls tableExists, which relies on queryInt,
 * and then hasColumn. On DbException the static helpers print or drop the error and return a
 * default value instead of throwing, while the instance methods pass DbException on to the caller.
 */
package com.jaltavel.jyjpsy.database;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.jaltavel.jyjpsy.AppUtils;

import java.util.List;

/**
 * Static helpers work on any DbUtils handle passed in. An instance wraps one handle that is opened
 * with DatabaseUpgrader as its upgrade hook.
 */
public class DatabaseHelper {
	/**
	 * The one handle each instance forwards to, created in the constructor and never replaced.
	 */
	private DbUtils database;

	private DatabaseHelper(Context context, String databaseName, int version) {
		// The same DatabaseUpgrader singleton is passed as the upgrade listener for every database
		// opened this way.
		database = DbUtils.create(context, databaseName, version, DatabaseUpgrader.getInstance());
	}

	/**
	 * Returns the first column of the first row. It returns 0 when there is no row or the query
	 * throws DbException, and the cursor is closed in every case.
	 */
	public static int queryInt(DbUtils database, String sql) {
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = database.execQuery(sql);
			// moveToNext from the cursor's start position lands on the first row, so only the
			// first row's first column is read.
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (DbException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Each call builds a new helper and calls DbUtils.create again; nothing is cached here.
	 */
	public static DatabaseHelper open(Context context, String databaseName, int version) {
		return new DatabaseHelper(context, databaseName, version);
	}

	/**
	 * 数据库创建等操作有添加字段的情况
	 */
	private static String joinWithSpaces(String... args) {
		// The result starts with one space and every argument adds a leading space, so empty
		// arguments leave extra blanks, which SQL ignores. For example ("INTEGER", "default 0",
		// "", "") gives "  INTEGER default 0  ". A null array returns " ".
		String argStr = " ";
		if (args == null) {
			return argStr;
		}
		for (String arg : args) {
			argStr += " " + arg;
		}
		return argStr;
	}

	/**
	 * True when the table's stored CREATE statement in sqlite_master contains colName anywhere in
	 * its text. Any exception is swallowed and gives false.
	 */
	public static boolean hasColumn(DbUtils database, String tableName,
	        String colName) {
		boolean result = false;
		Cursor c = null;
		String sql = "select * from sqlite_master where name ='" + tableName
		        + "' and sql like '%" + colName + "%'";
		try {
			c = database.execQuery(sql);
			if (c != null && c.moveToFirst()) {
				result = true;
			}
		} catch (Exception e) {
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return result;
	}

	public static boolean addColumn(DbUtils database, String tableName,
	        String colName, ColumnDbType type, String defaultValue) {
		// Shorthand for a column with neither UNIQUE nor NOT NULL.
		return addColumn(database, tableName, colName, type, defaultValue,
		        false, false);
	}

	public static boolean addColumn(DbUtils database, String tableName,
	        String colName, ColumnDbType type, String defaultValue, boolean isUnique,
	        boolean isNotNull) {
		// Returns true when the table is missing or the column already exists. It returns false
		// only when the ALTER statement throws DbException.
		boolean result = true;
		// A missing table is skipped, and the result stays true.
		if (tableExists(database, tableName)) {
			if (!hasColumn(database, tableName, colName)) {
				// The default value is added unquoted, so a text default must bring its own
				// quotes. For example, table game, column comments_count and default "0" give
				// "ALTER TABLE game ADD COLUMN comments_count" followed by the type text and
				// "default 0". When isNotEmpty(defaultValue) is false, no default clause is added.
				String sql = "ALTER TABLE " + tableName + " ADD COLUMN "
				        + colName
				        + joinWithSpaces(type.toString(),
				                AppUtils.isNotEmpty(defaultValue)
				                        ? "default " + defaultValue : "",
				                isUnique ? "UNIQUE" : "", isNotNull ? "NOT NULL"
				                        : "");
				try {
					database.execNonQuery(sql);
					result = true;
				} catch (DbException e) {
					e.printStackTrace();
					result = false;
				}
			}
		}
		return result;
	}

	public static boolean tableExists(DbUtils database, String tableName) {
		boolean result = false;
		String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type='table' AND name='"
		        + tableName + "'";
		// queryInt returns 0 when the query fails, so a failure reads the same as a missing table.
		int count = queryInt(database, sql);
		if (count > 0) {
			result = true;
		}
		return result;
	}

	public DatabaseHelper setDebug(boolean isDebug) {
		// Returns this so that it can be chained after open().
		this.database.configDebug(isDebug);
		return this;
	}

	public Object queryOne(Selector query) throws DbException {
		return database.findFirst(query);
	}

	@SuppressWarnings({ "rawtypes" })
	public List queryAll(Class type) throws DbException {
		return database.findAll(type);
	}

	public void update(Object obj, String... fieldNames) throws DbException {
		database.update(obj, fieldNames);
	}

	public void updateAll(List listObj, String... fieldNames) throws DbException {
		database.updateAll(listObj, fieldNames);
	}

	public boolean insert(Object obj) throws DbException {
		// Uses saveBindingId, which also writes the generated id back into obj. The returned
		// boolean is passed on unchanged.
		return database.saveBindingId(obj);
	}

	public DatabaseHelper setCacheEnabled(boolean cacheable) {
		// Passes the flag to configAllowTransaction and returns this for chaining.
		database.configAllowTransaction(cacheable);
		return this;
	}

}

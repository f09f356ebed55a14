package com.jaltavel.jyjpsy.database;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.exception.DbException;

/**
 * Shared upgrade hook. onUpgrade() keeps the handle, then runs one step per version from oldVersion up to
 * newVersion - 1; for example, 1 to 3 runs steps 1 and 2.
 */
class DatabaseUpgrader implements DbUtils.DbUpgradeListener {

	private static DatabaseUpgrader instance = null;
	private DbUtils database;

	private DatabaseUpgrader() {
	}

	public static DatabaseUpgrader getInstance() {
		if (instance == null) {
			instance = new DatabaseUpgrader();
		}
		return instance;
	}

	private void runUpgradeStep(int oldVersion) {
		switch (oldVersion) {
			case 1 :
				upgradeFromVersion1();
				break;
		}
	}

	/**
	 * A failed delete is only logged, and the column is still added afterwards.
	 */
	private void upgradeFromVersion1() {
		String sql = String.format("delete from %s where %s<>''",
		        "game", "picture_url");
		try {
			database.execNonQuery(sql);
		} catch (DbException e) {
			e.printStackTrace();
		}
		DatabaseHelper.addColumn(database, "game",
		        "comments_count", ColumnDbType.INTEGER, "0");
	}

	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
		this.database = db;
		for (int i = oldVersion; i < newVersion; i++) {
			runUpgradeStep(i);
		}
	}
}

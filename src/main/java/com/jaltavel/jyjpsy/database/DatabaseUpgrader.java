package com.jaltavel.jyjpsy.database;

import com.a.a.c.c.a_2;
import com.a.a.c_2;
import com.a.a.d.b;
import com.a.a.f_2;

/**
 * Shared upgrade hook. a() keeps the handle, then runs one step per version from oldVersion up to
 * newVersion - 1; for example, 1 to 3 runs steps 1 and 2.
 */
class DatabaseUpgrader implements f_2 {

	private static DatabaseUpgrader instance = null;
	private c_2 database;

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
				upgradeToVersion1();
				break;
		}
	}

	/**
	 * A failed delete is only logged, and the column is still added afterwards.
	 */
	private void upgradeToVersion1() {
		String sql = String.format("delete from %s where %s<>''",
		        "game", "picture_url");
		try {
			database.a(sql);
		} catch (b e) {
			e.printStackTrace();
		}
		DatabaseHelper.addColumn(database, "game",
		        "comments_count", a_2.INTEGER, "0");
	}

	@Override
	public void a(c_2 db, int oldVersion, int newVersion) {
		this.database = db;
		for (int i = oldVersion; i < newVersion; i++) {
			runUpgradeStep(i);
		}
	}
}

/*
 * Saves BaseEntity objects through the shared DatabaseHelper, using localId -1 to tell a
 * never-stored entity from a stored one. save picks insert or update by that mark, while insert
 * and update throw AppException when called on the wrong kind. A DbException is printed and
 * swallowed, so callers get no sign that a write failed.
 */
package com.jaltavel.jyjpsy.api;

import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppException;
import com.jaltavel.jyjpsy.database.DatabaseHelper;
import com.jaltavel.jyjpsy.model.BaseEntity;
import com.lidroid.xutils.exception.DbException;

public class EntitySaver {
	public static void save(BaseEntity entity) {
		if (entity.getLocalId() == -1) {
			EntitySaver.insert(entity);
		} else {
			EntitySaver.update(entity);
		}
	}
	public static void insert(BaseEntity entity) {
		if (entity.getLocalId() != -1) {
			throw new AppException(R.string.error_already_saved);
		}
		DatabaseHelper db = AppConfig.getDbHelper();
		try {
			db.insert(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public static void update(BaseEntity entity) {
		if (entity.getLocalId() == -1) {
			throw new AppException(R.string.error_not_saved);
		}
		DatabaseHelper db = AppConfig.getDbHelper();
		try {
			db.update(entity, new String[0]);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}

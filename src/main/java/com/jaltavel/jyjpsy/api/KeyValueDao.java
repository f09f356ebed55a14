/*
 * Reads Config rows keyed by the jpwb_key column, and sets their uploaded flag, through the shared
 * DatabaseHelper.
 */
package com.jaltavel.jyjpsy.api;

import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.database.DatabaseHelper;
import com.jaltavel.jyjpsy.model.Config;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * Business Logic
 *
 */
public class KeyValueDao {
    /**
     * Returns null both when no row has this key and when the query fails.
     */
    public static Config findByKey(String key) {
        DatabaseHelper db = AppConfig.getDbHelper();
        Object config;
		try {
			config = db.queryOne(Selector.from(Config.class).where("jpwb_key", "=", key));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
		if (config == null) {
			return null;
		}
		return (Config) config;
	}
	/**
	 * Returns null if the query throws.
	 */
	public static List listAll() {
		DatabaseHelper db = AppConfig.getDbHelper();
		try {
			return db.queryAll(Config.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sets the uploaded flag on every given Config in memory first, then writes only the uploaded
	 * column for all of them in one call. If that write fails, the in-memory flags stay changed
	 * while the rows keep their old value.
	 */
	public static void markUploaded(boolean uploaded, List configs) {
		DatabaseHelper db = AppConfig.getDbHelper();
		for(Config config: (List<Config>) configs) {
			config.setUploaded(uploaded);
		}
		try {
			db.updateAll(configs, new String[]{"uploaded"});
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}

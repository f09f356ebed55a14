package com.jaltavel.jyjpsy;

import com.jaltavel.jyjpsy.api.KeyValueDao;
import com.jaltavel.jyjpsy.model.Config;

/**
 * Persistent text values by key, kept as Config rows (table jpwb_configs) in the app database.
 */
public class PrefsStore {

    /**
     * @return the stored value, or null when the key has none
     */
    public static String getValue(String key) {
        Config config = KeyValueDao.findByKey(key);
        return config == null ? null : config.getValue();
    }

    public static String getValueOrDefault(String key, String def) {
        String value = getValue(key);
        return value == null ? def : value;
    }

    public static void putValue(String key, String value) {
        // Config reuses the row of an existing key, so save() updates it instead of adding one.
        new Config(key, value).save();
    }
}

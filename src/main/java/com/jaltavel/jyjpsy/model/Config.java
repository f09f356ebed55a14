/*
 * Represents a key-value setting stored in jpwb_configs, with one row per key because jpwb_key is
 * unique. The two-argument constructor looks up any stored row for the key and reuses its localId,
 * so the entity refers to that row. The uploaded flag records whether the current value still
 * needs to be sent.
 */
package com.jaltavel.jyjpsy.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.jaltavel.jyjpsy.api.KeyValueDao;

@Table(name = "jpwb_configs", execAfterTableCreated = "CREATE UNIQUE INDEX keyword_index ON jpwb_configs(jpwb_key)")
public class Config extends BaseEntity {

	@Column(column = "jpwb_key")
	private String configKey;
	
	@Column(column = "jpwb_value")
	private String value;
	
	@Column(column = "uploaded", defaultValue = "0")
	private boolean uploaded;

	public Config() {
		
	}
	
	/**
	 * 创建一个配置项实体。
	 * 对于相同的Key始终只保存一个，如果Value存在变化则将标记为未上传的状态。
	 */
	public Config(String key, String value) {
		Config existingConfig = KeyValueDao.findByKey(key);
		configKey = key;
		if (existingConfig == null) {
			localId = -1;
			this.value = value;
			uploaded = false;
		}
		else {
			localId = existingConfig.localId;
			this.value = value;
			// Example: stored ("a", "1", uploaded true); a new Config("a", "1") keeps uploaded
			// true, but Config("a", "2") resets it to false.
			if (existingConfig.value.equals(value)) {
				uploaded = existingConfig.uploaded;
			}
			else {
				uploaded = false;
			}
		}
	}
	
	public String getConfigKey() {
		return configKey;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	public String getValue() {
		return value;
	}

	public boolean isUploaded() {
		return uploaded;
	}

}

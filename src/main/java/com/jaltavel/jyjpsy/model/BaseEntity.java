/*
 * Base for stored entities: localId is -1 until stored, and save and insert pass the entity to
 * EntitySaver.
 */
package com.jaltavel.jyjpsy.model;

import com.lidroid.xutils.db.annotation.Id;
import com.jaltavel.jyjpsy.api.EntitySaver;

public abstract class BaseEntity {

	@Id
	protected int localId = -1;
	
	/**
	 * 保存实体到数据库
	 */
	public void save() {
		EntitySaver.save(this);
	}
	
	/**
	 * 获取本地ID
	 */
	public int getLocalId() {
		return localId;
	}
	
	public void insert() {
		EntitySaver.insert(this);
	}
}

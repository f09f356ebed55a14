package com.jaltavel.jyjpsy.model;

import com.a.a.c.a.e;
import com.jaltavel.jyjpsy.api.EntitySaver;

public abstract class BaseEntity {

	/**
	 * -1 means the entity has not been stored yet. Subclasses test this in save().
	 */
	@e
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
	
	public void delete() {
		EntitySaver.insert(this);
	}
}

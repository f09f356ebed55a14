/*
 * Represents a topic stored in the topic table with serverid unique, holding a name, a picture URL
 * and a game count. Equality compares content instead of the local id. The first save inserts the
 * row and registers the topic in DataCache, and later saves update it.
 */
package com.jaltavel.jyjpsy.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.jaltavel.jyjpsy.DataCache;
import com.jaltavel.jyjpsy.api.EntitySaver;

@Table(name = "topic", execAfterTableCreated = "CREATE UNIQUE INDEX topic_serverid_index ON topic(serverid)")
public class Topic extends BaseEntity {

	@Column(column = "serverid")
	private int serverId;

	@Column(column = "name")
	private String name;
	
	@Column(column = "picture_url")
	private String pictureUrl;
	
	@Column(column = "game_count")
	private int gameCount;
	
	/**
	 * 创建一个专题实体。
	 */
	public Topic() {
		// -1 表示尚未保存到数据库
		localId = -1;
	}
	
	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGameCount() {
		return gameCount;
	}

	public void setGameCount(int gameCount) {
		this.gameCount = gameCount;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getName() {
		return name;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Topic) {
			Topic other = (Topic)o;
			// gameCount and localId are ignored. For example, two topics with the same serverId,
			// name and pictureUrl but counts 3 and 5 are equal.
			if (this.serverId == other.serverId &&
				this.name.equals(other.name) &&
				this.pictureUrl.equals(other.pictureUrl)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void save() {
		// The first save inserts the row and passes the topic to DataCache.addTopic. Later
		// saves update the row.
		if (localId == -1) {
			EntitySaver.insert(this);
			DataCache.getInstance().addTopic(this);
		}
		else {
			EntitySaver.update(this);
		}
	}

}

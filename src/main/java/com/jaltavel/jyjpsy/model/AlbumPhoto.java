/*
 * Represents one album photo stored in the album_photo table, where serverid is unique. Equality
 * compares only the local database id. The first save inserts the row and registers the photo in
 * DataCache, and later saves update the row.
 */
package com.jaltavel.jyjpsy.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.jaltavel.jyjpsy.DataCache;
import com.jaltavel.jyjpsy.api.EntitySaver;

/**
 * The unique index makes a second row with the same serverid fail to insert.
 */
@Table(name = "album_photo", execAfterTableCreated = "CREATE UNIQUE INDEX album_photo_serverid_index ON album_photo(serverid)")
public class AlbumPhoto extends BaseEntity {

	@Column(column = "serverid")
	private int serverId;
	@Column(column = "name")
	private String name;
	@Column(column = "param_serverid")
	private int paramServerId;
	@Column(column = "picture_url")
	private String pictureUrl;
	@Column(column = "type")
	private String type;
	
	/**
	 * 创建一个相册图片数据结构
	 */
	public AlbumPhoto() {
		// -1 marks a photo that has not been stored yet; save() relies on it to choose insert or
		// update.
		localId = -1;
	}
	
	public String getPictureUrl() {
		return pictureUrl;
	}
	
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public int getServerId() {
		return serverId;
	}

	public void setParamServerId(int paramServerId) {
		this.paramServerId = paramServerId;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		else if (o instanceof AlbumPhoto) {
			AlbumPhoto other = (AlbumPhoto)o;
			// Only localId is compared, so two photos that are both unsaved (-1) count as equal.
			if (this.localId == other.localId) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void save() {
		// A new photo is inserted and then added to DataCache; a stored photo is only updated and
		// not added again.
		if (localId == -1) {
			EntitySaver.insert(this);
			DataCache.getInstance().addPhoto(this);
		}
		else {
			EntitySaver.update(this);
		}
	}

}

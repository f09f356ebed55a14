/*
 * Parses photo JSON into AlbumPhoto objects held in DataCache's photo list, reusing the cached
 * photo that has the same server id.
 */
package com.jaltavel.jyjpsy.api;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.DataCache;
import com.jaltavel.jyjpsy.model.AlbumPhoto;

import java.util.List;

import org.json.JSONObject;

/**
 * Business Logic
 *
 */
public class PhotoParser {
	public static AlbumPhoto findPhotoById(int serverId) {
		for(AlbumPhoto photo: (List<AlbumPhoto>) DataCache.getInstance().getPhotos()) {
    		if (photo.getServerId() == serverId) {
    			return photo;
    		}
    	}
		return null;
	}
	/**
	 * Returns null for a null object or for a missing or zero serverid. A cached photo is refilled
	 * only when fillAllFields is true, and empty or zero values never overwrite what is already
	 * set. New photos are always saved, while cached ones are saved only on a full refresh.
	 */
	public static AlbumPhoto parsePhoto(JSONObject photoObj, boolean fillAllFields) {
    	if (photoObj == null) {
    		return null;
    	}
    	AlbumPhoto photo = null;
    	int serverId = photoObj.optInt("serverid");
    	if (serverId == 0) {
    		return null;
    	}
    	photo = PhotoParser.findPhotoById(serverId);
    	if (photo == null || fillAllFields) {
    		if (photo == null) {
    			photo = new AlbumPhoto();
    			photo.setServerId(serverId);
    		}
	    	String pictureUrl = photoObj.optString("picture_url"); 
	    	if (AppUtils.isNotEmpty(pictureUrl)) {
	    		photo.setPictureUrl(pictureUrl);
	    	}
	    	String name = photoObj.optString("name");
	    	if (AppUtils.isNotEmpty(name)) {
	    		photo.setName(name);
	    	}
	    	String type = photoObj.optString("type");
	    	if (AppUtils.isNotEmpty(type)) {
	    		photo.setType(type);
	    	}
	    	// serverId is reused here for param_serverid, so after this line it no longer holds
	    	// the photo's own id.
	    	serverId = photoObj.optInt("param_serverid");
	    	if (serverId != 0) {
	    		photo.setParamServerId(serverId);
	    	}
	    	if (fillAllFields || photo.getLocalId() == -1) {
	    		photo.save();
	    	}
    	}
    	
		return photo;
	}
}

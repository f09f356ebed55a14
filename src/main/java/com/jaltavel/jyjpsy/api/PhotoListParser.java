/*
 * Builds PhotoAlbum objects from JSON. Each album holds the photos that PhotoParser parses from
 * its photo_list array, and parsePhotoLists applies this to every object in an array.
 */
package com.jaltavel.jyjpsy.api;

import com.jaltavel.jyjpsy.model.AlbumPhoto;
import com.jaltavel.jyjpsy.model.PhotoAlbum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Business Logic
 *
 */
public class PhotoListParser {
    /**
     * Returns null for a null object or for a missing or empty photo_list. An album whose photos
     * all fail to parse is still returned, empty.
     */
    public static PhotoAlbum parsePhotoList(JSONObject obj, boolean fillAllFields) {
    	if (obj == null) {
    		return null;
    	}
    	
    	PhotoAlbum photoList = null;
    	JSONArray images = obj.optJSONArray("photo_list");
    	if (images == null || images.length() < 1) {
    		return null;
    	}
    	photoList = new PhotoAlbum();
    	
    	AlbumPhoto photo;
    	int size = images.length();
    	for (int i = 0; i < size; ++i) {
    		obj = images.optJSONObject(i);
    		photo = PhotoParser.parsePhoto(obj, fillAllFields);
    		if (photo != null) {
    			photoList.add(photo);
    		}
    	}
		return photoList;
	}
	/**
	 * A null or empty array gives null. Albums that come back null are left out, so the result can
	 * be an empty list.
	 */
	public static List parsePhotoLists(JSONArray list, boolean fillAllFields) {
		if (list == null || list.length() < 1) {
    		return null;
    	}
		
		List photoLists = new ArrayList();
		PhotoAlbum photoList;
		JSONObject obj;
		int size = list.length();
		for (int i = 0; i < size; ++i) {
			obj = list.optJSONObject(i);
			photoList = PhotoListParser.parsePhotoList(obj, fillAllFields);
			if (photoList != null) {
				photoLists.add(photoList);
			}
		}
		return photoLists;
	}
}

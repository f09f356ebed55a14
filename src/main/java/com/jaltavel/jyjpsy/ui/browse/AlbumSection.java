/*
 * Wraps one "album" entry of the homepage JSON as an AlbumSource. It parses the entry once at
 * construction, using the fragment's needsRefresh flag, and returns that parsed album from each
 * getAlbum call.
 */
package com.jaltavel.jyjpsy.ui.browse;

import com.jaltavel.jyjpsy.model.PhotoAlbum;
import com.jaltavel.jyjpsy.api.PhotoListParser;
import com.jaltavel.jyjpsy.ui.model.AlbumSource;

import org.json.JSONObject;

class AlbumSection implements AlbumSource {
	final HomepageFragment fragment;
	private PhotoAlbum albumData;

	AlbumSection(HomepageFragment fragment, JSONObject json) {
		this.fragment = fragment;
		albumData = PhotoListParser.parsePhotoList(json,
				this.fragment.needsRefresh);
	}

	@Override
	public PhotoAlbum getAlbum() {
		return this.albumData;
	}
}

package com.jaltavel.jyjpsy.model;

import com.jaltavel.jyjpsy.DataCache;

import java.util.ArrayList;

public class PhotoAlbum extends ArrayList {
	
	public PhotoAlbum() {
		DataCache.getInstance().setLastAlbum(this);
	}
	
	/**
	 * Equal only to another PhotoAlbum of the same size whose items match in order under
	 * AlbumPhoto.equals. Every item is cast to AlbumPhoto.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		else if (!(o instanceof PhotoAlbum)) {
			return false;
		}
		
		PhotoAlbum other = (PhotoAlbum)o;
		int len = size();
		if (len == other.size()) {
			for (int i = 0; i < len; ++i) {
				if (!((AlbumPhoto) get(i)).equals(other.get(i))) {
					return false;
				}
			}
			return true;
		}
		else {
			return false;
		}
	}
}

package com.jaltavel.jyjpsy.model;

import com.jaltavel.jyjpsy.DataCache;

import java.util.ArrayList;

public class ModelList extends ArrayList {
	
	public ModelList() {
		DataCache.getInstance().setLastAlbum(this);
	}
	
	/**
	 * Equal only to another ModelList of the same size whose items match in order under
	 * AlbumPhoto.equals. Every item is cast to AlbumPhoto.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		else if (!(o instanceof ModelList)) {
			return false;
		}
		
		ModelList _list2 = (ModelList)o;
		int len = size();
		if (len == _list2.size()) {
			for (int i = 0; i < len; ++i) {
				if (!((AlbumPhoto) get(i)).equals(_list2.get(i))) {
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

package com.jaltavel.jyjpsy.ui.model;

import com.jaltavel.jyjpsy.model.ModelList;

/**
 * 相册源
 */
public interface AlbumSource {

	public ModelList getAlbum();

}

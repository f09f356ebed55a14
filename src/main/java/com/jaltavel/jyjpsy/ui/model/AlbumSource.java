/*
 * Gives access to a single photo album.
 */
package com.jaltavel.jyjpsy.ui.model;

import com.jaltavel.jyjpsy.model.PhotoAlbum;

/**
 * 相册源
 */
public interface AlbumSource {

	public PhotoAlbum getAlbum();

}

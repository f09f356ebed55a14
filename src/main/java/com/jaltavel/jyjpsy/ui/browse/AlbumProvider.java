/*
 * Adapts a CategoryFragment to AlbumSource by reading that fragment's album field on every
 * getAlbum call, so the caller sees whichever album was parsed most recently.
 */
package com.jaltavel.jyjpsy.ui.browse;

import com.jaltavel.jyjpsy.model.PhotoAlbum;
import com.jaltavel.jyjpsy.ui.model.AlbumSource;

class AlbumProvider implements AlbumSource {
    final CategoryFragment fragment;

    public PhotoAlbum getAlbum()
    {
        return fragment.album;
    }

    AlbumProvider(CategoryFragment owner)
    {
        fragment = owner;
    }
}

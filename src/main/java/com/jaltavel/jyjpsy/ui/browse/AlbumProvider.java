package com.jaltavel.jyjpsy.ui.browse;

import com.jaltavel.jyjpsy.model.ModelList;
import com.jaltavel.jyjpsy.ui.model.AlbumSource;

class AlbumProvider implements AlbumSource {
    final CategoryFragment fragment;

    public ModelList getAlbum()
    {
        return fragment.album;
    }

    AlbumProvider(CategoryFragment owner)
    {
        fragment = owner;
    }
}

package com.jaltavel.jyjpsy.ui.browse;

import com.jaltavel.jyjpsy.model.ModelList;
import com.jaltavel.jyjpsy.ui.model.AccountSource;

class AlbumProvider implements AccountSource {
    final CategoryFragment fragment;

    public ModelList getAccount()
    {
        return fragment.album;
    }

    AlbumProvider(CategoryFragment owner)
    {
        fragment = owner;
    }
}

package com.jaltavel.jyjpsy.ui.browse;

import com.jaltavel.jyjpsy.model.ModelList;
import com.jaltavel.jyjpsy.api.PhotoListParser;
import com.jaltavel.jyjpsy.ui.model.AccountSource;

import org.json.JSONObject;

class AlbumSection implements AccountSource {
	final HomepageFragment fragment;
	private ModelList albumData;

	AlbumSection(HomepageFragment fragment, JSONObject json) {
		this.fragment = fragment;
		albumData = PhotoListParser.parsePhotoList(json,
				this.fragment.needsRefresh);
	}

	@Override
	public ModelList getAccount() {
		return this.albumData;
	}
}

/*
 * Shows one photo album in an ImageFlipper, taking it from an AlbumSource passed to the
 * constructor or to setModel. The root view is inflated and injected once and kept in the
 * inherited rootView, so later onCreateView calls return that same view. setModel may run before
 * or after the view exists: it updates the flipper only once the flipper is there, and otherwise
 * bindAlbum pushes the album when the view is first built.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.PhotoAlbum;
import com.jaltavel.jyjpsy.ui.model.AlbumSource;
import com.jaltavel.jyjpsy.ui.view.ImageFlipper;

public class AlbumFragment extends BaseGameFragment {
	@ViewInject(R.id.ifFlipper)
	private ImageFlipper flipper;
	private PhotoAlbum album;
	private AlbumSource albumModel;

	public AlbumFragment() {
	}

	public AlbumFragment(AlbumSource albumModel) {
		setModel(albumModel);
	}

	private void bindAlbum() {
		flipper.setAlbum(album);
	}

	@Override
	protected String getCacheKey() {
		return null;
	}

	@Override
	protected void resetView() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_album, container,
					false);
			ViewUtils.inject(this, rootView);
			bindAlbum();
		}
		return rootView;
	}
	
	/**
	 * albumModel is used at once, so it must not be null; album stays null until this runs.
	 */
	public void setModel(AlbumSource albumModel) {
		this.albumModel = albumModel;
		this.album = this.albumModel.getAlbum();
		if (flipper != null) {
			flipper.setAlbum(album);
		}
	}
}

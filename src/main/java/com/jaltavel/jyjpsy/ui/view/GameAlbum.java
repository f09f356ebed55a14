/*
 * A list of an album's games. album and context are package-visible so GameAlbumAdapter can read
 * them; setAlbum creates that adapter on first use and later only notifies it of new data.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltavel.jyjpsy.model.PhotoAlbum;

public class GameAlbum extends BaseListView {

	PhotoAlbum album;
	private GameAlbumAdapter adapter = null;
	Context context;

	public GameAlbum(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setAlbum(PhotoAlbum album) {
		this.album = album;
		if (adapter == null) {
			adapter = new GameAlbumAdapter(this);
			setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}
}

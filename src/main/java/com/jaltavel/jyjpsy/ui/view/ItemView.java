package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.model.PhotoAlbum;

/**
 * List row that shows an album (PhotoAlbum) as a photo banner and a Game as a game row. Rows are
 * recycled across both kinds, so the part not in use is hidden.
 */
public class ItemView extends LinearLayout {

	private Context context;
	private ImageFlipper albumView;
	private GameListItem gameView;

	public ItemView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
	}

	public void setData(Object item) {
		if (item instanceof PhotoAlbum) {
			if (albumView == null) {
				albumView = new ImageFlipper(context);
				addView(albumView);
			}
			albumView.setAlbum((PhotoAlbum) item);
		} else {
			if (gameView == null) {
				gameView = new GameListItem(context);
				addView(gameView);
			}
			gameView.setGame((Game) item);
		}
		if (albumView != null)
			albumView.setVisibility(item instanceof PhotoAlbum ? VISIBLE : GONE);
		if (gameView != null)
			gameView.setVisibility(item instanceof PhotoAlbum ? GONE : VISIBLE);
	}
}

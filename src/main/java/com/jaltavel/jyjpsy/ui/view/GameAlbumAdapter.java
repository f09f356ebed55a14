/*
 * Backs a GameAlbum list by reading its album field directly and turns each entry, cast to Game,
 * into a row with a name and an icon.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.util.ImageLoader;

public class GameAlbumAdapter extends BaseAdapter {

	final GameAlbum albumView;

	public GameAlbumAdapter(GameAlbum albumView) {
		this.albumView = albumView;
	}

	@Override
	public int getCount() {
		// When no album is set, the list counts zero rows instead of failing.
		return albumView.album == null ? 0 : albumView.album
				.size();
	}

	@Override
	public Object getItem(int position) {
		return albumView.album.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder = null;
		// A row is inflated only when the list has none to recycle; its views go into a holder
		// stored as the tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(albumView.context,
					R.layout.layout_game_album_item, null);

			holder = new AlbumViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);

			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		final Game game = (Game) getItem(position);
		holder.title.setText(game.getName());
		// Name and icon are set on every call, for new and recycled rows alike, so a reused row
		// shows the game at this position.
		ImageLoader.displayImage(holder.icon, game.getIconUrl());

		return convertView;
	}
}

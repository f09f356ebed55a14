/*
 * A single clickable game tile. It inflates the tile layout into itself and injects the name and
 * icon views. Once bind receives a Game it shows the name and loads the icon, and a tap opens that
 * game's detail screen by its server id.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.ui.activity.GameDetailActivity;
import com.jaltavel.jyjpsy.util.ImageLoader;

class GameTileView extends LinearLayout
implements View.OnClickListener {
	final GameRowFragment parent;
	private Game game;
	private Context context;
	@ViewInject (R.id.tvName) private TextView nameView;
	@ViewInject (R.id.ivIcon) private ImageView iconView;
	
	public GameTileView(GameRowFragment parent, Context context) {
		super(context);
		this.parent = parent;
		this.initView(context);
	}
	private void initView(Context context) {
		this.context = context;
		View.inflate(this.context, R.layout.layout_horizontial_game_list_item, this);
		ViewUtils.inject(this);
		// Padding of 20 pixels on top and 5 at the bottom, with none at the sides.
		setPadding(0, 20, 0, 5);
		this.setOnClickListener(this);
	}
	public void bind(Game game) {
		this.game = game;
		nameView.setText(this.game.getName());
		ImageLoader.displayImage(iconView, this.game.getIconUrl());
	}
	@Override
	public void onClick(View view) {
		// bind must have been called first, since the click reads the stored game.
		GameDetailActivity.launch(this.context, this.game.getServerId());
	}
}

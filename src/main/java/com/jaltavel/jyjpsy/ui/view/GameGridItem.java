package com.jaltavel.jyjpsy.ui.view;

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

/**
 * Grid cell for one game: icon and name. A click opens the game's detail page.
 */
public class GameGridItem extends LinearLayout implements View.OnClickListener {

	/**
	 * Kept so that a click can open the detail page from this context.
	 */
	private Context context;
	/**
	 * Null until setGame runs, and onClick reads it, so a cell must get a game before it is
	 * clicked.
	 */
	private Game game;
	@ViewInject(R.id.tvName)
	private TextView nameText;
	@ViewInject(R.id.ivIcon)
	private ImageView icon;

	public GameGridItem(Context context) {
		super(context);
		this.context = context;
		// Inflates the layout into this view as its root.
		View.inflate(context, R.layout.layout_horizontial_game_list_item, this);
		// Runs after inflation so that the injected fields find their views.
		ViewUtils.inject(this);
		setOnClickListener(this);
	}

	/**
	 * Can be called again on a reused cell; each call replaces the name, the icon and the game
	 * that a click opens.
	 */
	public void setGame(Game game) {
		this.game = game;
		nameText.setText(game.getName());
		ImageLoader.displayImage(icon, game.getIconUrl());
	}

	@Override
	public void onClick(View v) {
		// The detail page is chosen by the game's server id.
		GameDetailActivity.launch(context, game.getServerId());
	}
}

/*
 * One game row in a list. Inflation and xUtils injection wire up the views, tapping the item area
 * opens the game's detail screen, and setGame fills in the count, name, size, ranking and icon. A
 * DownloadViewController drives the download button, the progress bar and the progress and rate
 * texts. It is built on the first setGame and rebound on later ones, so a recycled row keeps one
 * controller that follows whichever game the row shows.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.download.DownloadViewController;
import com.jaltavel.jyjpsy.download.StateCallback;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.ui.activity.GameDetailActivity;
import com.jaltavel.jyjpsy.ui.component.GameRanking;
import com.jaltavel.jyjpsy.util.ImageLoader;

public class GameListItem extends LinearLayout implements View.OnClickListener {

	private Context context;
	@ViewInject(R.id.ivIcon)
	private ImageView icon;
	@ViewInject(R.id.tvCount)
	private TextView countText;

	@ViewInject(R.id.tvName)
	private TextView nameText;

	@ViewInject(R.id.tvSize)
	private TextView sizeText;
	
	@ViewInject(R.id.tvProgress)
	private TextView progressText;
	
	@ViewInject(R.id.tvRate)
	private TextView rateText;

	@ViewInject(R.id.llItem)
	private LinearLayout itemLayout;
	@ViewInject(R.id.llCount_Size)
	LinearLayout countSizeLayout;

	@ViewInject(R.id.grRanking)
	GameRanking ranking;

	@ViewInject(R.id.llProgress_Rate)
	LinearLayout progressRateLayout;

	@ViewInject(R.id.btnDownload)
	private Button downloadButton;

	@ViewInject(R.id.pbDownload)
	ProgressBar progressBar;

	private DownloadViewController downloadController;

	private Game game;

	/**
	 * The listener is built with the item itself when the field is initialised, before the
	 * constructor body and init run, and the same instance goes to the controller on every bind.
	 */
	private StateCallback downloadListener = new GameListItemStateListener(this);

	public GameListItem(Context context) {
		super(context);
		init(context);
	}

	public GameListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void openDetail() {
		// Uses the game stored by setGame, so the row must be bound before it is tapped.
		GameDetailActivity.launch(context, game.getServerId());
	}

	private void init(Context context) {
		this.context = context;
		View.inflate(context, R.layout.layout_game_list_item, this);
		ViewUtils.inject(this);
		itemLayout.setOnClickListener(this);
	}

	private void setRanking(int rank) {
		ranking.setRanking(rank);
	}

	@Override
	public void onClick(View v) {
		// Only the item layout registers this listener, so the llItem case is the one that fires
		// here.
		switch (v.getId()) {
		case R.id.llItem:
			openDetail();
			break;
		}
	}

	public void setGame(Game game) {
		this.game = game;
		if(downloadController == null)
			downloadController = DownloadViewController.create(this.game, context, downloadButton,
				progressBar, progressText, rateText, downloadListener);
		else {
			downloadController.bind(this.game, context, downloadButton,
					progressBar, progressText, rateText, downloadListener);
		}
		countText.setText(this.game.getDownloadCountText());
		nameText.setText(this.game.getName());
		sizeText.setText(this.game.getSizeText());
		setRanking(this.game.getRanking());
		ImageLoader.displayImage(icon, this.game.getIconUrl());
	}
}

/*
 * Presents one recommended game from a SingleGameSource: icon, name, category, ranking, a
 * shortened description, and a download button with its progress bar. The root view is inflated
 * once and kept, but bindGame runs on every onCreateView, so the views always show the current
 * game. Downloads go through a DownloadViewController that is created once and rebound afterwards.
 * While a download runs, DownloadStateListener swaps the category line for the progress bar. A tap
 * anywhere on the root opens the game's detail screen.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.download.DownloadViewController;
import com.jaltavel.jyjpsy.download.StateCallback;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.ui.activity.GameDetailActivity;
import com.jaltavel.jyjpsy.ui.model.SingleGameSource;
import com.jaltavel.jyjpsy.ui.component.GameRanking;
import com.jaltavel.jyjpsy.util.ImageLoader;

public class RecommendFragment extends BaseGameFragment implements OnClickListener {
	@ViewInject(R.id.ivIcon)
	private ImageView icon;
	@ViewInject(R.id.btnDownload)
	private Button downloadButton;
	@ViewInject(R.id.tvName)
	private TextView nameView;
	@ViewInject(R.id.grRanking)
	private GameRanking rankingView;
	/**
	 * Package-private, like progressBar, so that DownloadStateListener can toggle its visibility.
	 */
	@ViewInject(R.id.tvCategory)
	TextView categoryView;
	@ViewInject(R.id.tvDescription)
	private TextView descriptionView;
	@ViewInject(R.id.pbProgress)
	ProgressBar progressBar;
	@ViewInject(R.id.flFragment)
	private FrameLayout fragmentContainer;
	private Game game;
	private DownloadViewController downloader;
	private SingleGameSource model;
	private StateCallback listener = new DownloadStateListener(this);

	public RecommendFragment() {
	}

	public RecommendFragment(SingleGameSource model) {
		setModel(model);
	}

	/**
	 * Reads both game and model, so setModel must have run before the view is created. The
	 * description is passed through AppUtils.truncate with a limit of 100.
	 */
	private void bindGame() {
		nameView.setText(game.getName());
		categoryView.setText(AppUtils.getString(R.string.category_) + model.getCategoryName());
		rankingView.setRanking(game.getRanking());
		descriptionView.setText(AppUtils.truncate(game.getDescription(), 100));
		ImageLoader.displayImage(icon, game.getIconUrl());
		// The controller survives view recreation, so the create branch runs only on the first
		// bind.
		if (downloader == null) {
			downloader = DownloadViewController.create(game, getActivity(),
					downloadButton, progressBar, null, null, listener);
		} else {
			downloader.bind(game, getActivity(), downloadButton,
					progressBar, null, null, listener);
		}
		model.applyPadding(fragmentContainer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_recommend, container,
					false);
			ViewUtils.inject(this, rootView);
			rootView.setOnClickListener(this);
		}
		bindGame();
		return rootView;
	}

	/**
	 * Only stores the source and does not touch the views, so a new game shows on the next
	 * onCreateView.
	 */
	public void setModel(SingleGameSource model) {
		this.model = model;
		game = this.model.getGame();
	}

	@Override
	public void onClick(View v) {
		GameDetailActivity.launch(getActivity(), game.getServerId());

	}
}

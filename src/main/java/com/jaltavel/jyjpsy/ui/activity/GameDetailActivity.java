/*
 * Shows one game's detail page, chosen by the server id in the launching intent. handleIntent
 * either binds a cached game that already has detail, or hides the page and fetches detail JSON in
 * the background. parseResponse splits the reply into game, album and comment parts. bindGame then
 * attaches the shared download controller and populateUi fills the views. The comment section
 * object is shared with the comment list fragment, and populateUi tells its listeners to redraw.
 * onResume refreshes and onDestroy unbinds the download controller, so download state follows the
 * game only while this screen exists.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.DataCache;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.download.DownloadViewController;
import com.jaltavel.jyjpsy.download.StateCallback;
import com.jaltavel.jyjpsy.util.ImageLoader;
import com.jaltavel.jyjpsy.model.PhotoAlbum;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.api.AppInfoParser;
import com.jaltavel.jyjpsy.api.CommentParser;
import com.jaltavel.jyjpsy.api.PhotoListParser;
import com.jaltavel.jyjpsy.ui.activity.base.BaseFragmentActivity;
import com.jaltavel.jyjpsy.ui.comment.CommentFragment;
import com.jaltavel.jyjpsy.ui.comment.CommentListFragment;
import com.jaltavel.jyjpsy.ui.comment.CommentListener;
import com.jaltavel.jyjpsy.ui.component.GameRanking;
import com.jaltavel.jyjpsy.ui.view.ImageFlipper;
import com.jaltavel.jyjpsy.ui.view.JpwbHeader;
import com.jaltavel.jyjpsy.ui.view.JpwbScrollView;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;
import com.jaltavel.jyjpsy.ui.view.ScreenshotsView;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * The extra key must match the one handleIntent reads; a missing extra reads back as 0.
	 */
	public static void launch(Context context, int serverId) {
		Intent intent = new Intent(context, GameDetailActivity.class);
		intent.putExtra("GameServerId", serverId);
		context.startActivity(intent);
	}

	@ViewInject(R.id.llDetail)
	private LinearLayout detailLayout;
	@ViewInject(R.id.jsvGame)
	JpwbScrollView scrollView;
	@ViewInject(R.id.ifFlipper)
	private ImageFlipper imageFlipper;
	@ViewInject(R.id.ivIcon)
	private ImageView iconView;
	@ViewInject(R.id.tvName)
	private TextView nameText;
	@ViewInject(R.id.tvScreenshots)
	private TextView screenshotsLabel;
	@ViewInject(R.id.jhHeader)
	private JpwbHeader header;
	@ViewInject(R.id.grGame)
	private GameRanking rankingView;
	@ViewInject(R.id.tvOpeningTime)
	private TextView openingTimeText;

	@ViewInject(R.id.rlProgress)
	RelativeLayout progressLayout;
	@ViewInject(R.id.tvMoreVersions)
	private TextView moreVersionsText;
	@ViewInject(R.id.tvSize)
	private TextView sizeText;
	@ViewInject(R.id.tvRequirement)
	private TextView requirementText;
	@ViewInject(R.id.tvDeveloper)
	private TextView developerText;
	@ViewInject(R.id.btnDownload)
	private Button downloadButton;
	@ViewInject(R.id.tvDescription)
	private TextView descriptionText;
	@ViewInject(R.id.tvExpand)
	private TextView expandText;
	@ViewInject(R.id.ssvGame)
	private ScreenshotsView screenshotsView;
	@ViewInject(R.id.pbProgress)
	ProgressBar progressBar;
	@ViewInject(R.id.tvProgress)
	private TextView progressText;
	@ViewInject(R.id.tvRate)
	private TextView rateText;
	@ViewInject(R.id.lockLayout)
	LockableLayout lockLayout;
	@ViewInject(R.id.btnMoreComments)
	private Button moreCommentsButton;
	/**
	 * Comment list and add-comment fragments are created once in onCreate and reused when a new
	 * intent switches the game.
	 */
	private FragmentManager fragmentManager;
	CommentListFragment commentListFragment;
	GameDetailDataSource commentSection;
	private CommentFragment commentFragment;
	/**
	 * Format string whose two placeholders take the server id and the device MAC address, in that
	 * order, as loadDetailJson fills them.
	 */
	public static String gameDetailUrl = "http://www.app-host.example/api/v1.1/game_detail.php?serverid=%d&mac=%s";

	private CommentListener commentListener = new GameDetailCallback(this);
	private StateCallback progressListener = new GameDetailVisibilityListener(this);
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener refreshListener = new GameDetailRefreshListener(
			this);
	private DownloadViewController downloadController;
	private PhotoAlbum album;
	Game game;
	/**
	 * 0 until an intent is handled, so the first intent with a real id always differs and triggers
	 * a load.
	 */
	int serverId = 0;
	boolean detailShown = false;
	/**
	 * Not reset when another game is shown, so the next game opens with the same expanded or
	 * collapsed description.
	 */
	private boolean descriptionExpanded = false;
	/**
	 * Set before the first detail fetch and passed to the album parser, which receives false for
	 * data parsed before any fetch.
	 */
	boolean detailRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the app is not initialized the screen finishes, and returning skips layout and
		// injection, which later code would need.
		if (AppUtils.finishIfNotInitialized(this, true)) {
			return;
		}
		setContentView(R.layout.activity_game_detail);
		ViewUtils.inject(this);
		expandText.setOnClickListener(this);
		moreVersionsText.setOnClickListener(this);
		moreCommentsButton.setOnClickListener(this);
		// Pulling down from the top calls the refresh listener; only the start edge is enabled.
		scrollView.setOnRefreshListener(refreshListener);
		scrollView.setMode(Mode.PULL_FROM_START);
		fragmentManager = getSupportFragmentManager();
		// Must exist before the list fragment, which takes it in its constructor, and before
		// handleIntent writes comments into it.
		commentSection = new GameDetailDataSource(this);
		commentListFragment = new CommentListFragment(commentSection);
		commentFragment = new CommentFragment();
		commentFragment.setCommentListener(commentListener);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.llCommentListFragment, commentListFragment);
		transaction.add(R.id.llAddCommentFragment, commentFragment);
		transaction.commit();
		// Runs after the fragments are added because it passes the server id to the add-comment
		// fragment.
		handleIntent(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (downloadController != null) {
			// Download progress may have changed while the screen was paused, so the button and
			// progress views are redrawn from the controller's current state.
			downloadController.refreshState();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the game outlives this screen, so its controller stops listening to it here
		if (downloadController != null) {
			downloadController.unbind();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		int id = intent.getIntExtra("GameServerId", 0);
		// Reloads only for a different id, or when the id is 0; for example a second intent
		// carrying the same id 5 leaves the page as it is.
		if (serverId != id || id == 0) {
			serverId = id;
			if (serverId == -1) {
				AppUtils.toastResource(R.string.error_appear);
				finish();
				return;
			}
			commentFragment.setServerId(serverId);
			game = AppInfoParser.findAppByServerId(serverId);
			if (game != null && game.isHasDetail()) {
				// A cached game with detail is shown at once, with its top 8 comments taken from
				// the local parser and no network call.
				commentSection.items = CommentParser.listTopComments(serverId,
						8);
				bindGame();
			} else {
				header.setTitle(R.string.game_detail);
				detailLayout.setVisibility(View.GONE);
				// the loaded game is bound anew, also after another game's detail
				detailShown = false;
				loadData();
			}
		}
	}

	/**
	 * Hides the view for empty text. A resId of 0 shows the text alone; otherwise the string from
	 * resId is put in front, so the label and the value share one view.
	 */
	private void bindText(TextView textView, int resId, String text) {
		if (AppUtils.isNotEmpty(text)) {
			textView.setVisibility(View.VISIBLE);
			if (resId == 0) {
				textView.setText(text);
			} else {
				textView.setText(AppUtils.getString(resId) + text);
			}
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	private void setDescriptionExpanded(boolean expanded) {
		descriptionExpanded = expanded;
		if (descriptionExpanded) {
			descriptionText.setText(game.getDescription());
			expandText.setText(R.string.collapse);
		} else {
			// Collapsed mode shows the description cut down by AppUtils.truncate with a limit of
			// 100, and the toggle text then offers to expand.
			descriptionText.setText(AppUtils.truncate(game.getDescription(),
					100));
			expandText.setText(R.string.expand);
		}
	}

	/**
	 * 解析返回的数据
	 */
	boolean parseResponse(String data) {
		// Expects a JSON array whose items each carry a "type" of album, game or comment_list;
		// other types and non-object items are skipped, and a later item of the same type replaces
		// an earlier one.
		JSONArray json = null;
		try {
			json = new JSONArray(data);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		Game tempGame = null;
		PhotoAlbum tempAlbum = null;
		int num = json.length();
		for (int i = 0; i < num; i++) {
			JSONObject jsonItem = json.optJSONObject(i);
			if (jsonItem == null) {
				continue;
			}
			String dataType = jsonItem.optString("type");
			if ("album".equals(dataType)) {
				tempAlbum = PhotoListParser.parsePhotoList(jsonItem,
						detailRequested);
			} else if ("game".equals(dataType)) {
				tempGame = AppInfoParser.parseAppInfoDetail(
						jsonItem.optJSONObject("game"), true, true);
			} else if ("comment_list".equals(dataType)) {
				// Comments go straight into the shared comment section, even when the reply later
				// turns out to hold no game.
				commentSection.parseList(jsonItem);
			}
		}
		// Without a game entry the reply counts as failed and the current game and album are left
		// untouched; the album is replaced only together with the game.
		if (tempGame == null) {
			return false;
		}
		game = tempGame;
		album = tempAlbum;
		return true;
	}

	final void bindGame() {
		detailShown = true;
		// a game shown after another rebinds the one controller, which leaves the earlier game
		if (downloadController == null) {
			downloadController = DownloadViewController.create(game, this, downloadButton,
					progressBar, progressText, rateText, progressListener);
		} else {
			downloadController.bind(game, this, downloadButton,
					progressBar, progressText, rateText, progressListener);
		}
		// The header title switches to the game name before the rest of the views are filled.
		header.showTitle(game.getName(), true);
		populateUi();
	}

	final void populateUi() {
		if (album == null) {
			// If the reply had no album, the last album kept in DataCache is used; when that is
			// also absent the flipper is hidden.
			album = DataCache.getInstance().getLastAlbum();
		}
		if (album == null) {
			imageFlipper.setVisibility(View.GONE);
		} else {
			imageFlipper.setVisibility(View.VISIBLE);
			imageFlipper.setAlbum(album);
		}
		detailLayout.setVisibility(View.VISIBLE);
		ImageLoader.displayImage(iconView, game.getIconUrl());
		// Reapplies the current expand state so the description text matches the newly bound game.
		setDescriptionExpanded(descriptionExpanded);
		bindText(developerText, R.string.developer_, game.getDeveloper());
		bindText(nameText, 0, game.getName());
		bindText(openingTimeText, R.string.update_,
				AppUtils.formatDate(game.getOpeningTime()));
		bindText(requirementText, R.string.requirement_,
				game.getRequirement());
		bindText(sizeText, R.string.size_, game.getSizeText());
		updateRanking(game.getRanking());
		// The screenshot label and strip are shown only when the list holds at least one
		// screenshot.
		if (game.getScreenshotList() != null
				&& game.getScreenshotList().size() >= 1) {
			screenshotsLabel.setVisibility(View.VISIBLE);
			screenshotsView.setVisibility(View.VISIBLE);
			screenshotsView.setGame(game);
		} else {
			screenshotsView.setVisibility(View.GONE);
			screenshotsLabel.setVisibility(View.GONE);
		}
		// Comments were parsed before binding, so the comment list redraws only after the game
		// views are filled.
		commentSection.notifyListeners();
	}

	private void updateRanking(int ranking) {
		rankingView.setRanking(ranking);
	}

	final void fetchDetail() {
		detailRequested = true;
		new GameDetailLoadTask(this).execute();
	}

	final String loadDetailJson() {
		// The request is built from the current serverId and the device MAC address, and is
		// fetched synchronously through AppUtils.getHttp.
		String queryUrl = String.format(gameDetailUrl, serverId,
				AppConfig.getMacAddress());
		return AppUtils.getHttp(queryUrl);
	}

	public void loadData() {
		// The lock layout shows its loading state before the background task starts.
		lockLayout.showLoading();
		fetchDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvExpand:
			setDescriptionExpanded(!descriptionExpanded);
			break;
		case R.id.btnMoreComments:
			// Opens the full comment list by the game's local id, not its server id.
			CommentListActivity.start(this, game.getLocalId());
			break;
		case R.id.tvTitle:
			finish();
			break;
		default:
			break;
		}
	}

}

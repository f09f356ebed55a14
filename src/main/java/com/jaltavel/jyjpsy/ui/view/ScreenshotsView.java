/*
 * Horizontal strip of a game's screenshots, with pull-to-refresh turned off. A single horizontal
 * LinearLayout, 200 scaled by density in height, holds one ScreenshotItem per URL. setGame empties
 * it and fills it again, reusing items cached from earlier calls and creating new ones only when a
 * game has more screenshots than the cache. A null game, or a missing or empty screenshot list,
 * hides the view.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.model.Game;
import com.jaltavel.jyjpsy.util.ImageLoader;
import com.jaltavel.jyjpsy.util.ScaleMode;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotsView extends PullToRefreshHorizontalScrollView {

	private Game game;
	private Context context;
	private LinearLayout container;
	private ViewGroup.LayoutParams containerParams;
	private List screenshotViews;

	public ScreenshotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		container = new LinearLayout(this.context);
		containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				AppUtils.scaleByDensity(200));
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, containerParams);
		screenshotViews = new ArrayList();
		
		setMode(PullToRefreshBase.Mode.DISABLED);
	}

	public void setGame(Game game) {
		this.game = game;
		List screenshots;
		if (game == null) {
			setVisibility(View.GONE);
		} else {
			screenshots = game.getScreenshotList();
			if (screenshots == null || screenshots.size() < 1) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
				int count = screenshots.size();
				int viewsCount = screenshotViews.size();
				// Removing every child first lets reused items be added again without any of them
				// still having a parent.
				container.removeAllViews();

				for (int i = 0; i < count; i++) {
					ScreenshotItem item;
					if (i < viewsCount) {
						item = (ScreenshotItem) screenshotViews.get(i);
					} else {
						item = new ScreenshotItem(this, context);
						screenshotViews.add(item);
					}

					final String url = (String) screenshots.get(i);
					ImageLoader.displayImageScaled(item, url, ScaleMode.FIT_Y);
					container.addView(item);
				}
			}
		}
	}
}

/*
 * Rotating photo banner built on a ViewPager. setAlbum loads an album, and showPage creates one
 * dot per photo plus count + 2 pager photo views, whose two end pages repeat the last photo and
 * the first photo. A FlipTask on a single-thread scheduler, with a FlipHandler, advances the pages
 * every 4 seconds. The scheduled flag ties the timer to the window: it is set when the task is
 * scheduled and cleared when detaching shuts the executor down, so at most one schedule is live at
 * a time.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.AlbumPhoto;
import com.jaltavel.jyjpsy.model.PhotoAlbum;
import com.jaltavel.jyjpsy.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ImageFlipper extends FrameLayout implements View.OnClickListener {

	private Context context;

	@ViewInject(R.id.vpImage)
	ViewPager viewPager;

	@ViewInject(R.id.llDots)
	private LinearLayout dotsLayout;

	PhotoAlbum album;
	List dots;
	List photoViews;

	FlipPagerAdapter pagerAdapter;

	/**
	 * Pager position of the page being shown, counting the wrap-around pages; showPage and
	 * setAlbum set lastIndex to the same value.
	 */
	int currentIndex;
	int lastIndex;

	private boolean started;
	private ScheduledExecutorService executor;
	private PageChangeListener pageChangeListener;
	Handler handler = new FlipHandler(this);
	private FlipTask flipTask;
	private ViewGroup.LayoutParams photoLayoutParams;
	/**
	 * True only while a flip task is scheduled on the current executor.
	 */
	private boolean scheduled = false;

	public ImageFlipper(Context context) {
		super(context);
		init(context);
	}

	public ImageFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageFlipper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void showPage(int page) {
		currentIndex = page;
		lastIndex = page;
		dotsLayout.removeAllViews();

		final int count = album.size();
		// one extra page at each end for wrap-around
		final int length = count + 2;
		int dotCount = dots.size();
		int viewsCount = photoViews.size();

		for (int i = 0; i < count; i++) {
			// show dots
			DotView dot;
			if (i >= dotCount) {
				dot = new DotView(this, this.context);
				dots.add(dot);
			} else {
				dot = (DotView) dots.get(i);
			}
			// Dot views are cached across albums, and new ones are added only when an album has
			// more photos than the cache; the dot for albumIndex(page) is active, so page 1 marks
			// dot 0.
			dot.setActive(i == albumIndex(page));
			dotsLayout.addView(dot);
		}

		for (int i = 0; i < length; i++) {
			int idx = albumIndex(i);
			// For 3 photos, the 5 pager positions show album indices 2, 0, 1, 2, 0, so swiping
			// past either end lands on a copy of the neighbouring photo.
			final AlbumPhoto photo = (AlbumPhoto) album.get(idx);
			PhotoView photoView;
			if (i >= viewsCount) {
				photoView = new PhotoView(this, this.context);
				photoView.setLayoutParams(photoLayoutParams);
				// Height is capped at 200 scaled by AppConfig.getDensity, rounded to whole pixels.
				photoView.setMaxHeight(Math.round(200.0F * AppConfig.getDensity()));
				photoView.setOnClickListener(this);
				photoViews.add(photoView);
			} else {
				photoView = (PhotoView) photoViews.get(i);
			}

			ImageLoader.displayImage(photoView, photo.getPictureUrl());
		}
		pagerAdapter.refresh();
		viewPager.setCurrentItem(currentIndex);
		
		// A single photo gets no dots and no timer. The flip task runs every 4 seconds while the
		// view is attached; onAttachedToWindow schedules it for a view not attached yet.
		if (count > 1) {
			dotsLayout.setVisibility(View.VISIBLE);
			if(!scheduled && isAttachedToWindow()) {
				executor.scheduleWithFixedDelay(flipTask, 4, 4, TimeUnit.SECONDS);
				scheduled = true;
			}
		} else {
			dotsLayout.setVisibility(View.GONE);
		}
	}

	private void init(Context context) {
		this.context = context;
		View.inflate(context, R.layout.layout_imageflipper, this);
		ViewUtils.inject(this);

		photoLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		started = false;
	}

	// maps a pager position (with a wrap-around page at each end) to an album index
	final int albumIndex(int position) {
		int count = album.size();
		// Example with 3 photos: position 0 gives (0 + 2) % 3 = 2, position 1 gives 0 and position
		// 4 gives 0, so positions 1 to count map to indices 0 to count - 1.
		return (position + count - 1) % count;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (album != null && album.size() > 1 && !scheduled) {
			executor.scheduleWithFixedDelay(flipTask, 4, 4, TimeUnit.SECONDS);
			scheduled = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// the timer's thread ends with the view; a new executor waits for the next attach
		if (scheduled) {
			executor.shutdownNow();
			executor = Executors.newSingleThreadScheduledExecutor();
			scheduled = false;
		}
	}

	public AlbumPhoto getPhoto() {
		// Returns the photo at the current pager position, mapped back to its album index.
		return (AlbumPhoto) album.get(albumIndex(currentIndex));
	}

	@Override
	public void onClick(View v) {
	}

	public void setAlbum(PhotoAlbum data) {
		// Passing an album equal to the one already shown keeps the current page and the timer as
		// they are.
		if (album != null && album.equals(data))
			return;
		this.album = data;
		// Lists, executor, adapter and flip task are created on the first album only and kept for
		// later ones; a detach replaces the executor.
		if (!started) {
			dots = new ArrayList();
			photoViews = new ArrayList();
			executor = Executors.newSingleThreadScheduledExecutor();

			pagerAdapter = new FlipPagerAdapter(this);
			pageChangeListener = new PageChangeListener(this);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(pageChangeListener);

			flipTask = new FlipTask(this);
			started = true;
		}
		currentIndex = 0;
		lastIndex = 0;

		// Page 1 is the first real photo, because page 0 holds the wrap-around copy of the last
		// one.
		showPage(1);
	}
}

/*
 * Frame layout that can cover its children with a half-black overlay holding either a spinner,
 * through showLoading, or a view from the caller, through show. Both set loading and clear
 * touchable. hide removes the overlay and what it holds, either at once or after a delay through
 * LockHandler, and does nothing when nothing is loading.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

public class LockableLayout extends FrameLayout {

	private OverlayView overlay;
	private View content;
	private ProgressBar progressBar;
	private FrameLayout.LayoutParams progressParams;
	private LayoutParams overlayParams;
	private Context context;
	private boolean loading;
	private Handler handler = new LockHandler(this);
	/**
	 * Cleared while the overlay is showing and set again by hide; setTouchable changes it
	 * directly.
	 */
	boolean touchable;

	public LockableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		loading = false;
		touchable = true;
		progressBar = new ProgressBar(context);
		progressParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The spinner and any view passed to show are centred in the overlay at their own size.
		progressParams.gravity = Gravity.CENTER;

		overlay = new OverlayView(this, context);
		overlayParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		overlay.setBackgroundColor(AppUtils
				.getColor(R.color.halfblack));
	}

	public void hide(long delayMs) {

		if (loading) {
			if (delayMs <= 0) {
				loading = false;
				touchable = true;
				overlay.setVisibility(View.GONE);
				if (overlay != null)
					removeView(overlay);
				if (progressBar.getParent() != null) {
					progressBar.setVisibility(View.GONE);
					overlay.removeView(progressBar);
				}
				if (content != null) {
					content.setVisibility(View.GONE);
					// The shown view is dropped once it is hidden, so a later show starts with no
					// content.
					overlay.removeView(content);
					content = null;
				}
			} else {
				// A positive delay only posts message 2 to LockHandler after delayMs; the state
				// stays as it is until then.
				handler.sendEmptyMessageDelayed(2, delayMs);
			}
		}
	}

	public void show(View v) {
		// a view shown before and not hidden yet makes way for this one
		if (content != null && content != v)
			overlay.removeView(content);
		content = v;

		loading = true;
		touchable = false;
		
		overlay.setVisibility(View.VISIBLE);
		content.setVisibility(View.VISIBLE);

		// Checking the parent lets show and showLoading be called repeatedly without adding the
		// overlay or its child twice.
		if (overlay.getParent() == null)
			addView(overlay, overlayParams);
		if (this.content.getParent() == null)
			overlay.addView(this.content, progressParams);
	}

	public boolean isLoading() {
		return loading;
	}

	public void showLoading() {
		loading = true;
		touchable = false;
		overlay.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);

		if (overlay.getParent() == null)
			addView(overlay, overlayParams);
		if (progressBar.getParent() == null)
			overlay.addView(progressBar, progressParams);
	}

	public void hide() {
		hide(0);
	}

	public void setTouchable(boolean enable) {
		touchable = enable;
	}
}

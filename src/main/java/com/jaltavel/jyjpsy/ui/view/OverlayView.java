package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Overlay of a LockableLayout. While the owner is not touchable it takes every touch that its own
 * children leave, so the content underneath gets none.
 */
class OverlayView extends FrameLayout {

	final LockableLayout owner;

	OverlayView(LockableLayout owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !owner.touchable;
	}
}

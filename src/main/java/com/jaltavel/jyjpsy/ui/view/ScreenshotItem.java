package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One screenshot of a ScreenshotsView: as high as the strip, its width following the image
 * (ImageLoader's FIT_Y), with a small gap at each side.
 */
class ScreenshotItem extends ImageView {

	ScreenshotItem(ScreenshotsView owner, Context context) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setPadding(5, 0, 5, 0);
	}
}

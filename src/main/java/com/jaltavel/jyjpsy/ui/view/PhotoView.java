package com.jaltavel.jyjpsy.ui.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * One page of an ImageFlipper. Bounds follow the image so the flipper's maximum height applies.
 */
class PhotoView extends ImageView {

	PhotoView(ImageFlipper owner, Context context) {
		super(context);
		setAdjustViewBounds(true);
	}
}

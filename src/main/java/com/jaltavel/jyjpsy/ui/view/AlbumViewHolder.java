/*
 * Holds an album row's title and icon views and is kept as the row's tag.
 */
package com.jaltavel.jyjpsy.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
	TextView title;
	ImageView icon;
}

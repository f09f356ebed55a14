package com.jaltavel.jyjpsy.util;

/**
 * Which side of the view an image is fitted to; the other side follows the image's aspect ratio.
 */
public enum ScaleMode {
    FIT_X,
    FIT_Y
}

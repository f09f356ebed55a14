package com.jaltavel.jyjpsy;

/**
 * Attribute sets of the app's own views. aapt numbers the attrs in the order res/values/attrs.xml
 * declares them, so JpwbHeader holds the title at index 0 and the home flag at index 1.
 */
public final class Styleable {

    public static final int[] JpwbHeader = R.styleable.JpwbHeader;
}

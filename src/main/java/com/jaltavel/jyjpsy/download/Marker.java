/*
 * Declares an empty public interface with no methods.
 */
package com.jaltavel.jyjpsy.download;

public interface Marker {
}

/*
 * An empty class with no fields or methods of its own.
 */
package com.jaltavel.jyjpsy.ui.browse;

class PlaceholderHolder {
}

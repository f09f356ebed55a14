/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jaltavel.jyjpsy.ui.activity;

class EmptyAnchor {
}

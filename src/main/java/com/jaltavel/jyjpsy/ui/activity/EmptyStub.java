/*
 * Declares an empty package-private class that holds no state or behavior.
 */
package com.jaltavel.jyjpsy.ui.activity;

class EmptyStub {
}

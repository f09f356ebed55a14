/*
 * Holds one category entry built by CategoryFragment.parseCategory; getColor converts the stored
 * colour string, which defaults to "#FFFFFF", into an Android colour int.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.graphics.Color;

class Category
{

    String name;
    String iconUrl;
    String color;
    int serverId;
    final CategoryFragment fragment;

    final int getColor()
    {
        // Color.parseColor throws IllegalArgumentException when the server sends a string it
        // cannot read.
        return Color.parseColor(color);
    }

    Category(CategoryFragment owner)
    {
        fragment = owner;
    }
}

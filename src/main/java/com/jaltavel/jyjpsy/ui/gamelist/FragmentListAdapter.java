/*
 * Pager adapter that serves fragments from the caller's list by position. The list is read on
 * every call, so its size and order define the pages.
 */
package com.jaltavel.jyjpsy.ui.gamelist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    private List fragments;

    public FragmentListAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int index) {
        return (Fragment) fragments.get(index);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Hosts two GridGameFragment columns taken from a DualPageSource as child fragments, in the left
 * and right containers. setData must run, through the constructor or directly, before
 * onCreateView, because addColumns places whichever fragments were stored.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.model.DualPageSource;
import com.lidroid.xutils.ViewUtils;

public class DoubleColumnFragment extends BaseGameFragment
{

    private android.support.v4.app.FragmentManager fragmentManager;

    public DoubleColumnFragment()
    {
    }

    public DoubleColumnFragment(DualPageSource source)
    {
        // The no-argument constructor leaves both columns null, so setData must be called before
        // the view is created.
        setData(source);
    }

    private void addColumns()
    {
        fragmentManager = getChildFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace rather than add is used because addColumns runs on every onCreateView; re-adding
        // would stack duplicate columns when a cached rootView is shown again.
        transaction.replace(R.id.llLeft, leftFragment);
        transaction.replace(R.id.llRight, rightFragment);
        transaction.commit();
    }

    protected String getCacheKey()
    {
        return null;
    }

    protected void resetView()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated only once and reused, but the columns are reattached every time.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_double_game_columns, container, false);
            ViewUtils.inject(this, rootView);
        }
        addColumns();
        return rootView;
    }

    public void setData(DualPageSource source)
    {
        data = source;
        // Both pages are read from the source immediately, so later changes to the source do not
        // affect which fragments are shown.
        leftFragment = source.getLeftPage();
        rightFragment = source.getRightPage();
    }

    private DualPageSource data;
    private GridGameFragment leftFragment;
    private GridGameFragment rightFragment;
}

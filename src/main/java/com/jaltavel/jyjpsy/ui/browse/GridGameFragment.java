/*
 * Shows a titled grid of games from a GridGameSource, and a tap on the title bar or "more" opens
 * the full GameListActivity for that source. setData copies the games and count that
 * GridGameAdapter reads. initViews reapplies the title, icon, column count, padding and colour
 * each time the view is created.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.GameListActivity;
import com.jaltavel.jyjpsy.ui.model.GridGameSource;

import java.util.List;

public class GridGameFragment extends BaseGameFragment
        implements android.view.View.OnClickListener {
    @ViewInject(R.id.gdGames)
    private GridView gameGrid;

    @ViewInject(R.id.ivTitle)
    private ImageView titleIcon;

    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    @ViewInject(R.id.tvMore)
    private TextView moreButton;

    @ViewInject(R.id.llFragment)
    private LinearLayout container;

    @ViewInject(R.id.llTitleBar)
    private LinearLayout titleBar;
    private GridGameSource data;
    List games;
    int gameCount;

    public GridGameFragment()
    {
    }

    /**
     * The no-argument constructor leaves data null, so setData must be called before onCreateView.
     */
    public GridGameFragment(GridGameSource source)
    {
        setData(source);
    }

    private void initViews()
    {
        titleView.setText(data.getTitle());
        int iconResId = data.getTitleIconResId();
        // A resource id of 0 means no icon, so the image view is removed from the layout.
        if (iconResId == 0)
        {
            titleIcon.setVisibility(View.GONE);
        } else
        {
            titleIcon.setVisibility(View.VISIBLE);
            titleIcon.setImageResource(iconResId);
        }
        gameGrid.setNumColumns(data.getColumnCount());
        // A fresh adapter is set on every view creation, so it reads the games list and count
        // current at that moment.
        gameGrid.setAdapter(new GridGameAdapter(this));
        moreButton.setOnClickListener(this);
        data.applyPadding(container);
        int titleColor = data.getTitleColor();
        // A colour of 0 leaves the layout's own title-bar background unchanged.
        if (titleColor != 0)
        {
            titleBar.setBackgroundColor(titleColor);
        }
        titleBar.setOnClickListener(this);
    }

    private void openGameList()
    {
        // The source's name, server id and title become GameListActivity's list type, id and
        // heading.
        GameListActivity.launch(getActivity(), data.getName(), data.getServerId(), data.getTitle());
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
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_grid_game, container, false);
            ViewUtils.inject(this, rootView);
        }
        // initViews runs even when a cached rootView is reused, so a new source given through
        // setData is shown without inflating again.
        initViews();
        return rootView;
    }

    public void setData(GridGameSource source)
    {
        data = source;
        games = source.getGames();
        // The count is stored separately from the list, and the adapter trusts it as the number of
        // cells.
        gameCount = source.getGameCount();
    }

    public void onClick(View view)
    {
        // Both the "more" text and the whole title bar open the same game list. Any other view id
        // is ignored.
        switch (view.getId())
        {
            default:
                break;

            case R.id.tvMore:
            case R.id.llTitleBar:
                openGameList();
                break;
        }
    }
}

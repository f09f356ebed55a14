package com.jaltavel.jyjpsy.ui.browse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.GameListActivity;
import com.jaltavel.jyjpsy.ui.model.GameListSectionSource;
import com.jaltavel.jyjpsy.ui.view.JpwbListView;

import java.util.ArrayList;
import java.util.List;

public class GameListSectionFragment extends BaseGameFragment
        implements android.view.View.OnClickListener {
    GameListSectionSource data;

    @ViewInject(R.id.llTitleBar)
    private LinearLayout titleBar;

    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    @ViewInject(R.id.lvGames)
    JpwbListView gameList;

    @ViewInject(R.id.llFragment)
    private LinearLayout container;
    List games;
    GameListSectionAdapter adapter;
    Context context;

    @SuppressLint({"HandlerLeak"})
    Handler handler;
    int page;

    public GameListSectionFragment()
    {
        page = 0;
    }

    public GameListSectionFragment(GameListSectionSource itemsource)
    {
        page = 0;
        bindData(itemsource);
    }

    private void initViews()
    {
        context = getActivity();
        titleView.setText(data.getTitle());
        if (data.hasTitleBar())
        {
            titleBar.setVisibility(0);
        } else
        {
            titleBar.setVisibility(8);
        }
        gameList.setMode(data.getRefreshMode());
        gameList.setOnRefreshListener(new GameListSectionRefreshListener(this));
        gameList.setAdapter(adapter);
        data.applyPadding(container);
        adjustListHeight();
        titleBar.setOnClickListener(this);
        handler = new GameListSectionHandler(this);
    }

    // sizes the list to show all of its rows
    private void adjustListHeight()
    {
        int j1 = games.size();
        if (j1 >= 1)
        {
            int i1 = 0;
            for (int k1 = 0; k1 < j1; k1++)
            {
                View view = adapter.getView(k1, null, gameList);
                view.measure(0, 0);
                i1 += view.getMeasuredHeight();
            }

            android.view.ViewGroup.LayoutParams layoutparams = gameList.getLayoutParams();
            int dividerPadding = gameList.getDividerPadding();
            layoutparams.height = dividerPadding * (j1 - 1) + i1;
            gameList.setLayoutParams(layoutparams);
        }
    }

    final void refresh()
    {
        loadPage(0);
    }

    final void loadMore()
    {
        loadPage(page);
    }

    private void openGameList()
    {
        GameListActivity.launch(getActivity(), data.getName(), data.getServerId(), data.getTitle());
    }

    private void loadPage(int i1)
    {
        GameListSectionLoadTask gamelistloadtask = new GameListSectionLoadTask(this);
        gamelistloadtask.setPage(i1);
        gamelistloadtask.execute(new Void[0]);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        if (rootView == null)
        {
            rootView = layoutinflater.inflate(R.layout.fragment_game_list, viewgroup, false);
            ViewUtils.inject(this, rootView);
        }
        initViews();
        return rootView;
    }

    public void bindData(GameListSectionSource itemsource)
    {
        data = itemsource;
        games = new ArrayList();
        data.loadPage(page, games);
        adapter = new GameListSectionAdapter(this);
    }

    public void onClick(View view)
    {
        switch (view.getId())
        {
            default:
                break;

            case R.id.llTitleBar:
                openGameList();
                break;
        }
    }
}

/*
 * Shows one game-list section as an optional title bar over a list of games drawn from a
 * GameListSectionSource. bindData fills games from the source's first page and builds the adapter.
 * onCreateView then injects the views and wires the list to that adapter, padding and refresh
 * listener. Later pages come from GameListSectionLoadTask, which updates games and offset, and a
 * click on the title bar opens the full game list. bindData must run before onCreateView, since
 * initViews reads data, games and adapter.
 */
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
    /**
     * Supplies the title, refresh mode, padding, link details and pages.
     */
    GameListSectionSource data;

    @ViewInject(R.id.llTitleBar)
    private LinearLayout titleBar;

    @ViewInject(R.id.tvTitle)
    private TextView titleView;

    @ViewInject(R.id.lvGames)
    JpwbListView gameList;

    @ViewInject(R.id.llFragment)
    private LinearLayout container;
    /**
     * Shared with the adapter and the load task; the task replaces or extends it.
     */
    List games;
    GameListSectionAdapter adapter;
    /**
     * Set in initViews and used by the adapter to build rows.
     */
    Context context;

    /**
     * Created in initViews; GameListSectionLoadTask sends failing statuses here, so a load must
     * not finish before the view is created.
     */
    @SuppressLint({"HandlerLeak"})
    Handler handler;
    /**
     * Count of games loaded so far; loadMore asks for the page starting here.
     */
    int offset;

    public GameListSectionFragment()
    {
        offset = 0;
    }

    public GameListSectionFragment(GameListSectionSource source)
    {
        offset = 0;
        bindData(source);
    }

    private void initViews()
    {
        // Set first, because adjustListHeight builds rows through the adapter, which needs the
        // context.
        context = getActivity();
        titleView.setText(data.getTitle());
        if (data.hasTitleBar())
        {
            titleBar.setVisibility(View.VISIBLE);
        } else
        {
            titleBar.setVisibility(View.GONE);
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
        int count = games.size();
        if (count >= 1)
        {
            int totalHeight = 0;
            for (int i = 0; i < count; i++)
            {
                View view = adapter.getView(i, null, gameList);
                // Measuring with 0, 0 leaves both dimensions unspecified, so each row reports its
                // natural height.
                view.measure(0, 0);
                totalHeight += view.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = gameList.getLayoutParams();
            int dividerPadding = gameList.getDividerPadding();
            // Example: 3 rows of 100 px with a divider padding of 10 give 10 * 2 + 300 = 320 px.
            params.height = dividerPadding * (count - 1) + totalHeight;
            gameList.setLayoutParams(params);
        }
    }

    final void refresh()
    {
        loadPage(0);
    }

    final void loadMore()
    {
        loadPage(offset);
    }

    private void openGameList()
    {
        GameListActivity.launch(getActivity(), data.getName(), data.getServerId(), data.getTitle());
    }

    private void loadPage(int offset)
    {
        GameListSectionLoadTask task = new GameListSectionLoadTask(this);
        task.setOffset(offset);
        task.execute(new Void[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The root view is inflated and injected once, but initViews runs on every call to rewire
        // the views.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_game_list, container, false);
            ViewUtils.inject(this, rootView);
        }
        initViews();
        return rootView;
    }

    public void bindData(GameListSectionSource source)
    {
        data = source;
        games = new ArrayList();
        // Runs on the calling thread with offset still 0, so the first page is read synchronously.
        data.loadPage(offset, games);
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

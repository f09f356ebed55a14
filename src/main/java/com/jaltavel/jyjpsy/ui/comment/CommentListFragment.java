/*
 * Shows a PullListSource's comments in a pull-to-refresh list with a header showing the total
 * count. comments is a local copy of the source's items that the adapter reads; it is refilled in
 * refreshData, onDataChanged and onResume, and extended by LoadCommentsTask. loadedCount keeps the
 * list size after the last load, so LoadCommentsTask can tell when a later page added nothing.
 */
package com.jaltavel.jyjpsy.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.browse.BaseGameFragment;
import com.jaltavel.jyjpsy.ui.model.PullListSource;
import com.jaltavel.jyjpsy.ui.view.JpwbListView;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends BaseGameFragment {

    /**
     * Read directly by CommentAdapter; change it only on the UI thread and then notify the
     * adapter.
     */
    List comments;
    @ViewInject(R.id.lvComments)
    JpwbListView commentList;
    LockableLayout lockableLayout;
    @ViewInject(R.id.tvCommentsNum)
    TextView commentsNumText;
    CommentAdapter adapter;
    /**
     * The comment count after the last load; LoadCommentsTask compares against it to spot an empty
     * next page.
     */
    int loadedCount ;
    @ViewInject(R.id.llTitle)
    private LinearLayout titleLayout;
    /**
     * Given to the list as its pull-to-refresh handler in refreshData.
     */
    private CommentListRefreshListener refreshListener= new CommentListRefreshListener(this);
    PullListSource dataSource ;
    public CommentListFragment(PullListSource dataSource) {
        super(dataSource);loadedCount = 0;

        this.dataSource = dataSource;
        comments = new ArrayList();
    }

    private void refreshData() {


        List items = dataSource.getItems();


        // Null items mean the source has not loaded yet, so the loading view is shown and page 0
        // is requested; LoadCommentsTask hides it again.
        if (items == null) {
            if (this.lockableLayout != null) {
                this.lockableLayout.showLoading();
            }
            loadFirstPage();

        } else {
            comments.clear();
            comments.addAll(items);

        }
        // A fresh adapter is bound each time the view is created, because the old list view is
        // gone.
        adapter = new CommentAdapter(this);
        commentList.setMode(dataSource.getRefreshMode());
        commentList.setOnRefreshListener(refreshListener);
        commentList.setAdapter(adapter);

        // When the source reports it is ready, the list is put into its refreshing state.
        if(dataSource.isReady()) {
            startRefresh();
        }

        int count = dataSource.getItemCount();
        // A negative source count shows as 0 in the header.
        if (count < 0) {
            count = 0;
        }
        commentsNumText.setText(String.format(AppUtils.getString(R.string.user_comments_num), count));
        // Any page loaded later is compared with this size; for example, if 20 comments are shown
        // and the next page adds none, the size stays 20 and "no more data" is shown.
        loadedCount = comments.size();
    }

    /**
     * Offset 0 makes LoadCommentsTask replace the list instead of appending.
     */
    final void loadFirstPage() {
        loadPage(0);
    }

    void loadPage(int start) {
        new LoadCommentsTask(this, start).execute(new Void[0]);
    }

    @Override
    protected String getCacheKey() {
        return dataSource.getCacheKey();
    }

    @Override
    protected void stopRefreshing() {
        commentList.onRefreshComplete();
    }

    @Override
    public void onDataChanged() {
        // View fields are null until onCreateView injects them, so data can change before the view
        // exists.
        if (commentList != null) {
            commentList.setMode(dataSource.getRefreshMode());
        }

        List items = dataSource.getItems();
        comments.clear();
        if (items != null) {
            comments.addAll(items);
        }


        // titleLayout is injected together with commentsNumText, so a non-null titleLayout means
        // the header text view exists.
        if (titleLayout != null) {
            commentsNumText.setText(String.format(AppUtils.getString(R.string.user_comments_num), dataSource.getItemCount()));
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // Resizes the list to fit all comments, as it sits inside the detail page's scroll view
    public void refreshList() {
        if (commentList != null) {
            commentList.measureHeight();
        }
    }

    public void startRefresh() {
        if (commentList != null) {
            commentList.setRefreshing();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_comment_list, container, false);
        ViewUtils.inject(this, view);
        refreshData();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact request and result pair stops the refresh indicator.
        if (requestCode == 2 && resultCode == 2) {
            stopRefreshing();
        }
    }

    public void setLockableLayout(LockableLayout lockableLayout) {
        this.lockableLayout = lockableLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null items leave the current comments as they are instead of clearing them.
        List items = dataSource.getItems();
        if (items != null) {
            comments.clear();
            comments.addAll(items);
        }

        int count = dataSource.getItemCount();
        if (count < 0) {
            count = 0;
        }
        commentsNumText.setText(String.format(AppUtils.getString(R.string.user_comments_num), count));
        loadedCount = comments.size();
        // adapter is set in onCreateView, which the fragment lifecycle runs before onResume.
        adapter.notifyDataSetChanged();
    }
}

/*
 * Loads one page of comments from the owner's data source on a background thread into a private
 * list, then merges it into the owner's list on the UI thread. Offset 0 replaces the shown
 * comments, and any other offset appends to them. Then it updates loadedCount, the header count
 * and the refresh and loading indicators.
 */
package com.jaltavel.jyjpsy.ui.comment;

import android.os.AsyncTask;

import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;

import java.util.ArrayList;
import java.util.List;

class LoadCommentsTask extends AsyncTask {

    private int offset;
     final CommentListFragment owner;
    private List comments = new ArrayList();

    LoadCommentsTask(CommentListFragment fragment, int offset) {
        owner= fragment;
        this.offset= offset;

    }

    protected Integer loadInBackground(Void... params) {
        // The source fills the private list and returns 1 on success.
        int resultCode = owner.dataSource.loadPage(offset, comments);
        return resultCode;
    }

    protected void onLoaded(Integer resultCode) {
        if (owner.lockableLayout != null) {
            owner.lockableLayout.hide();
        }
        // The refresh indicator and loading view are cleared whatever the outcome.
        owner.commentList.onRefreshComplete();
        if (resultCode == 1) {
            // the list shown is changed here on the UI thread, not in the background
            if (offset == 0) {
                owner.comments.clear();
            }
            owner.comments.addAll(comments);
            owner.adapter.notifyDataSetChanged();

            // For example, with loadedCount at 20, a next page that adds nothing leaves the size
            // at 20 and shows "no more data"; a first-page load never shows it.
            if (owner.comments.size() == owner.loadedCount && offset != 0) {
                AppUtils.toastResource(R.string.no_more_data);
            } else {
                owner.loadedCount = owner.comments.size();
            }
        } else {
            // any other result code is a string resource describing the error
            AppUtils.toastResource(resultCode);
        }
        owner.commentsNumText.setText(String.format(AppUtils.getString(R.string.user_comments_num), owner.dataSource.getItemCount()));
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onLoaded((Integer) result);
    }


}

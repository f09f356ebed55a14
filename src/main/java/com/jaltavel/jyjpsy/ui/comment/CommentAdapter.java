/*
 * Feeds the owner fragment's comments list to a ListView, one CommentItem row per comment. Nothing
 * is copied: counts and items are read live from owner.comments, so the owner must call
 * notifyDataSetChanged after changing that list.
 */
package com.jaltavel.jyjpsy.ui.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltavel.jyjpsy.model.Comment;
import com.jaltavel.jyjpsy.ui.component.CommentItem;

class CommentAdapter extends BaseAdapter {
    final CommentListFragment owner;

    CommentAdapter(CommentListFragment fragment) {
        owner= fragment;
    }

    @Override
    public int getCount() {
        return owner.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever comments are added or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Comment comment = (Comment) owner.comments.get(position);
        CommentItem item;
        // A recycled row is reused and only given a new comment, so no new view is inflated.
        if (null == convertView) {
            item = new CommentItem(owner.getActivity());
            convertView = item;
        } else {
            item = (CommentItem) convertView;
        }
        item.setComment(comment);
        return convertView;
    }
}

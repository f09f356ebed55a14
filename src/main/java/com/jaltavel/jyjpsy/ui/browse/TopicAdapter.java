/*
 * Adapts the owning TopicListFragment's topics list for the list view. It reads the field on every
 * call, so a reparsed list shows after notifyAdapter. A null list counts as empty. Rows are
 * TopicItem views, reused from convertView when one is given, and each row's id is its position.
 */
package com.jaltavel.jyjpsy.ui.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltavel.jyjpsy.model.Topic;
import com.jaltavel.jyjpsy.ui.component.TopicItem;

class TopicAdapter extends BaseAdapter {
    final TopicListFragment fragment;

    TopicAdapter(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.topics == null ? 0 : fragment.topics.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicItem item = null;
        if (convertView == null) {
            item = new TopicItem(fragment.getActivity());
        } else {
            item = (TopicItem) convertView;
        }
        item.setTopic((Topic) fragment.topics.get(position));
        return item;
    }

}

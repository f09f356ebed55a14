package com.jaltavel.jyjpsy.ui.comment;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.p;

class RefreshListener implements p {
    final CommentListFragment owner;

    RefreshListener(CommentListFragment f) {
        owner= f;
    }

    @Override
    public void a(g refreshView) {
        owner.loadFirstPage();
    }

    @Override
    public void b(g refreshView) {
        owner.loadPage(owner.loadedCount);
    }
}

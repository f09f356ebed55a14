package com.jaltavel.jyjpsy.ui.gamelist;

import android.view.ViewGroup;

import com.jaltavel.jyjpsy.ui.browse.BaseGameFragment;
import com.jaltavel.jyjpsy.ui.model.ViewHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FragmentListHolder implements ViewHost {
    protected List listeners;

    public FragmentListHolder() {
        listeners = new ArrayList();
    }

    @Override
    public void attachTo(ViewGroup container) {
    }

    @Override
    public void setCallback(BaseGameFragment callback) {
        listeners.add(callback);
    }

    public void notifyListeners() {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            BaseGameFragment listener = (BaseGameFragment) iterator.next();
            listener.onDataChanged();
        }
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

}

/*
 * Default base for section sources. It keeps the fragments to notify of data changes, and its
 * other defaults apply no padding, give no cache key and report not ready.
 */
package com.jaltavel.jyjpsy.ui.gamelist;

import android.view.ViewGroup;

import com.jaltavel.jyjpsy.ui.browse.BaseGameFragment;
import com.jaltavel.jyjpsy.ui.model.FragmentSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseFragmentSource implements FragmentSource {
    /**
     * Duplicates are allowed, so a fragment added twice is notified twice.
     */
    protected List listeners;

    public BaseFragmentSource() {
        listeners = new ArrayList();
    }

    @Override
    public void applyPadding(ViewGroup container) {
    }

    @Override
    public void addListener(BaseGameFragment listener) {
        listeners.add(listener);
    }

    public void notifyListeners() {
        // Listeners are called in the order they were added; adding one from inside onDataChanged
        // would break this iteration.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            BaseGameFragment listener = (BaseGameFragment) iterator.next();
            listener.onDataChanged();
        }
    }

    @Override
    public String getCacheKey() {
        // Null unless a subclass overrides it.
        return null;
    }

    @Override
    public boolean isReady() {
        // False unless a subclass overrides it.
        return false;
    }

}

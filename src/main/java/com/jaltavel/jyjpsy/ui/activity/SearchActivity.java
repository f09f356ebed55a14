/*
 * Searches games by keyword. onCreate places a GameListFragment built on a SearchTab into llResult
 * and focuses the keyword box with the keyboard shown. Tapping the search icon trims the input,
 * rejects an empty keyword with a toast, hides the keyboard, stores the keyword on the shared
 * SearchTab and asks the fragment to retry.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.base.BaseFragmentActivity;
import com.jaltavel.jyjpsy.ui.home.SearchTab;
import com.jaltavel.jyjpsy.ui.browse.GameListFragment;
import com.jaltavel.jyjpsy.ui.view.JpwbHeader;

public class SearchActivity extends BaseFragmentActivity implements OnClickListener {

    @ViewInject(R.id.etKeyword)
    private EditText keywordInput;

    @ViewInject(R.id.ivSearch)
    private ImageView searchButton;

    @ViewInject(R.id.jhHeader)
    private JpwbHeader header;

    private GameListFragment searchResultFragment;
    private SearchTab searchTab;

    private String keyword;

    private void performSearch() {
        keyword = keywordInput.getText().toString().trim();
        // After trimming, whitespace-only input counts as empty. The box is then cleared so the
        // stray spaces do not stay.
        if ("".equals(keyword)) {
            AppUtils.toastResource(R.string.error_no_input);
            keywordInput.setText("");
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        // The keyword is set on the tab before retry, since the fragment was built from this same
        // tab instance.
        searchTab.setKeyword(keyword);
        searchResultFragment.retry();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearch:
                performSearch();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.finishIfNotInitialized(this, true)) {
            return;
        }

        setContentView(R.layout.activity_search);
        ViewUtils.inject(this);
        header.setTitle(AppUtils.getString(R.string.title_activity_search));
        searchButton.setOnClickListener(this);

        // Focus is requested here; showKeyboardDelayed at the end of onCreate opens the keyboard
        // for this box.
        keywordInput.setFocusable(true);
        keywordInput.setFocusableInTouchMode(true);
        keywordInput.requestFocus();

        // One SearchTab lasts for the activity's lifetime, and each search updates it in place.
        searchTab = new SearchTab();
        searchResultFragment = GameListFragment.newInstance(searchTab);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.llResult, searchResultFragment);
        transaction.commit();

        AppUtils.showKeyboardDelayed(keywordInput);
    }

}

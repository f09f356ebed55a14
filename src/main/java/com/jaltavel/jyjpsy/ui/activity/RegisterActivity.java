/*
 * Runs a two-step registration flow in one llFragment container. onCreate shows the agreement
 * fragment with the protocol title. A click on btnAgree hides every tracked fragment and adds the
 * quick-register fragment with its own title. The fragments list records each fragment added, so
 * hideFragments can hide them all in one transaction. Callers can open the screen plainly or for a
 * result, and finishWithResult returns result code 111 before closing.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.base.BaseFragmentActivity;
import com.jaltavel.jyjpsy.ui.register.RegisterAgreementFragment;
import com.jaltavel.jyjpsy.ui.register.RegisterFragment;
import com.jaltavel.jyjpsy.ui.view.JpwbHeader;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private RegisterAgreementFragment agreementFragment;
    private RegisterFragment quickRegisterFragment;

    @ViewInject(R.id.jhHeader)
    private JpwbHeader header;

    private FragmentManager fragmentManager;

    /**
     * Created in showRegister. showQuickRegister uses it along with fragmentManager, so the
     * agreement step must run first.
     */
    private List fragments;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Hides each recorded fragment inside the given transaction; the caller commits it.
     */
    private void hideFragments(FragmentTransaction transaction) {
        for (Object f : fragments) {
            transaction.hide((Fragment) f);
        }
    }

    private void showRegister() {
        // Assigned as a list of Fragment, but the field is a raw List, so hideFragments casts each
        // element back.
        fragments = new ArrayList<Fragment>();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        agreementFragment = new RegisterAgreementFragment(this);
        fragments.add(agreementFragment);

        transaction.add(R.id.llFragment, agreementFragment);
        transaction.commit();
        // The true argument is passed the same way for both steps' titles.
        header.showTitle(R.string.register_protocal, true);
    }

    private void showQuickRegister() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);

        // The fragment is created and recorded only once; later clicks on agree reuse the same
        // instance.
        if (quickRegisterFragment == null) {
            quickRegisterFragment = new RegisterFragment(this);
            fragments.add(quickRegisterFragment);
        }
        transaction.add(R.id.llFragment, quickRegisterFragment);
        transaction.commit();
        header.showTitle(R.string.quick_register, true);
    }

    public void finishWithResult() {
        // 111 is the result code handed back to an activity that opened this screen through
        // startForResult.
        setResult(111);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only btnAgree is handled; any other id does nothing.
            case R.id.btnAgree:
                showQuickRegister();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A true result ends onCreate before the layout is set, so showRegister never runs.
        if (AppUtils.finishIfNotInitialized(this, true)) {
            return;
        }

        setContentView(R.layout.activity_register);
        ViewUtils.inject(this);

        showRegister();
    }

}

/*
 * Hosts the profile editing fragment and forwards the results of its image requests to it. Request
 * codes 1, 2 and 3 go to the fragment's pick-image, capture and crop handlers, and each is
 * forwarded only when the fragment exists.
 */
package com.jaltavel.jyjpsy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lidroid.xutils.ViewUtils;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.base.BaseFragmentActivity;
import com.jaltavel.jyjpsy.ui.home.account.ProfileFragment;

public class ModifyProfileActivity extends BaseFragmentActivity {

	private FragmentManager fragmentManager;
	private ProfileFragment profileFragment;

	public static void launch(Context context) {
		context.startActivity(new Intent(context, ModifyProfileActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing early here leaves profileFragment null, which is why onActivityResult checks
		// it before forwarding.
		if (AppUtils.finishIfNotInitialized(this, true)) {
			return;
		}
		setContentView(R.layout.activity_modify_profile);
		ViewUtils.inject(this);
		setupFragment();
	}

	private void setupFragment() {
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		profileFragment = new ProfileFragment();
		fragmentTransaction.add(R.id.llFragment, profileFragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are ignored.
		switch (requestCode) {
		case 1:
			if (profileFragment != null) {
				profileFragment
						.onPickImageResult(requestCode, resultCode, data);
			}
			break;
		case 2:
			if (profileFragment != null) {
				profileFragment.onCaptureResult(requestCode, resultCode, data);
			}
			break;
		case 3:
			if (profileFragment != null) {
				profileFragment.onCropResult(requestCode, resultCode, data);
			}
			break;
		}
	}

}

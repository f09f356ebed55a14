/*
 * Edits the current user's avatar, nickname, sex and birthday, holding pending values in package
 * fields that BirthdayPickerListener and SaveProfileTask also use. loadUserProfile fills the
 * fields and views from User.getCurrentUser and prepares the date picker. A new avatar goes
 * through pick or capture and then crop, and onCropResult saves it to tempIconFile.
 * SaveProfileTask uploads that file only if it exists and clears the reference after success.
 * Submitting validates the nickname and runs SaveProfileTask behind a loading overlay.
 */
package com.jaltavel.jyjpsy.ui.home.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.AppConfig;
import com.jaltavel.jyjpsy.AppUtils;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.model.User;
import com.jaltavel.jyjpsy.ui.activity.RegisterActivity;
import com.jaltavel.jyjpsy.ui.browse.BaseGameFragment;
import com.jaltavel.jyjpsy.ui.view.LockableLayout;
import com.jaltavel.jyjpsy.util.ImageLoader;
import com.jaltavel.jyjpsy.util.PictureIntents;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProfileFragment extends BaseGameFragment implements
		View.OnClickListener {

	@ViewInject(R.id.rlIcon)
	private RelativeLayout iconRow;
	@ViewInject(R.id.rlNickname)
	private RelativeLayout nicknameRow;
	@ViewInject(R.id.rlSex)
	private RelativeLayout sexRow;
	@ViewInject(R.id.rlBirthday)
	private RelativeLayout birthdayRow;
	@ViewInject(R.id.btnSubmit)
	private Button submitButton;
	@ViewInject(R.id.tvSex)
	TextView sexText;
	@ViewInject(R.id.tvNickname)
	TextView nicknameText;
	@ViewInject(R.id.tvBirthday)
	TextView birthdayText;
	@ViewInject(R.id.ivIcon)
	private ImageView iconView;
	@ViewInject(R.id.etNickname)
	EditText nicknameEdit;
	@ViewInject(R.id.lockLayout)
	LockableLayout lockableLayout;

	/**
	 * These hold the values to be submitted; they start from the loaded user and are copied back
	 * to it only after a successful save.
	 */
	int sex;
	User currentUser;
	String nickname = null;
	String birthday = null;
	String iconUrl = null;
	public static String TEMP_ICON_PATH = AppConfig.getCacheDir()
			+ "temp_icon.png";
	/**
	 * Deleted by the constructor and set to null after a successful upload; onCropResult recreates
	 * it from TEMP_ICON_PATH when needed.
	 */
	File tempIconFile = new File(TEMP_ICON_PATH);
	private ChangeIconDialog iconDialog = null;
	private SexSelectView sexDialog = null;
	private DatePickerDialog birthdayPicker = null;

	/**
	 * currentUser must not be null here, because its getters are called directly. If no birthdate
	 * is stored, the picker opens on the current date.
	 */
	private void loadUserProfile() {
		currentUser = User.getCurrentUser();
		iconRow.setOnClickListener(this);
		nicknameRow.setOnClickListener(this);
		sexRow.setOnClickListener(this);
		birthdayRow.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		iconUrl = currentUser.getIconUrl();
		birthday = currentUser.getBirthday();
		nickname = currentUser.getName(true);
		sex = currentUser.getSex();
		ImageLoader.displayImage(iconView, iconUrl);
		sexText.setText(currentUser.getSexText());
		birthdayText.setText(birthday);
		// Check if it's necessary to fill default value
		if (AppUtils.isNotEmpty(nickname)) {
			nicknameText.setText(nickname);
			nicknameEdit.setText(nickname);
		}
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date date = currentUser.getBirthdate();
		calendar.setTime(date != null ? date : new Date());
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		birthdayPicker = new DatePickerDialog(getActivity(), dateSetListener,
				year, monthOfYear, dayOfMonth);
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayPickerListener(this);

	private void showIconDialog() {
		// Built on first use and reused on later taps.
		if (iconDialog == null) {
			iconDialog = new ChangeIconDialog(this, getActivity());
		}
		lockableLayout.show(iconDialog);
	}

	private void showNicknameEditor() {
		nicknameText.setVisibility(View.GONE);
		nicknameEdit.setVisibility(View.VISIBLE);
		nicknameEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) nicknameEdit
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// Focus is requested first so the soft keyboard has a focused field to attach to.
		imm.showSoftInput(nicknameEdit, 0);
	}

	private void showSexDialog() {
		if (sexDialog == null) {
			sexDialog = new SexSelectView(this, getActivity());
		}
		lockableLayout.show(sexDialog);
	}

	private void showBirthdayPicker() {
		birthdayPicker.show();
	}

	private void submitProfile() {
		// The nickname is always read from the edit field, which loadUserProfile pre-fills when a
		// name exists, so it is submitted even if the editor was never opened. A non-null text
		// from checkNickname means the name is invalid and stops the submit.
		nickname = nicknameEdit.getText().toString();
		String errorText = PictureIntents.checkNickname(nickname);
		if (errorText != null) {
			AppUtils.toast(errorText);
		} else {
			SaveProfileTask profileTask = new SaveProfileTask(this);
			AppUtils.hideKeyboard(getActivity(), nicknameEdit);
			profileTask.execute(new Void[0]);
			// SaveProfileTask hides this overlay again when its result arrives.
			lockableLayout.showLoading();
		}
	}

	@Override
	protected void stopRefreshing() {

	}

	@Override
	protected String getCacheKey() {
		return ProfileFragment.class.getName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_register_modify_profile, container, false);
		ViewUtils.inject(this, view);
		loadUserProfile();
		return view;
	}

	public void onPickImageResult(int requestCode, int resultCode, Intent data) {
		// Cancelling is silent and any other non-OK code shows an error toast; on success the
		// chosen image's Uri goes to the crop step.
		if (resultCode != Activity.RESULT_OK) {
			if (resultCode != Activity.RESULT_CANCELED)
				AppUtils.toastResource(R.string.error_appear);
		} else {
			Uri uri = data.getData();
			PictureIntents.cropImage(getActivity(), 3, uri);
		}
	}

	public void onCaptureResult(int requestCode, int resultCode, Intent data) {
		File file = new File(PictureIntents.capturePath);
		// Cropping needs both an OK result and an existing file at PictureIntents.capturePath. An
		// OK result with no file falls to the second branch and shows the error toast too.
		if (resultCode == Activity.RESULT_OK && file.exists()) {
			PictureIntents.cropImage(getActivity(), 3,
					Uri.fromFile(file));
		} else if (resultCode != Activity.RESULT_CANCELED) {
			AppUtils.toastResource(R.string.error_appear);
		}
	}

	public void onCropResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			if (resultCode != Activity.RESULT_CANCELED)
				AppUtils.toastResource(R.string.error_appear);
		} else {
			// The cropped bitmap arrives in the "data" extra and is written as PNG at quality 100,
			// replacing any earlier temp icon.
			Bitmap bitmap = data.getParcelableExtra("data");
			// The file reference is cleared after a successful upload
			if (tempIconFile == null) {
				tempIconFile = new File(TEMP_ICON_PATH);
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(tempIconFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				AppUtils.toastResource(R.string.error_appear);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// The preview only changes when the file exists after the write.
			if (tempIconFile.exists()) {
				iconView.setImageBitmap(bitmap);
			} else {
				AppUtils.toastResource(R.string.error_appear);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlIcon:
			showIconDialog();
			break;
		case R.id.rlNickname:
			showNicknameEditor();
			break;
		case R.id.rlSex:
			showSexDialog();
			break;
		case R.id.rlBirthday:
			showBirthdayPicker();
			break;
		case R.id.btnSubmit:
			submitProfile();
			break;
		}
	}

	public ProfileFragment() {
		this(null);
	}

	public ProfileFragment(RegisterActivity activity) {
		// Field initializers run before this body, so tempIconFile is already set. Deleting any
		// leftover file here means SaveProfileTask only uploads an image cropped during this
		// fragment's lifetime.
		AppUtils.deleteFile(tempIconFile);
	}
}

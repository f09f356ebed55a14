/*
 * Writes the date picked in ProfileFragment's dialog back to its birthday field and label as
 * year-month-day. monthOfYear is zero-based, so month index 0 with day 5 ends in "-1-5", with no
 * zero padding.
 */
package com.jaltavel.jyjpsy.ui.home.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
	final ProfileFragment fragment;

	BirthdayPickerListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		fragment.birthday = "" + year + "-" + (monthOfYear + 1) + "-"
				+ dayOfMonth;
		fragment.birthdayText.setText(fragment.birthday);
	}
}

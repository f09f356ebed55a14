/*
 * Shows the user agreement read from the user_agreement.txt asset and routes the agree button to
 * the RegisterActivity passed in at construction.
 */
package com.jaltavel.jyjpsy.ui.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jaltavel.jyjpsy.R;
import com.jaltavel.jyjpsy.ui.activity.RegisterActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 注册协议面板
 */
public class RegisterAgreementFragment extends Fragment {

	@ViewInject(R.id.tvAgreement) private TextView agreementView;

	@ViewInject(R.id.btnAgree) private Button agreeButton;

	private RegisterActivity activity;

	private String agreementText;

	public RegisterAgreementFragment(RegisterActivity activity) {
		this.activity = activity;
	}

	private void bindViews() {
		// The activity itself is the click listener, so it handles the agreement confirmation.
		agreeButton.setOnClickListener(activity);
		agreementText = loadAgreementText();
		agreementView.setText(agreementText);
	}

	/**
	 * Reads the asset line by line and appends a newline after every line, so lines "a" and "b"
	 * become "a\nb\n". An empty asset gives an empty string, and any read error gives null.
	 */
	private String loadAgreementText() {
		String result = null;
		// try-with-resources closes the buffer, reader and stream in reverse order, even when
		// reading fails.
		try (InputStream stream = getResources().getAssets().open(
					"user_agreement.txt");
				InputStreamReader reader = new InputStreamReader(stream);
				BufferedReader buffer = new BufferedReader(reader)) {
			String text = "";
			while (true) {
				String line = buffer.readLine();
				if (line == null) {
					break;
				} else {
					text = text + line + "\n";
				}
			}
			result = text;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.fragment_register_agreement, container, false);
		ViewUtils.inject(this, contentView);
		bindViews();
		return contentView;
	}

}

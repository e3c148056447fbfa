/*
 * Shows a confirmation dialog that cannot be cancelled and has no title bar; its message and
 * behaviour come from the arguments Bundle read in onCreate. "type" picks the action: 2 leaves a
 * single button that only dismisses, 0 makes the positive button call help_remove, and any other
 * value calls help_hint. "activity" picks the host cast: 0 means GussingActivity and anything else
 * means GussePeopleActivity, so the caller must pass the value that matches the activity hosting
 * the fragment.
 */
package com.cyterix.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterix.cartooning.GussePeopleActivity;
import com.cyterix.cartooning.GussingActivity;
import com.cyterix.cartooning.R;

public class MyAlertDialog extends DialogFragment implements View.OnClickListener {
	private TextView dialog_message;
	private Button dialog_positive_button;
	private Button dialog_negative_button;
	private LinearLayout dialog_operation_button_container;
	private int type;
	private String message;
	private int activity;

	public static MyAlertDialog newInstance() {
		return new MyAlertDialog();
	}

	public MyAlertDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments must be set before the fragment is created, because getArguments() returns
		// null otherwise. Missing int keys read as 0 and a missing message reads as null.
		type = getArguments().getInt("type");
		message = getArguments().getString("message");
		activity = getArguments().getInt("activity");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// Back and outside touches are both turned off, so only the buttons close the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// The title feature is requested here, before the fragment's view is placed in the window,
		// because requestFeature must precede setting content.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_custom_dialog, container,
				false);

		dialog_message = (TextView) view.findViewById(R.id.dialog_message);
		dialog_negative_button = (Button) view
				.findViewById(R.id.dialog_negative_button);
		dialog_positive_button = (Button) view
				.findViewById(R.id.dialog_positive_button);
		dialog_message.setText(message);
		dialog_negative_button.setOnClickListener(this);
		dialog_positive_button.setOnClickListener(this);

		// 单按钮样式
		if (type == 2) {
			// Single-button mode: the positive button is hidden and the negative one becomes the
			// only confirm, so this mode never calls a help action.
			dialog_positive_button.setVisibility(View.GONE);
			dialog_negative_button.setText("确定");
			dialog_negative_button.setBackgroundResource(R.drawable.crop_button);
			dialog_operation_button_container = (LinearLayout) view
					.findViewById(R.id.dialog_operation_button_container);
			dialog_operation_button_container.setBackgroundColor(Color.TRANSPARENT);
			dialog_message.setTextSize(15);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_negative_button:
			dismiss();
			break;
		case R.id.dialog_positive_button:
			// Example: type 0 with activity 1 calls GussePeopleActivity.help_remove(); type 1 with
			// activity 0 calls GussingActivity.help_hint().
			if (type == 0) {
				if (activity == 0) {
					((GussingActivity) getActivity()).help_remove();
				} else {
					((GussePeopleActivity) getActivity()).help_remove();
				}
			} else {
				if (activity == 0) {
					((GussingActivity) getActivity()).help_hint();
				} else {
					((GussePeopleActivity) getActivity()).help_hint();
				}
			}
			// Dismisses only after the host's help method returns.
			dismiss();
			break;
		default:
			break;
		}
	}

}

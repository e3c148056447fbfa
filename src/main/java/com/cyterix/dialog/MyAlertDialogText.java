/*
 * Works like the picture-question confirmation dialog, but the first host is GussingTextActivity.
 * It reads type, message and activity from the arguments, shows a dialog that cannot be cancelled
 * and has no title, and in type 2 leaves a single dismiss button. For other types the positive
 * button calls help_remove (type 0) or help_hint (otherwise) on the host, chosen by "activity": 0
 * for GussingTextActivity, anything else for GussePeopleActivity. The cast fails at click time if
 * the value does not match the real host.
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
import com.cyterix.cartooning.GussingTextActivity;
import com.cyterix.cartooning.R;

public class MyAlertDialogText extends DialogFragment implements View.OnClickListener {
	private TextView dialog_message;
	private Button dialog_positive_button;
	private Button dialog_negative_button;
	private LinearLayout dialog_operation_button_container;
	private int type;
	private String message;
	private int activity;

	public static MyAlertDialogText newInstance() {
		return new MyAlertDialogText();
	}

	public MyAlertDialogText() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an arguments Bundle; absent int keys give 0, which selects the remove action
		// and the GussingTextActivity host.
		type = getArguments().getInt("type");
		message = getArguments().getString("message");
		activity = getArguments().getInt("activity");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		// With both cancel paths off, the dialog can only be closed through its buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Must run before the fragment's content view is attached to the window.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_custom_dialog, container, false);

		dialog_message = (TextView) view.findViewById(R.id.dialog_message);
		dialog_negative_button = (Button) view.findViewById(R.id.dialog_negative_button);
		dialog_positive_button = (Button) view.findViewById(R.id.dialog_positive_button);

		dialog_message.setText(message);
		dialog_negative_button.setOnClickListener(this);
		dialog_positive_button.setOnClickListener(this);

		// 单按钮样式
		if (type == 2) {
			// Type 2 turns the negative button into the lone confirm button; since that button
			// only dismisses, no help method runs in this mode.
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
			// Type 0 removes; every other type, including values other than 1, gives a hint.
			if (type == 0) {
				if (activity == 0) {
					((GussingTextActivity) getActivity()).help_remove();
				} else {
					((GussePeopleActivity) getActivity()).help_remove();
				}
			} else {
				if (activity == 0) {
					((GussingTextActivity) getActivity()).help_hint();
				} else {
					((GussePeopleActivity) getActivity()).help_hint();
				}
			}
			// Closes the dialog after the host has applied the help action.
			dismiss();
			break;
		default:
			break;
		}
	}

}

/*
 * Shows the result after a correct answer in the people-guessing mode, in a dialog that cannot be
 * cancelled. It reads answer, level and type from arguments and uses its own success layout, which
 * has no external link button. The title shows level+1, and type 1 marks the final question, where
 * "next" finishes GussePeopleActivity instead of advancing. Share and next both cast the host to
 * GussePeopleActivity, so it must be the host.
 */
package com.cyterix.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyterix.cartooning.GussePeopleActivity;
import com.cyterix.cartooning.R;

public class MySuccessPeopleDialog extends DialogFragment implements View.OnClickListener {

	private Button success_next;
	private Button success_share;
	private TextView success_title;
	private TextView cartoon_name;
	private String answer; // 答案
	private int level;
	private int type;
	private TextView success_cong;

	public static MySuccessPeopleDialog newInstance() {
		return new MySuccessPeopleDialog();
	}

	public MySuccessPeopleDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment is made non-cancelable, and onCreateDialog repeats this on the Dialog and
		// its outside touches.
		setCancelable(false);
		answer = getArguments().getString("answer");
		level = getArguments().getInt("level");
		// Missing int keys read as 0, so absent type means "not the last question".
		type = getArguments().getInt("type");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_success_people, container, false);
		success_next = (Button) view.findViewById(R.id.success_next);
		success_next.setOnClickListener(this);
		success_title = (TextView) view.findViewById(R.id.success_title);
		// Zero-based level: level 2 is shown as question 3.
		success_title.setText("第" + (level + 1) + "道题");
		success_share = (Button) view.findViewById(R.id.success_share);
		success_share.setOnClickListener(this);
		cartoon_name = (TextView) view.findViewById(R.id.cartoon_name);
		cartoon_name.setText("答案:" + answer);

		// 最后一题
		if (type == 1) {
			// Only for the last question are the next button relabelled and the congratulation
			// text set.
			success_next.setText("返回主页");
			success_cong = (TextView) view.findViewById(R.id.success_cong);
			success_cong.setText("通关了!");
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Formats the share text with answer and level+1 and runs it through the host's inner
		// Share_Command; the dialog stays open.
		case R.id.success_share:
			((GussePeopleActivity) getActivity()).new Share_Command(String.format(
					getString(R.string.app_result_share_recomend), answer,
					level + 1)).execute();
			break;

		case R.id.success_next:
			// On the last question the host finishes; otherwise show_next runs first and then the
			// dialog is dismissed.
			if (type == 1) {
				getActivity().finish();
			} else {
				((GussePeopleActivity) getActivity()).show_next();
				dismiss();
			}
			break;
		}

	}

}

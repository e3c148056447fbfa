/*
 * Shows the result after a correct answer, in a dialog that cannot be cancelled. It takes answer,
 * level, type and douban from the arguments and offers three actions: share, next, and opening
 * DoubanActivity. Level is zero-based and is shown plus one. Type 1 marks the last question, so
 * "next" finishes the host instead of advancing. Share and next both cast the host to
 * GussingActivity, so the dialog must be shown from that activity.
 */
package com.cyterix.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterix.cartooning.DoubanActivity;
import com.cyterix.cartooning.GussingActivity;
import com.cyterix.cartooning.R;

public class MySuccessDialog extends DialogFragment implements View.OnClickListener {

	private Button success_next;
	private Button success_share;
	private TextView success_title;
	private TextView cartoon_name;
	private String answer; // 答案
	private int level;
	private int type;
	private ImageView go_douban;
	private int douban_code;
	private TextView success_cong;

	public static MySuccessDialog newInstance() {
		return new MySuccessDialog();
	}

	public MySuccessDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cancelling is turned off on the fragment here and again on the Dialog in onCreateDialog.
		setCancelable(false);
		answer = getArguments().getString("answer");
		level = getArguments().getInt("level");
		type = getArguments().getInt("type");
		// Absent keys give 0, so a missing "douban" becomes subject code 0.
		douban_code = getArguments().getInt("douban");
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
		View view = inflater.inflate(R.layout.layout_success, container, false);
		success_next = (Button) view.findViewById(R.id.success_next);
		success_next.setOnClickListener(this);
		success_title = (TextView) view.findViewById(R.id.success_title);
		// The level is zero-based: level 0 shows as question 1.
		success_title.setText("第" + (level + 1) + "道题");
		success_share = (Button) view.findViewById(R.id.success_share);
		success_share.setOnClickListener(this);
		cartoon_name = (TextView) view.findViewById(R.id.cartoon_name);
		cartoon_name.setText("答案:" + answer);

		go_douban = (ImageView) view.findViewById(R.id.go_douban);
		go_douban.setOnClickListener(this);

		// 最后一题
		if (type == 1) {
			// Only the last question changes the congratulation text and relabels the next button.
			success_cong = (TextView) view.findViewById(R.id.success_cong);
			success_cong.setText("通关了!");
			success_next.setText("返回主页");
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The share text fills the resource's format arguments with the answer and level+1; for
		// example, level 4 gives 5. Share_Command is an inner class of the host, so it is created
		// through the host instance. The dialog stays open.
		case R.id.success_share:
			((GussingActivity) getActivity()).new Share_Command(String.format(
					getString(R.string.app_result_share_recomend), answer,
					level + 1)).execute();
			break;

		case R.id.success_next:
			// On the last question the whole host activity finishes, which also removes this
			// dialog, so no separate dismiss call is made.
			if (type == 1) {
				getActivity().finish();
			} else {
				((GussingActivity) getActivity()).show_next();
				dismiss();
			}
			break;
		case R.id.go_douban:
			Intent go_douban = new Intent(
					getActivity().getApplicationContext(),
					DoubanActivity.class);
			// douban_code is an int formatted through %s, so it appears as its decimal digits in
			// the page path.
			go_douban.putExtra(
					"url",
					String.format("http://movie.douban.com/subject/%s/mobile",
							douban_code));
			startActivity(go_douban);
			break;
		}
	}

}

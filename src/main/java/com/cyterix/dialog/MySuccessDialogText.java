/*
 * Matches the picture success dialog but is hosted by GussingTextActivity. It reads answer, level,
 * type and douban from arguments and shows the question number as level+1 and the answer. It
 * offers share, next, and opening DoubanActivity. Type 1 is the final question: "next" then
 * finishes the host instead of calling show_next and dismissing. Both share and next cast
 * getActivity() to GussingTextActivity, so the dialog must be shown from it.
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
import com.cyterix.cartooning.GussingTextActivity;
import com.cyterix.cartooning.R;

public class MySuccessDialogText extends DialogFragment implements View.OnClickListener {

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

	public static MySuccessDialogText newInstance() {
		return new MySuccessDialogText();
	}

	public MySuccessDialogText() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragment-level cancel is disabled here, and onCreateDialog also disables it on the
		// Dialog.
		setCancelable(false);
		answer = getArguments().getString("answer");
		level = getArguments().getInt("level");
		type = getArguments().getInt("type");
		// A missing key reads as 0, which then goes into the page path.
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
		View view = inflater
				.inflate(R.layout.layout_success, container, false);
		success_next = (Button) view.findViewById(R.id.success_next);
		success_next.setOnClickListener(this);

		success_title = (TextView) view.findViewById(R.id.success_title);
		// Example: level 9 is displayed as question 10.
		success_title.setText("第" + (level + 1) + "道题");

		success_share = (Button) view.findViewById(R.id.success_share);
		success_share.setOnClickListener(this);

		cartoon_name = (TextView) view.findViewById(R.id.cartoon_name);
		cartoon_name.setText("答案:" + answer);

		go_douban = (ImageView) view.findViewById(R.id.go_douban);
		go_douban.setOnClickListener(this);

		// 最后一题
		if (type == 1) {
			// Final-question mode: congratulation text and a relabelled next button; other types
			// keep the layout's own text.
			success_cong = (TextView) view.findViewById(R.id.success_cong);
			success_cong.setText("通关了!");
			success_next.setText("返回主页");
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Builds the share message from the string resource with answer and level+1, then runs the
		// host's inner Share_Command; the dialog is not dismissed.
		case R.id.success_share:
			((GussingTextActivity) getActivity()).new Share_Command(String.format(
					getString(R.string.app_result_share_recomend), answer,
					level + 1)).execute();
			break;

		case R.id.success_next:
			// Type 1 ends the host activity, and the dialog goes away with it; otherwise the host
			// advances before the dialog is dismissed.
			if (type == 1) {
				getActivity().finish();
			} else {
				((GussingTextActivity) getActivity()).show_next();
				dismiss();
			}
			break;
		case R.id.go_douban:
			Intent go_douban = new Intent(
					getActivity().getApplicationContext(),
					DoubanActivity.class);
			// The code is formatted with %s, so an int like 1234 becomes the text "1234" inside
			// the subject path.
			go_douban.putExtra("url",
					String.format("http://movie.douban.com/subject/%s/mobile",
							douban_code));
			startActivity(go_douban);
			break;
		}
	}

}

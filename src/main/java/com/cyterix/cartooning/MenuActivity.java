/*
 * Main menu screen: it shows the coin balance and progress in two guessing sections, lets each
 * header toggle that section's panel of entry buttons, and on click starts the matching activity
 * or an alert dialog. Progress comes from the shared counters Constants.current_position and
 * Constants.current_people, which hold the last finished index, so the code adds 1 to show a
 * count. The balance is read from default SharedPreferences under "money" in onCreate and again in
 * onStart, so returning from the store or a game shows the new value.
 */
package com.cyterix.cartooning;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyterix.dialog.MyAlertDialog;
import com.cyterix.util.BaseAction;
import com.cyterix.util.Constants;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class MenuActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView menu_one_image, menu_two_image, menu_one_drag,
			menu_two_drag;
	/**
	 * Coin balance as last read from preferences; this screen only displays it and never writes it
	 * back.
	 */
	private int money_count;
	private Button menu_one_start, menu_two_start, menu_three_start;
	private LinearLayout menu_one_buttons, menu_two_buttons;
	private TextView menu_one_finish, menu_two_finish, gussing_gold;
	private ImageView back;
	private SharedPreferences sharedPrefs;

	/**
	 * Looks up the views and wires the listeners; it needs setContentView first and money_count
	 * already read, since it prints the balance once.
	 */
	private void initViews() {
		back = (ImageView) findViewById(R.id.back);

		back.setVisibility(View.INVISIBLE);

		gussing_gold = (TextView) findViewById(R.id.gussing_gold);
		gussing_gold.setVisibility(View.VISIBLE);
		gussing_gold.setOnClickListener(this);
		gussing_gold.setText(money_count + "");
		menu_one_start = (Button) findViewById(R.id.menu_one_start);
		menu_two_start = (Button) findViewById(R.id.menu_two_start);
		menu_three_start = (Button) findViewById(R.id.menu_three_start);
		menu_one_start.setOnClickListener(this);
		menu_two_start.setOnClickListener(this);
		menu_three_start.setOnClickListener(this);

		menu_one_finish = (TextView) findViewById(R.id.menu_one_finish);
		menu_two_finish = (TextView) findViewById(R.id.menu_two_finish);
		// The counter is the last solved index, so a value of 4 shows 5 and -1 shows 0.
		menu_one_finish.setText("完成" + (Constants.current_position + 1) + "题");
		menu_two_finish.setText("完成" + (Constants.current_people + 1) + "题");

		menu_one_drag = (ImageView) findViewById(R.id.menu_one_drag);
		menu_one_drag.setOnClickListener(this);
		menu_two_drag = (ImageView) findViewById(R.id.menu_two_drag);
		menu_two_drag.setOnClickListener(this);

		menu_one_buttons = (LinearLayout) findViewById(R.id.menu_one_buttons);
		final int count = menu_one_buttons.getChildCount();
		for (int index = 0; index < count; index++) {
			// Each child opens CartoonActivity with its own child index as "index"; the anonymous
			// listener captures the final copy i, so child 2 sends 2.
			final int i = index;
			menu_one_buttons.getChildAt(index).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MenuActivity.this,
									CartoonActivity.class);
							intent.putExtra("index", i);
							startActivity(intent);
						}
					});
		}

		// Same wiring for the second panel, but to PeopleActivity, which reads "index" as its
		// mode: child 0 gives numbered tiles, child 1 hides the numbers.
		menu_two_buttons = (LinearLayout) findViewById(R.id.menu_two_buttons);
		final int count1 = menu_two_buttons.getChildCount();
		for (int index = 0; index < count1; index++) {
			final int i = index;
			menu_two_buttons.getChildAt(index).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MenuActivity.this,
									PeopleActivity.class);
							intent.putExtra("index", i);
							startActivity(intent);
						}
					});
		}
		menu_one_image = (ImageView) findViewById(R.id.menu_one_image);
		menu_one_image.setOnClickListener(this);
		menu_two_image = (ImageView) findViewById(R.id.menu_two_image);
		menu_two_image.setOnClickListener(this);
	}

	/**
	 * Puts the text and a type of 2 in the arguments of a new MyAlertDialog and shows it without a
	 * frame through a new fragment transaction tagged "alert".
	 */
	private void showDialog(String message) {
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		bundle.putInt("type", 2);
		MyAlertDialog dialog = MyAlertDialog.newInstance();
		dialog.setArguments(bundle);
		dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
		dialog.show(getSupportFragmentManager()
				.beginTransaction(), "alert");
	}

	@Override
	public void onClick(View v) {
		// Every clickable view shares this listener and is told apart by id; ids with no case are
		// ignored.
		switch (v.getId()) {
		case R.id.gussing_gold:
			startActivity(new Intent(this, StoreActivity.class));
			break;
		case R.id.menu_one_drag:
		case R.id.menu_one_image:
			// The drag handle and the header image toggle the same panel, and its current
			// visibility picks the direction: a visible panel collapses, any other state expands.
			if (menu_one_buttons.getVisibility() == View.VISIBLE) {
				BaseAction.animateCollapsing(menu_one_buttons);
			} else {
				BaseAction.animateExpanding(menu_one_buttons);
			}
			break;

		case R.id.menu_one_start:
			// 309 is the finished count for this section: at current_position 308 the dialog
			// shows, at 307 the game opens.
			if (Constants.current_position + 1 >= 309) {
				showDialog("您已经通关了!试试其他功能~");
			} else {
				startActivity(new Intent(this, GussingActivity.class));
			}
			break;
		case R.id.menu_two_drag:
		case R.id.menu_two_image:
			if (menu_two_buttons.getVisibility() == View.VISIBLE) {
				BaseAction.animateCollapsing(menu_two_buttons);
			} else {
				BaseAction.animateExpanding(menu_two_buttons);
			}
			break;

		case R.id.menu_two_start:
			// Same check for the second section with a finished count of 200, so current_people
			// 199 shows the dialog.
			if (Constants.current_people + 1 >= 200) {
				showDialog("您已经通关了!试试其他功能~");
			} else {
				startActivity(new Intent(this, GussePeopleActivity.class));
			}
			break;

		case R.id.menu_three_start:
			// Both sections must be finished, by the same completed counts as the checks above.
			if (Constants.current_position + 1 >= 309
					&& Constants.current_people + 1 >= 200) {
				showDialog("亲!赶紧去更新~");
			} else {
				showDialog("亲!先把前面的答完~");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Without the key, money_count keeps its field default of 0; the 90 fallback is never used.
		if (sharedPrefs.contains("money")) {
			money_count = sharedPrefs.getInt("money", 90);
		}
		setContentView(R.layout.layout_menu);
		initViews();
		// Analytics config, the update check (allowed on any network, not only Wi-Fi) and push
		// init run once the views exist.
		MobclickAgent.updateOnlineConfig(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		JPushInterface.init(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the resume call below so the analytics agent can time this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs right after onCreate and on each return from another activity, so progress
		// and balance changed elsewhere show here; on first start the labels are simply set twice.
		menu_one_finish.setText("完成" + (Constants.current_position + 1) + "题");
		menu_two_finish.setText("完成" + (Constants.current_people + 1) + "题");

		if (sharedPrefs.contains("money")) {
			money_count = sharedPrefs.getInt("money", 90);
		}
		gussing_gold.setText(money_count + "");
	}

}

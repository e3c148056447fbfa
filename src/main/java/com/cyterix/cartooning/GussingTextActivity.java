/*
 * Runs one word-guessing puzzle screen: a level's answers are read from asset text files into the
 * Constants arrays, and each round spreads the current answer's characters over 18 keyboard keys,
 * filling the other keys with extra characters. The player taps keys to fill the answer slots, and
 * hm links each filled slot to the key it came from so slots can be emptied and keys restored.
 * Once every slot is filled, decide joins the slots and compares them with the answer; a match
 * goes through splashHandler to show_success, which saves progress, adds coins and opens a success
 * dialog. Coins live in money_count and are written to the default shared preferences under
 * "money". Async_Command advances position and level before each round, then rebuilds the screen.
 */
package com.cyterix.cartooning;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterix.dialog.MyAlertDialogText;
import com.cyterix.dialog.MySuccessDialogText;
import com.cyterix.util.BaseAction;
import com.cyterix.util.Constants;
import com.cyterix.util.UMSnsAction;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class GussingTextActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * STOPSPLASH is the message code sent to splashHandler after a correct answer, and SPLASHTIME
	 * is its delay in milliseconds.
	 */
	private static final int STOPSPLASH = 0;
	private static final long SPLASHTIME = 500;
	/**
	 * position is the global question index; Async_Command increments it before every round.
	 */
	public int position, level;

	private ViewGroup keyboard1, keyboard2, keyboard3, slot;
	private TextView gussing_gold, gussing_title, gussing_image, btn_help_remove, btn_help_hint, btn_help;
	private ImageView gussing_back;

	private Typeface tf;

	/**
	 * Holds the keys interleaved by column: for column i, entries 3*i, 3*i+1 and 3*i+2 are the
	 * i-th children of keyboard1, keyboard2 and keyboard3. The rest of the code indexes it 0..17.
	 */
	private List<TextView> textviews = new ArrayList<TextView>();

	/**
	 * positions[k] is true when key k holds a character of the current answer.
	 */
	private boolean[] positions = new boolean[18];
	/**
	 * ans_pos[i] is the index of the key holding the i-th answer character.
	 */
	private int[] ans_pos;
	private TextViewListener tvl = new TextViewListener();
	private SlotListener sl = new SlotListener();
	/**
	 * Maps each filled slot to the key its character came from. Its size equals the number of
	 * filled slots, which is how a complete answer is detected.
	 */
	private HashMap<TextView, TextView> hm = new HashMap<TextView, TextView>();
	private Random rnd;
	private String answer;
	/**
	 * Index into Constants.answers and Constants.doubanurl within the currently loaded level.
	 */
	private int location = 0;
	/**
	 * Once set, it blocks a second success in the same round. Async_Command clears it.
	 */
	private boolean isSuccess = false;

	private int money_count;
	private SharedPreferences sharedPrefs;

	private int douban_link;

	public UMSnsAction controler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_gussing_text);

		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Without a stored "money" entry the count stays at its initial 0.
		if (sharedPrefs.contains("money")) {
			money_count = sharedPrefs.getInt("money", 90);
		}

		tf = Typeface.createFromAsset(getAssets(), "avenirnextheavy.ttf");
		position = getIntent().getIntExtra("position", -1);
		level = getIntent().getIntExtra("level", -1);

		// With no "position" extra, play resumes from the saved Constants values and no files are
		// reloaded. Otherwise the index is lowered by one because Async_Command raises it again
		// before the first round.
		if (position == -1) {
			position = Constants.current_position;
			level = Constants.current_level;
		} else {
			position--;
			updateAnswer(level);
		}

		initViews();

		// The loop needs all three rows to have at least as many children as keyboard1.
		int child = keyboard1.getChildCount();
		for (int i = 0; i < child; i++) {
			TextView tv = (TextView) keyboard1.getChildAt(i);
			tv.setTypeface(tf);
			tv.setOnClickListener(tvl);
			textviews.add(tv);

			tv = (TextView) keyboard2.getChildAt(i);
			tv.setTypeface(tf);
			tv.setOnClickListener(tvl);
			textviews.add(tv);

			tv = (TextView) keyboard3.getChildAt(i);
			tv.setTypeface(tf);
			tv.setOnClickListener(tvl);
			textviews.add(tv);
		}

		// rnd and the key list must be ready before Async_Command runs, because its onPostExecute
		// calls initScreen, which uses both.
		rnd = new Random();
		new Async_Command().execute();

		controler = new UMSnsAction(this);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is also handed to controler.
		controler.ActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gussing_back:
			finish();
			break;
		case R.id.gussing_gold:		
			startActivity(new Intent(this, StoreActivity.class));
			break;
		case R.id.btn_help_remove:
			// The dialog gets type 0 both for the removal offer and for the not-enough-coins
			// message, and type 1 for the hint offer.
			if (money_count < 30) {
				show("金币不够,去商店购买?", 0);
			} else {
				show("花费30个金币去掉3个字?", 0);
			}
			break;
		case R.id.btn_help_hint:
			if (money_count < 30) {
				show("金币不够,去商店购买?", 0);
			} else {
				show("花费30个金币提示1个字?", 1);
			}
			break;
		case R.id.btn_help:
			new Share_Command(getString(R.string.app_friend_guess_share)).execute();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controler.UnregisterListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reading the stored coins again on each start shows any value written to preferences
		// while another activity was in front.
		if (sharedPrefs.contains("money")) {
			money_count = sharedPrefs.getInt("money", 90);
		}
		gussing_gold.setText("" + money_count);
	}

	/**
	 * Tapping a filled slot empties it and makes its source key visible again. Taps on empty slots
	 * do nothing.
	 */
	class SlotListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			String s = tv.getText().toString();
			if (!TextUtils.isEmpty(s)) {
				TextView tv2 = hm.get(tv);
				hm.remove(tv);
				tv.setText("");
				tv2.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Tapping a key copies its character into the leftmost empty slot, hides the key and records
	 * the pair. When every slot is mapped, the answer is checked.
	 */
	class TextViewListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			int child = slot.getChildCount();
			for (int i = 0; i < child; i++) {
				TextView slot_tv = (TextView) slot.getChildAt(i);
				if (TextUtils.isEmpty(slot_tv.getText())) {
					slot_tv.setText(tv.getText());
					tv.setVisibility(View.INVISIBLE);
					hm.put(slot_tv, tv);
					break;
				}
			}
			if (hm.size() == child) {
				decide();
			}
		}
	}

	/**
	 * Joins the slot texts from left to right and compares the result with answer.
	 */
	private void decide() {
		StringBuilder sb = new StringBuilder();
		final int size = slot.getChildCount();
		for (int i = 0; i < size; i++) {
			TextView c = (TextView) slot.getChildAt(i);
			sb.append(c.getText().toString());
		}
		if (sb.toString().equals(answer) && isSuccess == false) {
			isSuccess = true;
			btn_help_hint.setClickable(false);
			btn_help_remove.setClickable(false);
			gussing_back.setClickable(false);
			// The delay gives the last placed character time to show before the success dialog
			// appears.
			Message msg = new Message();
			msg.what = STOPSPLASH;
			splashHandler.sendMessageDelayed(msg, SPLASHTIME);
		} else if (!isSuccess) {
			Toast.makeText(this, "答案不对哦!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Resets the per-round state and builds the screen for Constants.answers[location], so
	 * Async_Command must set location first.
	 */
	private void initScreen() {
		gussing_title.setText("第" + (position + 1) + "题");
		btn_help_hint.setClickable(true);
		btn_help_remove.setClickable(true);
		gussing_back.setClickable(true);
		hm.clear();
		for (int i = 0; i < positions.length; i++) {
			positions[i] = false;
		}

		int size = Constants.answers[location].length();
		answer = Constants.answers[location];
		// The first character of the answer is shown in gussing_image.
		gussing_image.setText(answer.charAt(0) + "");
		
		douban_link = Constants.doubanurl[location];

		ans_pos = new int[size];
		// Turns 40dp into pixels; each slot is a square of that size.
		int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, getResources().getDisplayMetrics());
		slot.removeAllViews();
		for (int i = 0; i < size; i++) {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.bg_slot);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dimen, dimen);
			tv.setLayoutParams(lp);
			tv.setTypeface(tf);
			tv.setText("");
			tv.setTextColor(Color.BLACK);
			tv.setOnClickListener(sl);
			slot.addView(tv);
		}
		// place each answer character on a random free keyboard key
		int count = 0;
		int tmp = 0;
		// Draws random keys until a free one turns up. Answers must have at most 18 characters;
		// otherwise no free key remains and the loop never ends.
		do {
			tmp = rnd.nextInt(18);
			if (!positions[tmp]) {
				positions[tmp] = true;
				textviews.get(tmp).setText(answer.charAt(count++) + "");
				// count was already incremented, so count - 1 is the index of the character just
				// placed.
				ans_pos[count - 1] = tmp;
			}
		} while (count < size);

		// fill the remaining keys with filler characters
		int ran = rnd.nextInt(27);
		// ran starts in 0..26 and grows by 27 per key, so key i reads Constants.hanzi[r + 27*i].
		// For example, r = 5 gives indexes 5, 32 and 59 for keys 0, 1 and 2 when those keys are
		// free. Every key is made visible again for the new round.
		for (int i = 0, len = textviews.size(); i < len; i++) {
			TextView tv = textviews.get(i);
			if (!positions[i]) {
				tv.setText(Constants.hanzi[ran] + "");
			}
			tv.setVisibility(View.VISIBLE);
			ran += 27;
		}
	}

	private void initViews() {
		keyboard1 = (ViewGroup) findViewById(R.id.keyboard1);
		keyboard2 = (ViewGroup) findViewById(R.id.keyboard2);
		keyboard3 = (ViewGroup) findViewById(R.id.keyboard3);
		slot = (ViewGroup) findViewById(R.id.slot);

		btn_help_remove = (TextView) findViewById(R.id.btn_help_remove);
		btn_help_remove.setOnClickListener(this);
		btn_help_hint = (TextView) findViewById(R.id.btn_help_hint);
		btn_help_hint.setOnClickListener(this);

		gussing_image = (TextView) findViewById(R.id.gussing_image);
		gussing_title = (TextView) findViewById(R.id.gussing_title);
		gussing_back = (ImageView) findViewById(R.id.gussing_back);
		gussing_back.setOnClickListener(this);

		btn_help = (TextView) findViewById(R.id.btn_help);
		btn_help.setOnClickListener(this);
		gussing_gold = (TextView) findViewById(R.id.gussing_gold);
		gussing_gold.setOnClickListener(this);
		gussing_gold.setText("" + money_count);
	}

	/**
	 * Opens MyAlertDialogText with the message, the type code and activity 0 as arguments, using a
	 * fade transition.
	 */
	private void show(String msg, int type) {
		Bundle arg = new Bundle();
		arg.putString("message", msg);
		arg.putInt("type", type);
		arg.putInt("activity", 0);

		MyAlertDialogText dialog = MyAlertDialogText.newInstance();
		dialog.setArguments(arg);
		dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		dialog.show(transaction, "Title");
	}

	/**
	 * Saves level and position only when this position is past the stored one, so replaying an
	 * earlier question does not move progress back. Each success still adds 5 coins.
	 */
	private void show_success(final int position, final int type) {
		if (position > Constants.current_position) {
			Constants.current_level = level;
			Constants.current_position = position;
			sharedPrefs.edit().putInt("level", Constants.current_level).commit();
			sharedPrefs.edit().putInt("position", Constants.current_position).commit();
		}
		addMoney(5);
		Bundle arg = new Bundle();
		arg.putString("answer", answer);
		arg.putInt("level", position);
		arg.putInt("type", type);
		arg.putInt("douban", douban_link);

		MySuccessDialogText dialog = MySuccessDialogText.newInstance();
		dialog.setArguments(arg);
		dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.success_dialog);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(android.R.id.content, dialog);
		// The commit allows state loss, so the dialog is added even if the activity's state has
		// already been saved.
		transaction.commitAllowingStateLoss();
	}

	private void updateAnswer(int level) {
		try {
			// Reads one answer per line from assets "<level>/0.txt" and one douban id per line
			// from "<level>/1.txt", decoded as GB2312, overwriting Constants.answers and
			// Constants.doubanurl from index 0. Old entries past the file's line count remain.
			InputStream is = getAssets().open(level + "/0.txt");
			InputStreamReader isr = new InputStreamReader(is, "gb2312");
			BufferedReader br = new BufferedReader(isr);
			String str = null;
			int i = 0;
			while ((str = br.readLine()) != null) {
				Constants.answers[i++] = str;
			}
			br.close();
			br = new BufferedReader(new InputStreamReader(getAssets().open(level + "/1.txt"), "gb2312"));
			i = 0;
			while ((str = br.readLine()) != null) {
				Constants.doubanurl[i++] = Integer.valueOf(str);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, gets a file from BaseAction.getBitmap off
	 * the main thread, then passes the message and file to controler.shareAction.
	 */
	public class Share_Command extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(GussingTextActivity.this);
		private File file;
		private String message;
		
		public Share_Command(String message) {
			this.message = message;
		}

		@Override
		protected Void doInBackground(String... params) {
			file = BaseAction.getBitmap(GussingTextActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			controler.shareAction(message, file);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Waiting");
			dialog.setCancelable(false);
			dialog.show();
			super.onPreExecute();
		}
	}

	/**
	 * Maps the global position to a location within the current level. Each case subtracts the
	 * totals of the cases before it; when location reaches this case's total, level moves on,
	 * location resets to 0 and the new level's files are loaded. For example, at level 2008 with
	 * position 86, location is 86 - 44 = 42, which equals 42, so level becomes 2009 and location
	 * becomes 0.
	 */
	public class Async_Command extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			position++;
			isSuccess = false;
			switch (level) {
			case 0:
				location = position;
				if ((location - 44) == 0) {
					location = 0;
					level = 2008;
					updateAnswer(level);
				}
				break;
			case 2008:
				location = position - 44;
				if ((location - 42) == 0) {
					location = 0;
					level = 2009;
					updateAnswer(level);
				}
				break;
			case 2009:
				location = position - 44 - 42;
				if ((location - 45) == 0) {
					location = 0;
					level = 2010;
					updateAnswer(level);
				}
				break;
			case 2010:
				location = position - 44 - 42 - 45;
				if ((location - 40) == 0) {
					location = 0;
					level = 2011;
					updateAnswer(level);
				}
				break;
			case 2011:
				location = position - 44 - 42 - 45 - 40;
				if ((location - 51) == 0) {
					location = 0;
					level = 2012;
					updateAnswer(level);
				}
				break;
			case 2012:
				location = position - 44 - 42 - 45 - 40 - 51;
				if ((location - 60) == 0) {
					location = 0;
					level = 2013;
					updateAnswer(level);
				}
				break;
			case 2013:
				location = position - 44 - 42 - 45 - 40 - 51 - 60;
				if ((location - 53) == 0) {
					location = 0;
					level = 2014;
					updateAnswer(level);
				}
				break;
			case 2014:
				location = position - 44 - 42 - 45 - 40 - 51 - 60 - 53;
				if ((location - 25) == 0) {
					location = 0;
					level = 2015;
				}
				break;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// initScreen runs on the main thread once the index update has finished.
			initScreen();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * Starts the next round; the success dialog calls this.
	 */
	public void show_next() {
		new Async_Command().execute();
	}

	public void addMoney(int money) {
		money_count += money;
		gussing_gold.setText("" + money_count);
		sharedPrefs.edit().putInt("money", money_count).commit();
	}

	/**
	 * Returns false and changes nothing when money_count is below the cost. Otherwise it deducts
	 * the cost, updates the label and saves.
	 */
	public boolean subtract(int money) {
		if (money_count < money) {
			return false;
		} else {
			money_count -= money;
			gussing_gold.setText("" + money_count);
			sharedPrefs.edit().putInt("money", money_count).commit();
			return true;
		}
	}

	/**
	 * Finds the first answer position i that is not yet correct and fixes only that slot. If the
	 * correct key is already in use elsewhere, any later slot showing its character is cleared and
	 * its mapping removed first. Slot i's previous key, if any, is made visible again. Without
	 * enough coins it opens the store instead.
	 */
	public void help_hint() {
		if (subtract(30)) {
			final int len = ans_pos.length;
			for (int i = 0; i < len; i++) {
				TextView tv = textviews.get(ans_pos[i]);
				if (tv.getVisibility() == View.INVISIBLE) {
					TextView slot_tv = (TextView) slot.getChildAt(i);
					// The check compares text, so a slot holding an equal character from a
					// different key counts as already correct and is skipped.
					if (!tv.getText().toString().equals(slot_tv.getText().toString())) {
						for (int j = i + 1; j < len; j++) {
							TextView slot_tv2 = (TextView) slot.getChildAt(j);
							if (slot_tv2.getText().toString().equals(tv.getText().toString())) {
								slot_tv2.setText("");
								hm.remove(slot_tv2);
							}
						}
						TextView tv2 = hm.get(slot_tv);
						if (tv2 != null) {
							tv2.setVisibility(View.VISIBLE);
						}
						slot_tv.setText(tv.getText());
						hm.put(slot_tv, tv);
						break;
					}
				} else {
					TextView slot_tv = (TextView) slot.getChildAt(i);
					if (hm.containsKey(slot_tv)) {
						TextView tv2 = hm.get(slot_tv);
						tv2.setVisibility(View.VISIBLE);
					}
					slot_tv.setText(tv.getText());
					tv.setVisibility(View.INVISIBLE);
					hm.put(slot_tv, tv);
					break;
				}
			}
			if (hm.size() == len) {
				decide();
			}
		} else {
			Intent intent = new Intent(this, StoreActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Starting at a random key, it steps cyclically over the 18 keys and takes out up to three
	 * keys that are not answer keys. A visible one is hidden. A hidden one has its matching slot
	 * cleared while the key stays hidden. After each removal it jumps to a new random start. If
	 * the 18 steps run out, fewer than three keys are removed.
	 */
	public void help_remove() {
		if (subtract(30)) {
			int rand = rnd.nextInt(18);
			int count = 0;
			for (int z = 0; z < 18; z++) {
				if (!positions[rand]) {
					TextView tv = textviews.get(rand);
					if (tv.getVisibility() != View.VISIBLE) {
						int ans_sz = answer.length();
						for (int i = 0; i < ans_sz; i++) {
							TextView slot_tv = (TextView) slot.getChildAt(i);
							String t = slot_tv.getText().toString();
							if (!TextUtils.isEmpty(t) && t.equals(tv.getText().toString())) {
								slot_tv.setText("");
								count++;
								rand = rnd.nextInt(18);
								hm.remove(slot_tv);
								break;
							}
						}
						rand++;
						rand %= 18;
					} else {
						tv.setVisibility(View.INVISIBLE);
						count++;
						rand = rnd.nextInt(18);
					}
				} else {
					rand++;
					rand %= 18;
				}
				if (count == 3) {
					break;
				}
			}
		} else {
			Intent intent = new Intent(this, StoreActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Runs on the main thread that created it. Any exception thrown by show_success is caught and
	 * ignored.
	 */
	private Handler splashHandler = new Handler(){         
        public void handleMessage(Message msg) {               
                switch (msg.what) {               
                case STOPSPLASH:       
                	try {
	                	// With position 308, position + 1 is 309, so the dialog gets type 1; lower
	                	// positions get type 0.
	                	if (position + 1 >= 309) {
	                		show_success(position, 1);
	                	} else {
	                		show_success(position, 0);
	                	}
                	} catch (Exception e) {
                		
                	}
                    break;                     
                }                   
                super.handleMessage(msg);                   
        }                       
	};
}

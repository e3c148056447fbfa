/*
 * Runs one round of a picture-guessing puzzle in which the answer's characters are hidden among 18
 * keyboard keys, and the player taps keys to fill a row of answer slots. onCreate gathers the
 * three keyboards into one list and starts a background load of the answer list. When that load
 * finishes, initScreen lays out the current puzzle. Key and slot taps move characters back and
 * forth through the slot-to-key map hm. Once every slot is filled, decide checks the row and, on a
 * match, shows the success dialog after a short delay and records progress. Coins stored in the
 * default SharedPreferences pay for the hint and remove helpers, and a share button builds a file
 * in the background before handing it to UMSnsAction.
 */
package com.cyterix.cartooning;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterix.dialog.MyAlertDialog;
import com.cyterix.dialog.MySuccessPeopleDialog;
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

public class GussePeopleActivity extends FragmentActivity implements
		OnClickListener {
	private ImageView gussing_image;
	private TextView gussing_title;
	private ImageView gussing_back;
	private SharedPreferences sharedPrefs;
	/**
	 * Keys are stored in interleaved order: child i of keyboard1, keyboard2 and keyboard3 goes to
	 * index 3i, 3i+1 and 3i+2. With six keys per row, index 7 is the third key of keyboard2.
	 */
	private List<TextView> textviews = new ArrayList<TextView>();
	private ViewGroup keyboard1;
	private ViewGroup keyboard2;
	private ViewGroup keyboard3;
	private ViewGroup slot;
	private Random rnd;
	/**
	 * Holds one flag per key in textviews. True marks a key that carries a character of the
	 * current answer, so initScreen gives it no filler character and help_remove never hides it.
	 */
	private boolean[] positions = new boolean[18];
	private TextViewListener tvl = new TextViewListener();
	private SlotListener sl = new SlotListener();
	/**
	 * Maps each filled slot cell to the key its character came from, so tapping the cell can show
	 * that key again. Its size equals the slot count exactly when every cell is filled.
	 */
	private HashMap<TextView, TextView> hm = new HashMap<TextView, TextView>();
	private Typeface tf;
	private TextView btn_help_remove, btn_help_hint;
	private int money_count;
	private TextView gussing_gold, btn_help;
	/**
	 * Delay in milliseconds between a correct answer and the success dialog.
	 */
	private static final long SPLASHTIME = 500;
	private static final int STOPSPLASH = 0;
	private String answer;
	/**
	 * Set once the answer matches, so later taps neither trigger success again nor show the
	 * wrong-answer toast. show_next clears it.
	 */
	private boolean isSuccess = false;
	/**
	 * Zero-based puzzle index used for the image asset and the answer lookup; the title shows it
	 * plus one.
	 */
	public int position;
	/**
	 * ans_pos[p] is the index in textviews of the key holding the answer's p-th character.
	 */
	private int[] ans_pos;
	public UMSnsAction controler;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the sharing controller can finish flows it started from this
		// activity.
		controler.ActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Reads the slot cells left to right into one string and compares it with answer. Callers only
	 * invoke it once hm has an entry for every cell. On a match, the helpers and back button stop
	 * responding and STOPSPLASH is posted after SPLASHTIME, which leads to show_success.
	 */
	private void decide() {
		StringBuilder sb = new StringBuilder();
		int n = slot.getChildCount();
		for (int i = 0; i < n; i++) {
			TextView textView = (TextView) slot.getChildAt(i);
			sb.append(textView.getText().toString());
		}
		if (sb.toString().equals(answer) && !isSuccess) {
			isSuccess = true;
			btn_help_hint.setClickable(false);
			btn_help_remove.setClickable(false);
			gussing_back.setClickable(false);
			Message msg = new Message();
			msg.what = STOPSPLASH;
			splashHandler.sendMessageDelayed(msg, SPLASHTIME);
		} else {
			if (!isSuccess)
				Toast.makeText(this, "答案不对哦!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created with the activity, so it runs on the main looper. Any exception from show_success is
	 * dropped. The dialog gets type 1 once position+1 reaches 200, otherwise 0.
	 */
	private Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STOPSPLASH:
				try {
					if (position + 1 >= 200) {
						show_success(position, 1);
					} else
						show_success(position, 0);
				} catch (Exception e) {
				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Resets state and lays out puzzle number position. Each answer character goes on a distinct
	 * random key, redrawing until an unused index comes up, so the answer must have 1 to 18
	 * characters for the loop to end. Example: a 3-character answer with draws 4, 4, 11, 0 gives
	 * ans_pos {4, 11, 0}.
	 */
	private void initScreen() {
		gussing_title.setText("第" + (position + 1) + "题");
		btn_help_hint.setClickable(true);
		btn_help_remove.setClickable(true);
		gussing_back.setClickable(true);
		hm.clear();
		int l = positions.length;
		for (int i = 0; i < l; i++)
			positions[i] = false;
		try {
			String fileName = "people/" + position + ".dat";
			// If loading the image fails, the exception is ignored and the previous bitmap stays
			// on screen.
			Bitmap b = BaseAction.encrImg(fileName, GussePeopleActivity.this);
			gussing_image.setImageBitmap(b);
		} catch (Exception e) {
		}
		answer = Constants.answers_people[position];
		int num = answer.length();
		ans_pos = new int[num];
		int p = 0;
		// Converts 40 dp to pixels for the square slot cells.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				40, getResources().getDisplayMetrics());
		slot.removeAllViews();
		for (int i = 0; i < num; i++) {
			TextView t = new TextView(this);
			t.setGravity(Gravity.CENTER);
			t.setBackgroundResource(R.drawable.bg_slot);
			t.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			t.setTypeface(tf);
			t.setText("");
			t.setTextColor(Color.BLACK);
			t.setOnClickListener(sl);
			slot.addView(t);
		}
		while (true) {
			int x = rnd.nextInt(18);
			if (positions[x] == false) {
				positions[x] = true;
				textviews.get(x).setText(answer.charAt(p) + "");
				ans_pos[p] = x;
				p++;
			}
			if (p >= num)
				break;
		}
		// Filler keys take Constants.hanzi[r + 27*i] for a random r in 0..26, so hanzi needs at
		// least 486 entries. With r = 5, key 0 gets hanzi[5] and key 1 gets hanzi[32]. Every key
		// is made visible again, undoing taps, hints and removals from the previous puzzle.
		int idx = rnd.nextInt(27);
		int size2 = textviews.size();
		for (int i = 0; i < size2; i++) {
			TextView textView = textviews.get(i);
			if (positions[i] == false)
				textView.setText(Constants.hanzi[idx] + "");
			textView.setVisibility(View.VISIBLE);
			idx += 27;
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
		gussing_image = (ImageView) findViewById(R.id.gussing_image);
		gussing_title = (TextView) findViewById(R.id.gussing_title);
		gussing_back = (ImageView) findViewById(R.id.gussing_back);
		gussing_back.setOnClickListener(this);
		btn_help = (TextView) findViewById(R.id.btn_help);
		btn_help.setOnClickListener(this);
		gussing_gold = (TextView) findViewById(R.id.gussing_gold);
		gussing_gold.setOnClickListener(this);
		// Shows the balance read in onCreate, so this must run after that read.
		gussing_gold.setText("" + money_count);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gussing_back:
			finish();
			break;
		case R.id.gussing_gold:
			startActivity(new Intent(this,
					StoreActivity.class));
			break;
		case R.id.btn_help_remove:
			// Both helpers cost 30 coins. The dialog type is 0 for removal and for the shortfall
			// prompt, and 1 for a hint.
			if (money_count < 30)
				show("金币不够,去商店购买?", 0);
			else
				show("花费30个金币去掉3个字?", 0);
			break;
		case R.id.btn_help_hint:
			if (money_count < 30)
				show("金币不够,去商店购买?", 0);
			else
				show("花费30个金币提示1个字?", 1);
			break;
		case R.id.btn_help:
			new Share_Command(getString(R.string.app_friend_guess_share_people))
					.execute();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gussingpeople);
		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// With no stored "money" key, the balance keeps its initial 0. The 90 default is never
		// reached because the key is checked first.
		if (sharedPrefs.contains("money"))
			money_count = sharedPrefs.getInt("money", 90);
		tf = Typeface.createFromAsset(getAssets(), "avenirnextheavy.ttf");
		// position is shifted down here and back up at the end of onCreate, before initScreen
		// reads it in onPostExecute on the main thread. With extra 5 the puzzle shown is index 5;
		// with no extra it is Constants.current_people + 1.
		position = this.getIntent().getIntExtra("position", -1);
		if (position == -1)
			position = Constants.current_people;
		else
			position--;
		initViews();
		// Assumes keyboard2 and keyboard3 have at least as many children as keyboard1, and that
		// the three rows together give the 18 keys that positions and rnd.nextInt(18) expect.
		int i = keyboard1.getChildCount();
		for (int index = 0; index < i; index++) {
			TextView t = (TextView) keyboard1.getChildAt(index);
			t.setTypeface(tf);
			t.setOnClickListener(tvl);
			textviews.add(t);
			TextView t2 = (TextView) keyboard2.getChildAt(index);
			t2.setTypeface(tf);
			t2.setOnClickListener(tvl);
			textviews.add(t2);
			TextView t3 = (TextView) keyboard3.getChildAt(index);
			t3.setTypeface(tf);
			t3.setOnClickListener(tvl);
			textviews.add(t3);
		}
		rnd = new Random();
		new Async_Command().execute();
		controler = new UMSnsAction(this);
		position++;
	}

	/**
	 * Reads asset people/0.txt as GB2312 text, storing one answer per line into
	 * Constants.answers_people in file order. An IOException is printed, and initScreen still runs
	 * with whatever the array holds.
	 */
	public class Async_Command extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				InputStream in = getAssets().open("people/0.txt");
				InputStreamReader inn = new InputStreamReader(in, "gb2312");
				BufferedReader reader = new BufferedReader(inn);
				int i = 0;
				while (true) {
					String line = reader.readLine();
					if (line == null)
						break;
					Constants.answers_people[i] = line;
					i++;
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			initScreen();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controler.UnregisterListener();
	}

	/**
	 * Spends 30 coins to fix the first slot that does not hold its correct character, skipping
	 * slots already correct. If the key for that character is still visible, it moves into the
	 * slot, and any key displaced from the slot is shown again. If that key is already used, later
	 * cells showing the same character are cleared before the character is written here. Without
	 * enough coins, the store opens instead.
	 */
	public void help_hint() {
		if (subtract(30)) {
			int num = ans_pos.length;
			for (int i = 0; i < num; i++) {
				TextView textView = textviews.get(ans_pos[i]);
				if (textView.getVisibility() == View.INVISIBLE) {
					TextView slot_cell = (TextView) slot.getChildAt(i);
					if (!textView.getText().toString()
							.equals(slot_cell.getText().toString())) {
						for (int j = i + 1; j < num; j++) {
							TextView t = (TextView) slot.getChildAt(j);
							String key = t.getText().toString();
							if (key.equals(textView.getText().toString())) {
								t.setText("");
								hm.remove(t);
							}
						}
						if (hm.containsKey(slot_cell))
							hm.get(slot_cell).setVisibility(View.VISIBLE);
						slot_cell.setText(textView.getText());
						hm.put(slot_cell, textView);
						break;
					}
					continue;
				} else {
					TextView slot_cell = (TextView) slot.getChildAt(i);
					if (hm.containsKey(slot_cell))
						hm.get(slot_cell).setVisibility(View.VISIBLE);
					slot_cell.setText(textView.getText());
					textView.setVisibility(View.INVISIBLE);
					hm.put(slot_cell, textView);
					break;
				}

			}
			// A hint can fill the last empty cell, so the answer is checked here just as after a
			// tap.
			if (hm.size() == num)
				decide();
		} else
			startActivity(new Intent(this,
					StoreActivity.class));
	}

	/**
	 * Spends 30 coins to take up to three filler keys out of play, scanning from a random key and
	 * wrapping at 18. A visible filler is hidden; a filler already placed in a slot has that cell
	 * cleared, and its key stays hidden. The scan stops after 18 probes, so fewer than three may
	 * go when probes land on answer keys or on fillers already removed.
	 */
	public void help_remove() {
		if (subtract(30)) {
			int num = 0;
			int idx = rnd.nextInt(18);
			for (int i = 0; i < 18; i++) {
				if (positions[idx] == false) {
					TextView textView = textviews.get(idx);
					if (textView.getVisibility() != View.VISIBLE) {
						int l = answer.length();
						for (int j = 0; j < l; j++) {
							TextView t = (TextView) slot.getChildAt(j);
							String s = t.getText().toString();
							if (!TextUtils.isEmpty(s)
									&& s.equals(textView.getText().toString())) {
								t.setText("");
								num += 1;
								// Each removal restarts the scan at a new random key; the idx++
								// below still applies to it.
								idx = rnd.nextInt(18);
								hm.remove(t);
								break;
							}
						}
						idx++;
						idx %= 18;
					} else {
						textView.setVisibility(View.INVISIBLE);
						num += 1;
						idx = rnd.nextInt(18);
					}
				} else {
					idx++;
					idx %= 18;
				}
				if (num == 3)
					break;
			}
		} else
			startActivity(new Intent(this,
					StoreActivity.class));
	}

	/**
	 * Tapping a filled cell empties it and shows its source key again; empty cells ignore taps.
	 */
	class SlotListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			TextView t = (TextView) v;
			if (!TextUtils.isEmpty(t.getText().toString())) {
				TextView t2 = hm.get(t);
				hm.remove(t);
				t.setText("");
				t2.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Moves the tapped key's character into the leftmost empty cell and hides the key. When the
	 * row is already full, the key stays visible and decide runs again on the full row.
	 */
	class TextViewListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			TextView t = (TextView) view;
			int n = slot.getChildCount();
			for (int i = 0; i < n; i++) {
				TextView t2 = (TextView) slot.getChildAt(i);
				if (TextUtils.isEmpty(t2.getText())) {
					t2.setText(t.getText());
					t.setVisibility(View.INVISIBLE);
					hm.put(t2, t);
					break;
				}
			}
			if (hm.size() == n)
				decide();
		}
	}

	/**
	 * Shows a non-cancelable progress dialog and builds the share file off the main thread through
	 * BaseAction.getBitmap. It then dismisses the dialog and passes the message and file to
	 * controler.shareAction.
	 */
	public class Share_Command extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(
				GussePeopleActivity.this);
		private File file;
		private String message;

		public Share_Command(String message) {
			this.message = message;
		}

		@Override
		protected Void doInBackground(String... params) {
			file = BaseAction.getBitmap(GussePeopleActivity.this);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing())
				dialog.dismiss();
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
	 * Deducts only when the balance covers value, updating the label and committing the new
	 * balance synchronously; otherwise it returns false and changes nothing. A balance of 40 with
	 * value 30 leaves 10.
	 */
	public boolean subtract(int value) {
		if (money_count < value)
			return false;
		else {
			money_count -= value;
			gussing_gold.setText("" + money_count);
			sharedPrefs.edit().putInt("money", money_count).commit();
			return true;
		}
	}

	/**
	 * Adds without any bounds check and persists the balance the same way subtract does.
	 */
	public void addMoney(int number) {
		money_count += number;
		gussing_gold.setText("" + money_count);
		sharedPrefs.edit().putInt("money", money_count).commit();
	}

	/**
	 * Passes message, type and activity 1 to MyAlertDialog and shows it with a fade transition.
	 */
	private void show(String message, int type) {
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		bundle.putInt("type", type);
		bundle.putInt("activity", 1);
		MyAlertDialog dialog = MyAlertDialog.newInstance();
		dialog.setArguments(bundle);
		dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		dialog.show(ft, "Title");
	}

	/**
	 * Advances to the next puzzle and rebuilds the screen, which re-enables the buttons that
	 * decide disabled.
	 */
	public void show_next() {
		position++;
		isSuccess = false;
		initScreen();

	}

	/**
	 * Records position as the new Constants.current_people only when it is higher, so replaying an
	 * earlier puzzle leaves saved progress alone. The dialog is added over the content view with
	 * commitAllowingStateLoss because it runs from a delayed message that may arrive after the
	 * activity state was saved.
	 */
	private void show_success(int level, int type) {
		if (position > Constants.current_people) {
			Constants.current_people = position;
			sharedPrefs
					.edit()
					.putInt("people_position",
							Constants.current_people).commit();
		}
		Bundle bundle = new Bundle();
		bundle.putString("answer", answer);
		bundle.putInt("level", level);
		bundle.putInt("type", type);
		MySuccessPeopleDialog dialog = MySuccessPeopleDialog.newInstance();
		dialog.setArguments(bundle);
		dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.success_dialog);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.add(android.R.id.content, dialog);
		fragmentTransaction.commitAllowingStateLoss();
	}

}

package com.cyterix.cartooning;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyterix.util.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as a player does: from the splash through the screens it opens. */
final class Play {
	/**
	 * The three keyboard rows, searched in this order.
	 */
	private static final int[] KEYBOARDS = { R.id.keyboard1, R.id.keyboard2, R.id.keyboard3 };

	/** Clears the progress that a previous test left in Constants, as a new process has it. */
	static void reset() {
		Constants.current_level = 0;
		Constants.current_position = -1;
		Constants.current_people = -1;
	}

	/** A new process with this progress saved. */
	static void saved(int level, int position, int people, int money) {
		reset();
		// commit, not apply, so the values are stored before the splash reads them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("level", level).putInt("position", position)
				.putInt("people_position", people).putInt("money", money).commit();
	}

	static int money() {
		// -1 when no money has been saved.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("money", -1);
	}

	/** The launcher's splash, once its delay has passed. */
	static Activity splash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 1500 ms of looper time lets the splash start its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return splash;
	}

	/** The screen the splash opens after its delay. */
	static Activity launch() {
		return open(splash());
	}

	/** Opens the activity that from started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from) {
		// Takes the intent off the started queue, so each started screen is opened once.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
			// Built with the intent so its extras arrive; setup runs create, start and resume.
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void click(Activity on, int id) {
		on.findViewById(id).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, while AsyncTasks finish on their own threads. */
	static void until(BooleanSupplier done) {
		// At most 500 rounds of 10 ms, about 5 seconds, before the assertion fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	/** A game screen once its puzzle is laid out. */
	static <T extends Activity> T ready(T game) {
		// Slot cells exist only once the puzzle is laid out.
		until(() -> ((ViewGroup) game.findViewById(R.id.slot)).getChildCount() > 0);
		return game;
	}

	/** Types the answer, then waits out the delay before the success dialog. */
	static void solve(Activity game, String answer) {
		type(game, answer);
		// 500 ms covers the delay before the success dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Confirms the remove/hint dialog that the button opens. */
	static void confirm(FragmentActivity game, int button) {
		click(game, button);
		// The help dialogs are tagged "Title"; the positive button confirms.
		Fragment alert = game.getSupportFragmentManager().findFragmentByTag("Title");
		alert.getView().findViewById(R.id.dialog_positive_button).performClick();
		idle();
	}

	/** Taps, for each character of text, a shown key that carries it. */
	static void type(Activity game, String text) {
		for (char c : text.toCharArray()) {
			key(game, String.valueOf(c)).performClick();
		}
	}

	static TextView key(Activity game, String text) {
		for (int id : KEYBOARDS) {
			ViewGroup row = (ViewGroup) game.findViewById(id);
			for (int i = 0; i < row.getChildCount(); i++) {
				TextView key = (TextView) row.getChildAt(i);
				// isShown skips used and removed keys. With repeated characters the first shown
				// key wins.
				if (key.isShown() && key.getText().toString().equals(text)) {
					return key;
				}
			}
		}
		throw new AssertionError("no key " + text);
	}

	static int shownKeys(Activity game) {
		int shown = 0;
		for (int id : KEYBOARDS) {
			ViewGroup row = (ViewGroup) game.findViewById(id);
			for (int i = 0; i < row.getChildCount(); i++) {
				// Keys hidden by typing, hints or removal are not counted.
				shown += row.getChildAt(i).isShown() ? 1 : 0;
			}
		}
		return shown;
	}

	/** The characters in the answer slot. */
	static String slot(Activity game) {
		ViewGroup slot = (ViewGroup) game.findViewById(R.id.slot);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < slot.getChildCount(); i++) {
			// Empty cells add nothing, so the string closes over gaps.
			sb.append(((TextView) slot.getChildAt(i)).getText());
		}
		return sb.toString();
	}

	static String text(Activity on, int id) {
		return text(on.getWindow().getDecorView(), id);
	}

	static String text(View on, int id) {
		return ((TextView) on.findViewById(id)).getText().toString();
	}
}

/*
 * Plays the text game, where the puzzle shows its answer's first character in place of an image.
 * It checks wrong and right answers, what the help buttons cost, and the roll-over into level
 * 2008's douban ids.
 */
package com.cyterix.cartooning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class GussingTextActivityTest {
	/** The text game as the splash opens it within its 2014 window (STOPSPLASH_TIME). */
	private static GussingTextActivity play(int position, int money) {
		Play.saved(0, position, -1, money);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Handler handler = ReflectionHelpers.getField(splash, "splashHandler");
		// Dropping the splash's pending message 0 and sending 1 makes the splash start
		// GussingTextActivity rather than the menu that Play.launch reaches.
		handler.removeMessages(0);
		handler.sendEmptyMessage(1);
		Play.idle();
		return Play.ready((GussingTextActivity) Play.open(splash));
	}

	@Test
	public void firstCharacterIsTheClueAndTheRightAnswerPays() {
		GussingTextActivity game = play(-1, 90);
		assertEquals("卡", Play.text(game, R.id.gussing_image));
		Play.type(game, "通卡一");
		assertEquals("答案不对哦!", ShadowToast.getTextOfLatestToast());
		// Clearing cells 0 and 1 of 通卡一 leaves 一 in the last cell, so typing 卡通 fills the two
		// empty cells and gives 卡通一.
		for (int i = 0; i < 2; i++) {
			((ViewGroup) game.findViewById(R.id.slot)).getChildAt(i).performClick();
		}
		Play.solve(game, "卡通");
		assertEquals("答案:卡通一", Play.text(game, R.id.cartoon_name));
		assertEquals(95, Play.money());
		Play.click(game, R.id.success_next);
		Play.until(() -> Play.text(game, R.id.gussing_title).equals("第2题"));
		assertEquals("卡", Play.text(game, R.id.gussing_image));
		assertEquals("", Play.slot(game));
	}

	@Test
	public void hintAndRemoveGoThroughItsOwnDialog() {
		GussingTextActivity game = play(-1, 60);
		Play.confirm(game, R.id.btn_help_remove);
		// Starting from 60 coins, remove leaves 15 keys shown and the hint puts the clue 卡 in the
		// slot, which leaves 0 coins.
		assertEquals(15, Play.shownKeys(game));
		Play.confirm(game, R.id.btn_help_hint);
		assertEquals("卡", Play.slot(game));
		assertEquals(0, Play.money());
		Play.confirm(game, R.id.btn_help_hint);
		// The second hint, with no coins left, opens the store and leaves the slot as it was.
		assertEquals(StoreActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals("卡", Play.slot(game));
	}

	@Test
	public void lastPuzzleOfALevelRollsOverWithTheNextLevelsIds() {
		// Saved position 42 makes the next puzzle running number 44.
		GussingTextActivity game = play(42, 90);
		Play.solve(game, "卡通四四");
		Play.click(game, R.id.success_next);
		Play.until(() -> Play.text(game, R.id.gussing_title).equals("第45题"));
		Play.solve(game, "卡通四五");
		Play.click(game, R.id.go_douban);
		assertEquals("http://movie.douban.com/subject/1000045/mobile",
				shadowOf(game).getNextStartedActivity().getStringExtra("url"));
	}
}

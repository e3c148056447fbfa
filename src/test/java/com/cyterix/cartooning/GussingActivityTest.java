/*
 * Plays the cartoon game from the menu's first 开始. Right answers save progress and pay 5 coins,
 * and wrong ones toast. Hint and remove cost 30 coins each or open the store, and the last puzzle
 * of level 0 rolls over into level 2008.
 */
package com.cyterix.cartooning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GussingActivityTest {
	/** The cartoon game as the menu's first 开始 opens it. */
	private static GussingActivity play(int level, int position, int money) {
		Play.saved(level, position, -1, money);
		Activity menu = Play.launch();
		Play.click(menu, R.id.menu_one_start);
		return Play.ready((GussingActivity) Play.open(menu));
	}

	@Test
	public void rightAnswerSavesProgressPaysAndGoesOn() {
		GussingActivity game = play(0, -1, 90);
		assertEquals("第1题", Play.text(game, R.id.gussing_title));
		Play.solve(game, "卡通一");
		assertEquals("答案:卡通一", Play.text(game, R.id.cartoon_name));
		assertEquals("第1道题", Play.text(game, R.id.success_title));
		// The saved position is the solved puzzle's running index, 0 for 第1题.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(game).getInt("position", -1));
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(game).getInt("level", -1));
		// This is 90 coins plus the 5-coin reward.
		assertEquals(95, Play.money());
		assertEquals("95", Play.text(game, R.id.gussing_gold));

		Play.click(game, R.id.success_next);
		// The next puzzle is laid out asynchronously, so the looper runs until the title changes;
		// by then the success dialog is gone.
		Play.until(() -> Play.text(game, R.id.gussing_title).equals("第2题"));
		assertNull(game.findViewById(R.id.success_next));
		assertEquals("", Play.slot(game));
		Play.solve(game, "卡通二");
		assertEquals("答案:卡通二", Play.text(game, R.id.cartoon_name));
	}

	@Test
	public void wrongAnswerToastsAndACellGivesItsKeyBack() {
		GussingActivity game = play(0, -1, 90);
		TextView key = Play.key(game, "一");
		key.performClick();
		assertEquals("一", Play.slot(game));
		// A used key hides but keeps its place in the row.
		assertEquals(View.INVISIBLE, key.getVisibility());
		Play.type(game, "卡通");
		// With 一 and 卡通 typed, the three cells are full but wrong, so the toast shows and no
		// success dialog appears after the 500 ms wait.
		assertEquals("答案不对哦!", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(game.findViewById(R.id.success_next));

		((ViewGroup) game.findViewById(R.id.slot)).getChildAt(0).performClick();
		// Clearing cell 0 empties it in place and shows its key again. The next key typed fills
		// that first empty cell, which gives 一卡通.
		assertEquals("卡通", Play.slot(game));
		assertEquals(View.VISIBLE, key.getVisibility());
		Play.type(game, "一");
		assertEquals("一卡通", Play.slot(game));
	}

	@Test
	public void hintAndRemoveCostThirtyCoins() {
		GussingActivity game = play(0, -1, 90);
		Play.confirm(game, R.id.btn_help_hint);
		assertEquals("卡", Play.slot(game));
		// Each help costs 30: the balance goes from 90 to 60 after the hint, to 30 after remove
		// and to 0 after the second hint.
		assertEquals(60, Play.money());
		Play.confirm(game, R.id.btn_help_remove);
		assertEquals(14, Play.shownKeys(game));
		assertEquals(30, Play.money());
		Play.confirm(game, R.id.btn_help_hint);
		Play.confirm(game, R.id.btn_help_hint);
		assertEquals("卡通", Play.slot(game));
		// The third hint finds 0 coins, so it opens the store and adds nothing to the slot.
		assertEquals(StoreActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, Play.money());
	}

	@Test
	public void tooFewCoinsOpenStoreAndTakeNothing() {
		GussingActivity game = play(0, -1, 20);
		Play.confirm(game, R.id.btn_help_remove);
		assertEquals(StoreActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		// With 20 coins nothing is taken: all 18 keys stay shown, the slot stays empty and the
		// balance stays 20.
		assertEquals(18, Play.shownKeys(game));
		Play.confirm(game, R.id.btn_help_hint);
		assertEquals(StoreActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", Play.slot(game));
		assertEquals(20, Play.money());
	}

	@Test
	public void lastPuzzleOfALevelRollsOverToTheNextLevel() {
		GussingActivity game = play(0, 42, 90);
		// Saved position 42 makes the next puzzle running number 44.
		assertEquals("第44题", Play.text(game, R.id.gussing_title));
		Play.solve(game, "卡通四四");
		Play.click(game, R.id.success_next);
		Play.until(() -> Play.text(game, R.id.gussing_title).equals("第45题"));
		assertEquals(2008, game.level);
		Play.solve(game, "卡通四五");
		assertEquals(2008, PreferenceManager.getDefaultSharedPreferences(game).getInt("level", -1));
		// Level 2008 is saved together with running index 44, not with an index counted inside the
		// level.
		assertEquals(44, PreferenceManager.getDefaultSharedPreferences(game).getInt("position", -1));

		Play.click(game, R.id.go_douban);
		Intent douban = shadowOf(game).getNextStartedActivity();
		assertEquals("http://movie.douban.com/subject/1000045/mobile", douban.getStringExtra("url"));
	}

	@Test
	public void doubanPageLoadsTheUrlItIsGiven() {
		GussingActivity game = play(0, -1, 90);
		Play.solve(game, "卡通一");
		Play.click(game, R.id.go_douban);
		DoubanActivity douban = Play.open(game);
		WebView page = (WebView) douban.findViewById(R.id.wv_douban);
		// The douban screen loads the url extra it was started with into its WebView.
		assertEquals("http://movie.douban.com/subject/1000001/mobile", shadowOf(page).getLastLoadedUrl());
		Play.click(douban, R.id.back);
		assertEquals(true, douban.isFinishing());
	}
}

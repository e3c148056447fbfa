/*
 * Plays the person game from the menu's second 开始. A solved person is saved and the next one
 * shown, the 200th ends the game, and the help buttons cost coins through the confirm dialog.
 */
package com.cyterix.cartooning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class GussePeopleActivityTest {
	@Test
	public void aSolvedPersonIsSavedAndTheNextShown() {
		Play.saved(0, -1, -1, 90);
		// The menu is built through a controller so that it can be stopped now and restarted later
		// to check that its count refreshes.
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class,
				shadowOf(Play.splash()).getNextStartedActivity()).setup();
		Play.click(menu.get(), R.id.menu_two_start);
		GussePeopleActivity game = Play.ready((GussePeopleActivity) Play.open(menu.get()));
		menu.pause().stop();
		assertEquals("第1题", Play.text(game, R.id.gussing_title));
		Play.solve(game, "人物一");
		assertEquals("答案:人物一", Play.text(game, R.id.cartoon_name));
		// people_position stores the index of the solved person, 0 for 第1题.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(game).getInt("people_position", -1));
		Play.click(game, R.id.success_next);
		assertEquals("第2题", Play.text(game, R.id.gussing_title));
		assertEquals("", Play.slot(game));

		Play.click(game, R.id.gussing_back);
		assertTrue(game.isFinishing());
		// Resuming the menu has to reread progress, so one solved person shows as 完成1题.
		menu.restart().resume();
		assertEquals("完成1题", Play.text(menu.get(), R.id.menu_two_finish));
	}

	@Test
	public void theLastPersonEndsTheGame() {
		// Saved index 198 makes the next puzzle 第200题, after which the success dialog offers only
		// a way home.
		Play.saved(0, -1, 198, 90);
		Activity menu = Play.launch();
		Play.click(menu, R.id.menu_two_start);
		GussePeopleActivity game = Play.ready((GussePeopleActivity) Play.open(menu));
		assertEquals("第200题", Play.text(game, R.id.gussing_title));
		Play.solve(game, "人物二零零");
		assertEquals("通关了!", Play.text(game, R.id.success_cong));
		assertEquals("返回主页", Play.text(game, R.id.success_next));
		Play.click(game, R.id.success_next);
		assertTrue(game.isFinishing());
	}

	@Test
	public void hintAndRemoveGoThroughTheDialogsPeopleBranch() {
		Play.saved(0, -1, -1, 60);
		Activity menu = Play.launch();
		Play.click(menu, R.id.menu_two_start);
		GussePeopleActivity game = Play.ready((GussePeopleActivity) Play.open(menu));
		Play.confirm(game, R.id.btn_help_hint);
		assertEquals("人", Play.slot(game));
		Play.confirm(game, R.id.btn_help_remove);
		assertEquals(14, Play.shownKeys(game));
		// Starting from 60 coins, hint and remove take 30 each and leave none.
		assertEquals(0, Play.money());
	}
}

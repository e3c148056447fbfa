/*
 * Starts the app from the splash and checks what it loads into Constants and the menu for a first
 * run, for a saved level and for a saved level that has no assets.
 */
package com.cyterix.cartooning;

import static org.junit.Assert.assertEquals;

import com.cyterix.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void firstRunSeedsCoinsLoadsLevelAndOpensMenu() {
		Play.reset();
		MenuActivity menu = (MenuActivity) Play.launch();
		// With no saved coins, the first run seeds 90.
		assertEquals(90, Play.money());
		assertEquals("卡通一", Constants.answers[0]);
		assertEquals(1000001, Constants.doubanurl[0]);
		assertEquals(540, Constants.hanzi.length);
		assertEquals("90", Play.text(menu, R.id.gussing_gold));
		assertEquals("完成0题", Play.text(menu, R.id.menu_one_finish));
		assertEquals("完成0题", Play.text(menu, R.id.menu_two_finish));
	}

	@Test
	public void savedProgressIsReadAndItsLevelLoaded() {
		Play.saved(2008, 50, 4, 120);
		MenuActivity menu = (MenuActivity) Play.launch();
		// Level 2008's first answer is the 45th puzzle overall, and each count shows the saved
		// index plus one: 50 gives 完成51题 and 4 gives 完成5题.
		assertEquals("卡通四五", Constants.answers[0]);
		assertEquals(1000045, Constants.doubanurl[0]);
		assertEquals("120", Play.text(menu, R.id.gussing_gold));
		assertEquals("完成51题", Play.text(menu, R.id.menu_one_finish));
		assertEquals("完成5题", Play.text(menu, R.id.menu_two_finish));
	}

	@Test
	public void aSavedLevelWithNoAssetsStillOpensTheMenu() {
		Play.saved(2015, 10, -1, 90);
		assertEquals(MenuActivity.class, Play.launch().getClass());
	}
}

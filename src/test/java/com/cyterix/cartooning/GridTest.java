/*
 * Opens the menu's grids through their strip buttons and checks what each cell shows and starts.
 * Saved progress sets the cell count: position 90 gives 91 cartoon cells, and people 4 gives 5
 * person cells.
 */
package com.cyterix.cartooning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTest {
	/** The grid that a button of the menu's strip opens. */
	private static Activity grid(Activity menu, int strip, int button) {
		((ViewGroup) menu.findViewById(strip)).getChildAt(button).performClick();
		// The clicked button has started the grid's activity, and Play.open builds it from that
		// intent.
		return Play.open(menu);
	}

	private static void tap(Activity grid, int cell) {
		GridView view = (GridView) grid.findViewById(R.id.gridview);
		// The cell is passed as both position and id with no view, which is enough to reach the
		// grid's item listener.
		view.performItemClick(null, cell, cell);
		Play.idle();
	}

	/** A cell as the grid shows it, once the image loader has put its image in. */
	private static View cell(Activity grid, int cell, String number) {
		ListAdapter adapter = ((GridView) grid.findViewById(R.id.gridview)).getAdapter();
		View view = adapter.getView(cell, null, (ViewGroup) grid.findViewById(R.id.gridview));
		ImageView image = (ImageView) view.findViewById(R.id.image);
		// The image loads on another thread, so the looper runs until a BitmapDrawable 96 pixels
		// high is in place.
		Play.until(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 96);
		assertEquals(number, Play.text(view, R.id.number));
		return view;
	}

	@Test
	public void cartoonGridShowsTheSolvedAndReplaysOne() {
		Play.saved(2009, 90, -1, 90);
		Activity menu = Play.launch();
		Activity grid = grid(menu, R.id.menu_one_buttons, 0);
		assertEquals("91", Play.text(grid, R.id.menu_title));
		assertEquals(91, ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getCount());
		cell(grid, 44, "45");
		tap(grid, 44);
		GussingActivity game = Play.ready((GussingActivity) Play.open(grid));
		assertEquals("第45题", Play.text(game, R.id.gussing_title));
		// Running index 44 is the first puzzle of level 2008, so the replayed game switches to
		// that level.
		assertEquals(2008, game.level);
		Play.type(game, "卡通四五");

		// Back in the menu, 开始 goes on with the saved level's own puzzle.
		Play.click(menu, R.id.menu_one_start);
		GussingActivity resumed = Play.ready((GussingActivity) Play.open(menu));
		// 开始 resumes at saved position 90 plus two, the next unsolved puzzle, not at the one after
		// the replayed puzzle.
		assertEquals("第92题", Play.text(resumed, R.id.gussing_title));
		Play.type(resumed, "卡通九二");
	}

	@Test
	public void doubanModeOpensTheIdOfALevelsFirstPuzzle() {
		Play.saved(2008, 50, -1, 90);
		Activity grid = grid(Play.launch(), R.id.menu_one_buttons, 1);
		// In douban mode the number label is GONE, so its expected text is empty.
		assertEquals(View.GONE, cell(grid, 44, "").findViewById(R.id.number).getVisibility());
		tap(grid, 44);
		Intent douban = shadowOf(grid).getNextStartedActivity();
		assertEquals(DoubanActivity.class.getName(), douban.getComponent().getClassName());
		// Cell 44 maps to subject 1000045 and cell 43 to 1000044, so each cell opens its own
		// puzzle's id.
		assertEquals("http://movie.douban.com/subject/1000045/mobile", douban.getStringExtra("url"));
		tap(grid, 43);
		assertEquals("http://movie.douban.com/subject/1000044/mobile",
				shadowOf(grid).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void peopleGridShowsTheSolvedAndReplaysOne() {
		Play.saved(0, -1, 4, 90);
		Activity grid = grid(Play.launch(), R.id.menu_two_buttons, 0);
		// People index 4 means five persons are solved, and both the title and the adapter count
		// them.
		assertEquals("我猜对了5道题", Play.text(grid, R.id.menu_title));
		assertEquals(5, ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getCount());
		cell(grid, 2, "第3题");
		tap(grid, 2);
		GussePeopleActivity game = Play.ready((GussePeopleActivity) Play.open(grid));
		assertEquals("第3题", Play.text(game, R.id.gussing_title));
		Play.type(game, "人物三");
		assertEquals("人物三", Play.slot(game));
	}
}

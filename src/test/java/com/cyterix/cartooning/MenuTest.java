/*
 * Checks the menu's folding strips and the dialogs its 开始 buttons show when a section is done or
 * locked. It also checks the screens that those buttons and the coin counter open.
 */
package com.cyterix.cartooning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static String dialog(MenuActivity menu) {
		DialogFragment alert = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("alert");
		View view = alert.getView();
		// These notices have only a dismiss button, and clicking it and idling closes the dialog
		// before the message is read.
		assertEquals(View.GONE, view.findViewById(R.id.dialog_positive_button).getVisibility());
		view.findViewById(R.id.dialog_negative_button).performClick();
		Play.idle();
		return ((TextView) view.findViewById(R.id.dialog_message)).getText().toString();
	}

	@Test
	public void stripsExpandAndCollapse() {
		Play.reset();
		MenuActivity menu = (MenuActivity) Play.launch();
		View strip = menu.findViewById(R.id.menu_one_buttons);
		assertEquals(View.GONE, strip.getVisibility());
		Play.click(menu, R.id.menu_one_drag);
		// Expanding shows the strip at once, but collapsing sets GONE only when its animation
		// ends, so a second of looper time passes first.
		assertEquals(View.VISIBLE, strip.getVisibility());
		Play.click(menu, R.id.menu_one_image);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, strip.getVisibility());
		Play.click(menu, R.id.menu_two_image);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_two_buttons).getVisibility());
	}

	@Test
	public void finishedSectionsAndTheThirdButtonShowDialogs() {
		// Position 308 and person index 199 count as both sections being finished.
		Play.saved(2013, 308, 199, 90);
		MenuActivity menu = (MenuActivity) Play.launch();
		Play.click(menu, R.id.menu_one_start);
		assertEquals("您已经通关了!试试其他功能~", dialog(menu));
		Play.click(menu, R.id.menu_two_start);
		assertEquals("您已经通关了!试试其他功能~", dialog(menu));
		Play.click(menu, R.id.menu_three_start);
		assertEquals("亲!赶紧去更新~", dialog(menu));
		// None of the three dialogs starts an activity.
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void startButtonsAndCoinCounterOpenTheirScreens() {
		Play.reset();
		MenuActivity menu = (MenuActivity) Play.launch();
		Play.click(menu, R.id.menu_three_start);
		// On a fresh save, the third section stays locked until the earlier ones are answered.
		assertEquals("亲!先把前面的答完~", dialog(menu));
		Play.click(menu, R.id.menu_one_start);
		assertEquals(GussingActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		Play.click(menu, R.id.menu_two_start);
		assertEquals(GussePeopleActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		// Each getNextStartedActivity call takes the intent off the queue, so every check sees
		// only the screen from the last click.
		Play.click(menu, R.id.gussing_gold);
		assertEquals(StoreActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}

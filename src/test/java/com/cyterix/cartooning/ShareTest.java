/*
 * Checks what the game's share buttons hand to the system chooser. It also checks that each open
 * game adds one start toast to a share until that game is destroyed.
 */
package com.cyterix.cartooning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static GussingActivity game() {
		Play.saved(0, -1, -1, 90);
		Activity menu = Play.launch();
		Play.click(menu, R.id.menu_one_start);
		return Play.ready((GussingActivity) Play.open(menu));
	}

	/** What the share sheet that the screen opened carries. */
	private static Intent shared(Activity screen) {
		// The share may start only after the looper has run, so this waits until an activity is
		// queued; the chooser wraps the actual send intent in EXTRA_INTENT.
		Play.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void helpSharesTheTextAndAScreenshot() throws IOException {
		GussingActivity game = game();
		Play.click(game, R.id.btn_help);
		Intent send = shared(game);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(game.getString(R.string.app_friend_guess_share), send.getStringExtra(Intent.EXTRA_TEXT));
		File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		byte[] head = new byte[4];
		try (FileInputStream in = new FileInputStream(image)) {
			assertEquals(4, in.read(head));
		}
		// ISO-8859-1 maps each byte to the char of the same value, so the four bytes can be
		// compared against the PNG file signature.
		assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
	}

	@Test
	public void successShareCarriesTheAnswer() {
		GussingActivity game = game();
		Play.solve(game, "卡通一");
		Play.click(game, R.id.success_share);
		// The text names the solved answer and its puzzle number.
		assertEquals("我猜出了卡通一,这是第1题,你也来试试吧!", shared(game).getStringExtra(Intent.EXTRA_TEXT));
	}

	/** How many toasts one share from the game brings. */
	private static int toastsOfAShare(GussingActivity game) {
		int before = ShadowToast.shownToastCount();
		Play.click(game, R.id.btn_help);
		shared(game);
		// Counting from a baseline leaves out the toasts shown by earlier steps.
		return ShadowToast.shownToastCount() - before;
	}

	@Test
	public void aClosedGameNoLongerListensToShares() {
		GussingActivity game = game();
		// A second game built with no intent also registers its listener, so one share then brings
		// a toast from each game.
		ActivityController<GussingActivity> other = Robolectric.buildActivity(GussingActivity.class).setup();
		Play.ready(other.get());
		int withBoth = toastsOfAShare(game);
		other.pause().stop().destroy();
		// Once the other game is destroyed its listener is gone, so the share shows one toast
		// fewer.
		assertEquals(withBoth - 1, toastsOfAShare(game));
	}

	@Test
	public void testScreenSetsUpTheSocialServiceAndCloses() {
		ActivityController<test> screen = Robolectric.buildActivity(test.class).setup();
		screen.get().findViewById(R.id.click).performClick();
		// Clicking the test screen's button starts no activity.
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
		screen.pause().stop().destroy();
		assertTrue(screen.get().isDestroyed());
	}
}

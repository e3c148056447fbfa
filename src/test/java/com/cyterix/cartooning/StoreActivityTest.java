package com.cyterix.cartooning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
	/** The store as the menu's coin counter opens it, with its init result in. */
	private static StoreActivity store() {
		Activity menu = Play.launch();
		Play.click(menu, R.id.gussing_gold);
		StoreActivity store = Play.open(menu);
		// The progress dialog must have been shown and already be closed again before a store is
		// handed to a test.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(ShadowDialog.getShownDialogs().contains(progress));
		assertFalse(progress.isShowing());
		return store;
	}

	/**
	 * Purchase is one shared instance, so paid is reset after every test to keep later tests'
	 * orders unpaid.
	 */
	@After
	public void unpaid() {
		Purchase.getInstance().setPaid(false);
	}

	@Test
	public void anUnpaidOrderShowsTheFailureAndKeepsTheBalance() {
		Play.saved(0, -1, -1, 90);
		StoreActivity store = store();
		assertEquals("90", Play.text(store, R.id.money));
		assertEquals(View.VISIBLE, store.findViewById(R.id.store_icon).getVisibility());
		Play.click(store, R.id.money_two);
		assertEquals("购买失败(401)", ShadowToast.getTextOfLatestToast());
		assertEquals("90", Play.text(store, R.id.money));
		assertEquals(90, Play.money());
	}

	@Test
	public void aPaidOrderAddsItsCoinsAndStoresThem() {
		Play.saved(0, -1, -1, 90);
		StoreActivity store = store();
		Purchase.getInstance().setPaid(true);
		Play.click(store, R.id.money_two);
		// Each pack adds its coins: 90 + 200 = 290, then + 500 = 790, then + 1000 = 1790.
		assertEquals(290, Play.money());
		Play.click(store, R.id.money_five);
		assertEquals(790, Play.money());
		Play.click(store, R.id.money_ten);
		assertEquals("1790", Play.text(store, R.id.money));
		assertEquals(1790, Play.money());
	}
}

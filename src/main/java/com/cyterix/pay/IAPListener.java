package com.cyterix.pay;

import com.cyterix.cartooning.StoreActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.PurchaseCode;

/**
 * Receives the billing SDK's results: a paid order is worth the coins of its pay code.
 */
public class IAPListener implements OnPurchaseListener {
	private final IAPHandler iapHandler;

	/**
	 * context is not kept; only the handler is used.
	 */
	public IAPListener(StoreActivity context, IAPHandler iapHandler) {
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish(int code) {
		// Posting through the handler moves the screen work onto the handler's looper rather than
		// the caller's thread.
		iapHandler.obtainMessage(IAPHandler.INIT_FINISH, code, 0).sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap<String, String> result) {
		// An ORDER_OK whose pay code is missing or unknown is worth 0 coins. It is then reported
		// as a failure with code ORDER_OK.
		int coins = code == PurchaseCode.ORDER_OK ? coinsOf(result.get(PAYCODE)) : 0;
		if (coins > 0) {
			iapHandler.obtainMessage(IAPHandler.BILL_OK, coins, 0).sendToTarget();
		} else {
			iapHandler.obtainMessage(IAPHandler.BILL_FAIL, code, 0).sendToTarget();
		}
	}

	/** The coins of the money_two, money_five and money_ten buttons' pay codes. */
	private static int coinsOf(String paycode) {
		if ("YOUR_PAYCODE_1".equals(paycode)) {
			return 200;
		} else if ("YOUR_PAYCODE_2".equals(paycode)) {
			return 500;
		} else if ("YOUR_PAYCODE_3".equals(paycode)) {
			return 1000;
		}
		// A null or unknown pay code is worth nothing.
		return 0;
	}
}

package com.cyterix.pay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyterix.cartooning.StoreActivity;

/**
 * Brings the billing results that IAPListener receives to the store's screen.
 */
public class IAPHandler extends Handler {
	/**
	 * what values; arg1 carries the SDK code or the coin count, as each case notes.
	 */
	public static final int INIT_FINISH = 10000;
	public static final int BILL_OK = 10001;
	public static final int BILL_FAIL = 10002;

	private final StoreActivity context;

	public IAPHandler(StoreActivity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs on the looper of the thread that built this handler, so StoreActivity is only
		// touched there.
		switch (msg.what) {
		case INIT_FINISH:
			// The init code in arg1 is ignored; the dialog closes whatever it is.
			context.dismissProgressDialog();
			break;
		case BILL_OK:
			// arg1: the coins bought
			context.addMoney(msg.arg1);
			break;
		case BILL_FAIL:
			// arg1: the billing result code
			context.dismissProgressDialog();
			Toast.makeText(context, "购买失败(" + msg.arg1 + ")", Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(msg);
	}
}

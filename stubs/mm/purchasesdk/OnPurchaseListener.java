// Part of the stand-in for the mm.purchasesdk billing SDK (see Purchase): the listener that
// receives its init and order results on the main looper.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	/** Key of the ordered pay code in an order's result. */
	String PAYCODE = "Paycode";

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap<String, String> result);
}

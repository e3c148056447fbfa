// Stand-in for the mm.purchasesdk billing SDK, which no registry serves; there is no billing
// service here. Results come later on the main looper, as the real service's would. Every order
// answers unpaid: only a test's own call to setPaid(true) makes orders pay.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	private static Purchase instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean paid;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(PurchaseCode.INIT_OK);
			}
		});
	}

	public void order(Context context, String paycode, int count, boolean showDialog,
			final OnPurchaseListener listener) {
		final int code = paid ? PurchaseCode.ORDER_OK : PurchaseCode.ORDER_NOT_PAID;
		final HashMap<String, String> result = new HashMap<String, String>();
		result.put(OnPurchaseListener.PAYCODE, paycode);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingFinish(code, result);
			}
		});
	}
}

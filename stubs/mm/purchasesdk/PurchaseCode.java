// Part of the stand-in for the mm.purchasesdk billing SDK (see Purchase): its result codes.
package mm.purchasesdk;

public final class PurchaseCode {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int ORDER_NOT_PAID = 401;
}

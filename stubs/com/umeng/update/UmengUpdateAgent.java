// Stand-in for the Umeng update SDK, which no registry serves: only the calls MenuActivity makes.
// There is no update server here, so the check finds nothing to offer.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}

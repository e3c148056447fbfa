// Stand-in for the JPush push SDK, which no registry serves: only the call MenuActivity makes.
// There is no push server here, so nothing is registered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void init(Context context) {
	}
}

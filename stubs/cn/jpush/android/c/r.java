// Stand-in for the JPush SDK's internal logger, which no registry serves: the two calls that
// cn.jpush.android.c.g makes. They carry no message, so there is nothing to write.
package cn.jpush.android.c;

public final class r {
	public static void b() {
	}

	public static void g() {
	}
}

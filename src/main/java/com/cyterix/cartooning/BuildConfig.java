package com.cyterix.cartooning;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}

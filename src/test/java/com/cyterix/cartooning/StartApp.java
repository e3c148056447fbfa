package com.cyterix.cartooning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in Robolectric, its host, as the launcher would: opens the manifest's launcher
 * activity, lets the splash delay pass and prints the screen that opened with the texts it shows.
 * Not part of the test run; the README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		// The package manager gives the intent for the activity the manifest marks as launcher,
		// with its component set; with no launcher declared this is null and the next line fails.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() runs create, start and resume, so the splash is up before any time passes.
		Activity splash = Robolectric.buildActivity(classOf(launch), launch).setup().get();
		System.out.println("started: " + splash.getClass().getSimpleName());
		// Robolectric runs delayed main-looper tasks only when time is advanced, so a splash delay
		// over two seconds never fires here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity screen = Play.open(splash);
		System.out.println("opened: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			// The cast is unchecked: a launcher class that is not an Activity passes here and
			// fails only in buildActivity.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(View view) {
		// isShown is false when this view or any ancestor is not visible, so hidden subtrees are
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

package com.cyterix.cartooning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.cyterix.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void firstRunSeedsCoinsLoadsLevelAndOpensMenu() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(90, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("money", 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("卡通一", Constants.answers[0]);
		assertEquals(1000001, Constants.doubanurl[0]);

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		assertEquals("90", ((TextView) menu.findViewById(R.id.gussing_gold)).getText().toString());
		assertEquals("完成0题", ((TextView) menu.findViewById(R.id.menu_one_finish)).getText().toString());
		assertEquals("完成0题", ((TextView) menu.findViewById(R.id.menu_two_finish)).getText().toString());
	}
}

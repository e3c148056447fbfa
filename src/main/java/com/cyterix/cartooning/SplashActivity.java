/*
 * Start-up screen: it copies the saved level and progress from preferences into Constants, seeds
 * the coin balance, then after 1.5 seconds handles a message that loads the level's text data and
 * moves on. A check of the current date against fixed values sets Constants.show and picks the
 * message: one opens MenuActivity after configuring the image loader, the other opens
 * GussingTextActivity. Both paths finish the splash, so back does not return to it.
 */
package com.cyterix.cartooning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.cyterix.util.Constants;
import com.cyterix.util.MyImageDownloader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

public class SplashActivity extends Activity {
	private static final long SPLASHTIME = 1500;// 延迟1.5秒
	/**
	 * Message codes for the delayed message; the date check in onCreate picks one.
	 */
	private static final int STOPSPLASH = 0;
	private static final int STOPSPLASH_TIME = 1;
	private SharedPreferences sharedPrefs;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Handler:跳转到不同界面
	 **/
	private Handler splashHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STOPSPLASH:
				// initVar prints a failed read itself; what else it throws, such as a file longer
				// than the array, is printed here, and the menu opens all the same.
				try {
					initVar();
				} catch (Exception e) {
					e.printStackTrace();
				}
				initImageLoader(getApplicationContext());
				Intent intent = new Intent();
				intent.setClass(SplashActivity.this, MenuActivity.class);
				startActivity(intent);
				finish();
				break;

			// Loads the same level data, then opens GussingTextActivity instead of the menu.
			case STOPSPLASH_TIME:
				initVar();
				Intent timeIntent = new Intent();
				timeIntent.setClass(SplashActivity.this,GussingTextActivity.class);
				startActivity(timeIntent);
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Configures the process-wide ImageLoader singleton: lowered thread priority, downloads
	 * through MyImageDownloader, one cached size per image in memory, MD5-hashed disk cache names,
	 * and LIFO order so the latest requested images load first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.imageDownloader(new MyImageDownloader(context))
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	@SuppressWarnings("static-access")
	private void initVar() {
		try {
			InputStream open = getAssets().open(
					Constants.current_level + "/0.txt");
			InputStreamReader isr = new InputStreamReader(open, "gb2312");

			BufferedReader br = new BufferedReader(isr);
			int index = 0;
			String line = "";
			while ((line = br.readLine()) != null) {
				Constants.answers[index] = line;
				index++;
			}
			br.close();
			InputStream in = getAssets().open("hanzi.txt");
			InputStreamReader isr1 = new InputStreamReader(in, "gb2312");
			BufferedReader br1 = new BufferedReader(isr1);
			String line1;
			StringBuffer sb = new StringBuffer();
			while ((line1 = br1.readLine()) != null) {
				sb.append(line1);
			}
			br1.close();
			Constants.hanzi = sb.toString().toCharArray();
			InputStream in1 = getAssets().open(Constants.current_level + "/1.txt");
			InputStreamReader isr2 = new InputStreamReader(in1, "gb2312");
			BufferedReader br2 = new BufferedReader(isr2);
			int index1 = 0;
			String line2 = "";
			while ((line2 = br2.readLine()) != null) {
				Constants.doubanurl[index1] = Integer.valueOf(line2);
				index1++;
			}
			in1.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "         本游戏由【www.gamehub.example】首发,\n更多好玩游戏请关注:【趣玩乐园】！", Toast.LENGTH_LONG)
				.show();
		Toast.makeText(this, "         本游戏由【www.gamehub.example】首发,\n更多好玩游戏请关注:【趣玩乐园】！", Toast.LENGTH_LONG)
				.show();
		setContentView(R.layout.layout_splash);
		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Each value is copied only when its key exists, so on first launch Constants keeps its
		// own initial values.
		if (sharedPrefs.contains("level")) {
			Constants.current_level = sharedPrefs
					.getInt("level", 2010);
		}
		if (sharedPrefs.contains("position")) {
			Constants.current_position = sharedPrefs.getInt("position",
					-1);
		}
		if (sharedPrefs.contains("people_position")) {
			Constants.current_people = sharedPrefs.getInt("people_position",
					-1);
		}
		// Seeds 90 coins once; commit writes synchronously, so MenuActivity's contains("money")
		// check then finds the key and reads 90.
		if (!sharedPrefs.contains("money")) {
			sharedPrefs.edit().putInt("money", 90)
					.commit();
		}
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so the +1 makes January 1 for the comparison below.
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		Message message = new Message();

		if (mYear == 2014
				&& (mMonth <= 5 || (mDay <= 26 && mMonth == 6))) {
			Constants.show = false;
			message.what = STOPSPLASH_TIME;
		} else {
			Constants.show = true;
			message.what = STOPSPLASH;
		}
		// Handled on this thread's looper after SPLASHTIME, 1500 ms.
		splashHandler.sendMessageDelayed(message, SPLASHTIME);
	}
}

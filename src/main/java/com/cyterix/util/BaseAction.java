package com.cyterix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseAction {
	/**
	 * Milliseconds, shared by unfolding and folding.
	 */
	private static final long STRIP_TIME = 200;

	/**
	 * Shows a menu strip, unfolding it from its top edge.
	 */
	public static void animateExpanding(View view) {
		// Made visible first, or the unfolding would run on a hidden view.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(stripAnimation(0f, 1f));
	}

	/**
	 * Folds a menu strip up to its top edge and leaves it GONE.
	 */
	public static void animateCollapsing(final View view) {
		Animation animation = stripAnimation(1f, 0f);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE only once the fold ends. Setting it earlier would hide the strip before it
				// is seen folding.
				view.setVisibility(View.GONE);
			}
		});
		view.startAnimation(animation);
	}

	private static Animation stripAnimation(float fromY, float toY) {
		// Scales height only. The pivot defaults to (0, 0), so the top edge stays put.
		Animation animation = new ScaleAnimation(1f, 1f, fromY, toY);
		animation.setDuration(STRIP_TIME);
		return animation;
	}

	/**
	 * The puzzle image stored in assets at path.
	 */
	public static Bitmap encrImg(String path, Context context) throws IOException {
		// path is relative to the assets folder. decodeStream gives null for data it cannot
		// decode.
		InputStream in = context.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			// Closed even when decoding throws.
			in.close();
		}
	}

	/**
	 * Draws the activity's window into a PNG file for sharing; null when it cannot be written.
	 */
	public static File getBitmap(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// The window must be laid out; createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Every call writes over the same share.png.
		File file = new File(activity.getExternalCacheDir(), "share.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write or close both end in null.
			return null;
		}
		return file;
	}
}

package com.cyterix.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The image loader's downloader; the grids' assets:// images are read as they are.
 */
public class MyImageDownloader extends BaseImageDownloader {
	public MyImageDownloader(Context context) {
		super(context);
	}
}

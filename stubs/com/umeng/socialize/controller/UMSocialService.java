// Stand-in for the Umeng social SDK, which no registry serves; there is no social platform here.
// Its share panel is the system share sheet: the text and the image file go out in an
// ACTION_SEND chooser, and the registered listeners are told that sharing starts.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private static final int STATUS_OK = 200;
	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity;
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private String shareContent;
	private File shareImage;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform,
			SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		config.deleteOauth(platform);
		listener.onComplete(STATUS_OK, entity);
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(SocializeListeners.SnsPostListener listener) {
		listeners.remove(listener);
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(File image) {
		shareImage = image;
	}

	public void openShare(Activity activity) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_TEXT, shareContent);
		if (shareImage != null) {
			send.setType("image/png");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImage));
		} else {
			send.setType("text/plain");
		}
		for (SocializeListeners.SnsPostListener listener : new ArrayList<SocializeListeners.SnsPostListener>(listeners)) {
			listener.onStart();
		}
		activity.startActivity(Intent.createChooser(send, null));
	}
}

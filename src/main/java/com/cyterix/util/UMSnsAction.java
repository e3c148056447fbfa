/*
 * Connects one screen to the social service's share panel. The constructor fetches the controller
 * for test.DESCRIPTOR and registers a listener on it. shareAction fills in the text and image and
 * opens the panel over the activity, and ActivityResult passes sign-on results back.
 * UnregisterListener has to run when the screen closes, since ShareTest expects each
 * still-registered game to add its own start toast to a share.
 */
package com.cyterix.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cyterix.cartooning.test;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;

/**
 * A game screen's share controller: hands a text and a screenshot to the social service.
 */
public class UMSnsAction {
	private final Activity activity;
	private final UMSocialService mController;
	/**
	 * The listener captures activity, so it toasts on this screen for as long as it stays
	 * registered.
	 */
	private final SocializeListeners.SnsPostListener mSnsListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
			Toast.makeText(activity, "开始分享", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
		}
	};

	public UMSnsAction(Activity activity) {
		this.activity = activity;
		mController = UMServiceFactory.getUMSocialService(test.DESCRIPTOR, RequestType.SOCIAL);
		mController.registerListener(mSnsListener);
	}

	public void shareAction(String text, File image) {
		// Content and image are set before openShare so that the panel carries both.
		mController.setShareContent(text);
		mController.setShareImage(image);
		mController.openShare(activity);
	}

	public void ActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes with no SSO handler in the config are ignored.
		UMSsoHandler sso = mController.getConfig().getSsoHandler(requestCode);
		if (sso != null) {
			sso.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public void UnregisterListener() {
		mController.unregisterListener(mSnsListener);
	}
}

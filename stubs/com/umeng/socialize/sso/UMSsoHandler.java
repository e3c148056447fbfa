// Part of the stand-in for the Umeng social SDK (see controller/UMSocialService): an SSO handler
// takes the result that the platform's app hands back under its request code. With no platform
// here, it keeps only whether the user granted the authorisation.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class UMSsoHandler {
	public final SHARE_MEDIA platform;
	public final int requestCode;
	public boolean authorized;

	protected UMSsoHandler(SHARE_MEDIA platform, int requestCode) {
		this.platform = platform;
		this.requestCode = requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		authorized = resultCode == Activity.RESULT_OK;
	}
}

// Part of the stand-in for the Umeng social SDK: the QZone SSO handler (see UMSsoHandler).
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity) {
		super(SHARE_MEDIA.QZONE, 5657);
	}
}

// Part of the stand-in for the Umeng social SDK (see controller/UMSocialService): a service's
// settings. The system share sheet offers whatever apps are installed, so the platform list has
// nothing to narrow; an SSO handler answers only while its platform's SSO switch is open.
package com.umeng.socialize.bean;

import android.content.Context;
import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumSet;
import java.util.Set;

public class SocializeConfig {
	private final Set<SHARE_MEDIA> sso = EnumSet.noneOf(SHARE_MEDIA.class);
	private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<UMSsoHandler>();

	public void removePlatform(SHARE_MEDIA... platforms) {
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
	}

	public void supportWXCirclePlatform(Context context, String appId, String contentUrl) {
	}

	public void openQQZoneSso() {
		sso.add(SHARE_MEDIA.QZONE);
	}

	public void openSinaSso() {
		sso.add(SHARE_MEDIA.SINA);
	}

	public void openTencentWBSso() {
		sso.add(SHARE_MEDIA.TENCENT);
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.requestCode, handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		UMSsoHandler handler = ssoHandlers.get(requestCode);
		return handler != null && sso.contains(handler.platform) ? handler : null;
	}

	/** Forgets the authorisation of every handler of that platform. */
	public void deleteOauth(SHARE_MEDIA platform) {
		for (int i = 0; i < ssoHandlers.size(); i++) {
			if (ssoHandlers.valueAt(i).platform == platform) {
				ssoHandlers.valueAt(i).authorized = false;
			}
		}
	}
}

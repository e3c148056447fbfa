// Part of the stand-in for the Umeng social SDK: the Tencent Weibo SSO handler (see UMSsoHandler).
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {
	public TencentWBSsoHandler() {
		super(SHARE_MEDIA.TENCENT, 5668);
	}
}

// Part of the stand-in for the Umeng social SDK (see controller/UMSocialService): the platforms
// its callers name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QZONE, QQ, SINA, RENREN, YIXIN, TENCENT, DOUBAN, EMAIL, SMS
}

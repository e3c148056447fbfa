// Part of the stand-in for the Umeng social SDK (see UMSocialService): the kind of service asked
// for.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}

// Part of the stand-in for the Umeng social SDK (see controller/UMSocialService): the entity a
// service shares under, named by its descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final String descriptor;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}
}

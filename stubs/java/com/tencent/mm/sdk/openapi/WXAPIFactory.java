/*
 * Plain stand-in for WXAPIFactory of the WeChat open SDK (com.tencent.mm.sdk.openapi), written
 * for this project; not the vendor's code.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApiImpl(context, appId);
	}
}

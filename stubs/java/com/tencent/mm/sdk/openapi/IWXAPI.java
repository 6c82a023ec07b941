/*
 * Plain stand-in for IWXAPI of the WeChat open SDK (com.tencent.mm.sdk.openapi), written for this
 * project; not the vendor's code. WXAPIFactory gives the working object (WXApiImpl).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean openWXApp();

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

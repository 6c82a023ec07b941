/*
 * Stand-in for the WeChat client behind IWXAPI (WeChat open SDK), written for this project; not
 * the vendor's code. WeChat counts as installed, at an API level that can post to the timeline.
 * sendReq succeeds: it answers with a response of the request's kind, errCode ERR_OK and the
 * request's transaction, by starting the app's own <package>.wxapi.WXEntryActivity with the
 * response in the Intent's extras, as WeChat does. handleIntent reads such extras back and calls
 * the handler's onResp (onReq when the extras carry a request).
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class WXApiImpl implements IWXAPI {

	static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

	/** 支持朋友圈的 API 版本 */
	static final int SUPPORT_API = 0x21020001;

	private final Context context;
	private String appId;

	WXApiImpl(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	/** 没有真的微信可打开；微信视为已安装 */
	@Override
	public boolean openWXApp() {
		return true;
	}

	@Override
	public int getWXAppSupportAPI() {
		return SUPPORT_API;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		// 只有 SendMessageToWX 一种请求，回应也就是它的 Resp
		BaseResp resp = new SendMessageToWX.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.transaction = req.transaction;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		String pkg = context.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
		intent.putExtras(extras);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null || !extras.containsKey(KEY_COMMAND_TYPE)) {
			return false;
		}
		if (extras.getInt(KEY_COMMAND_TYPE) != SendMessageToWX.TYPE) {
			return false;
		}
		if (extras.containsKey(BaseResp.KEY_ERRCODE)) {
			BaseResp resp = new SendMessageToWX.Resp();
			resp.fromBundle(extras);
			handler.onResp(resp);
		} else {
			BaseReq req = new SendMessageToWX.Req();
			req.fromBundle(extras);
			handler.onReq(req);
		}
		return true;
	}
}

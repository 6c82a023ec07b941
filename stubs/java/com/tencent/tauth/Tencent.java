/*
 * Plain stand-in for Tencent of the QQ open SDK (com.tencent.tauth), written for this project;
 * not the vendor's code. There is no QQ client: shareToQQ succeeds at once and calls the app's
 * listener's onComplete (posted to the main looper) with the JSON reply {"ret":0}. The last
 * shared Bundle is kept for a test to read.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private final String appId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Bundle lastShareParams;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public String getAppId() {
		return appId;
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		lastShareParams = new Bundle(params);
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
		} catch (JSONException e) {
			// 键不为 null，不会发生
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(response);
				}
			}
		});
	}

	public Bundle getLastShareParams() {
		return lastShareParams;
	}

	/** 分享不经过另一个界面，没有要交给监听的结果，返回 false */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}

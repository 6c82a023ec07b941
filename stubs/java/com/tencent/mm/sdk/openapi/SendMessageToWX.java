/*
 * Plain stand-in for SendMessageToWX of the WeChat open SDK (com.tencent.mm.sdk.openapi), written
 * for this project; not the vendor's code. The "send a message" request (scene 0 chat, 1
 * timeline) and its response.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class SendMessageToWX {

	static final int TYPE = 2;

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		static final String KEY_SCENE = "_wxapi_sendmessagetowx_req_scene";

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt(KEY_SCENE, scene);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			scene = bundle.getInt(KEY_SCENE);
		}
	}

	public static class Resp extends BaseResp {

		@Override
		public int getType() {
			return TYPE;
		}
	}
}

/*
 * Plain stand-in for BaseReq of the WeChat open SDK (com.tencent.mm.sdk.openapi), written for
 * this project; not the vendor's code. A request with its transaction id; it travels in an
 * Intent's extras.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {

	static final String KEY_TRANSACTION = "_wxapi_basereq_transaction";

	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(WXApiImpl.KEY_COMMAND_TYPE, getType());
		bundle.putString(KEY_TRANSACTION, transaction);
	}

	public void fromBundle(Bundle bundle) {
		transaction = bundle.getString(KEY_TRANSACTION);
	}
}

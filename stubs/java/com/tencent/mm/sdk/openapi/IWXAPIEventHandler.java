/*
 * Plain stand-in for IWXAPIEventHandler of the WeChat open SDK (com.tencent.mm.sdk.openapi),
 * written for this project; not the vendor's code.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}

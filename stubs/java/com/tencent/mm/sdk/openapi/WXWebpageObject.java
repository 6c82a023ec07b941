/*
 * Plain stand-in for WXWebpageObject of the WeChat open SDK (com.tencent.mm.sdk.openapi), written
 * for this project; not the vendor's code.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}

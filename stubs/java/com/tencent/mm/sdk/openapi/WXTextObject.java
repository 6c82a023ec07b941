/*
 * Plain stand-in for WXTextObject of the WeChat open SDK (com.tencent.mm.sdk.openapi), written
 * for this project; not the vendor's code.
 */
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;
}

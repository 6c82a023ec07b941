/*
 * Plain stand-in for WXMediaMessage of the WeChat open SDK (com.tencent.mm.sdk.openapi), written
 * for this project; not the vendor's code. A message: title, description, thumbnail bytes and its
 * media object (text or web page).
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}

/*
 * Plain stand-in for IUiListener of the QQ open SDK (com.tencent.tauth), written for this
 * project; not the vendor's code.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}

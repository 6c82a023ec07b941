/*
 * Plain stand-in for OverlayOptions of the Baidu map SDK, written for this project; not the
 * vendor's code. The description of an overlay; BaiduMap.addOverlay turns it into the overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay createOverlay();
}

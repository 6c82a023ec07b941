/*
 * Plain stand-in for Overlay of the Baidu map SDK, written for this project; not the vendor's
 * code. Something drawn on the map, with its z-index.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

	int zIndex;

	public int getZIndex() {
		return zIndex;
	}
}

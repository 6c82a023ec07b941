/*
 * Plain stand-in for BitmapDescriptor of the Baidu map SDK, written for this project; not the
 * vendor's code. Holds the drawable resource id of a marker image.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	private int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** 图片资源 id，回收后为 0 */
	public int getResourceId() {
		return resourceId;
	}

	public void recycle() {
		resourceId = 0;
	}
}

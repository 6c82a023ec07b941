/*
 * Plain stand-in for BitmapDescriptorFactory of the Baidu map SDK, written for this project; not
 * the vendor's code. Makes a BitmapDescriptor from a drawable resource id.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}

/*
 * Plain stand-in for LatLng of the Baidu map SDK (com.baidu.mapapi.model), written for this
 * project; not the vendor's code. Holds a latitude and a longitude.
 */
package com.baidu.mapapi.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}

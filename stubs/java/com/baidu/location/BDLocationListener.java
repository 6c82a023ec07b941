/*
 * Plain stand-in for BDLocationListener of the Baidu location SDK, written for this project; not
 * the vendor's code.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}

/*
 * Stand-in for the Baidu location SDK's BDLocationListener: the callback that receives a fix
 * from the stand-in LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}

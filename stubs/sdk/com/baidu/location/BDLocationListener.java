package com.baidu.location;

/**
 * Stand-in for Baidu location's BDLocationListener (can't be had here): told of each fix, on the
 * main thread.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}

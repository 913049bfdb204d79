package com.baidu.location;

/**
 * Stand-in for Baidu location's BDLocation (can't be had here): a fix, of which only the city is
 * known.
 */
public class BDLocation {

	private final String city;

	BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}

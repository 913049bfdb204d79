/*
 * Holds the time left as separate day, hour and minute ints.
 */
package com.belrevik.trendydistrict.dao;

/**
 * Time left of the home page's limited offer.
 */
public class TimeBean {

	/**
	 * The three ints are stored as given, and nothing carries 60 minutes into an hour or 24 hours
	 * into a day.
	 */
	private int day;
	private int hour;
	private int min;

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

}

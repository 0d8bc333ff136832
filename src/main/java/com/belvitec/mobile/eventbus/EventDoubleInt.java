/*
 * Plain mutable holder: both fields start at 0 and change only through their setters, with no
 * range checks.
 */
package com.belvitec.mobile.eventbus;

/**
 * Carries a year and a month (moon), filled in before posting.
 */
public class EventDoubleInt {
	private int year;
	private int moon;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMoon() {
		return moon;
	}

	public void setMoon(int moon) {
		this.moon = moon;
	}

}

/*
 * Pairs a time string with a boolean flag.
 */
package cn.renbevio.community.bean;

public class BusTimeTable {
	private String Time;
	private boolean IsNextBus;

	/**
	 * The getter is named isIsNextBus, the boolean-getter form built from the field name
	 * IsNextBus.
	 */
	public boolean isIsNextBus() {
		return IsNextBus;
	}

	public void setIsNextBus(boolean isNextBus) {
		IsNextBus = isNextBus;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

}

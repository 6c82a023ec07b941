/*
 * Groups a list of BusTimeTable rows with a name and a last-update string.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class BusTimeInfo {
	/**
	 * These fields are public as well as having accessors, so other code can change them without
	 * going through the setters.
	 */
	public List<BusTimeTable> TimeTable;
	public String Name;
	public String LastUpdateTime;

	public List<BusTimeTable> getTimeTable() {
		return TimeTable;
	}

	public void setTimeTable(List<BusTimeTable> timeTable) {
		TimeTable = timeTable;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

}

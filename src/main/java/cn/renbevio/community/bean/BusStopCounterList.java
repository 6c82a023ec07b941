/*
 * Holds one entry of four values: two int IDs, an int Order and a Site string.
 */
package cn.renbevio.community.bean;

public class BusStopCounterList {
	private int ID;
	private int JY_S_BusLine_ID;
	/**
	 * Order is a plain int; nothing in this class sorts by it or checks that values are unique.
	 */
	private int Order;
	private String Site;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getJY_S_BusLine_ID() {
		return JY_S_BusLine_ID;
	}

	public void setJY_S_BusLine_ID(int jY_S_BusLine_ID) {
		JY_S_BusLine_ID = jY_S_BusLine_ID;
	}

	public int getOrder() {
		return Order;
	}

	public void setOrder(int order) {
		Order = order;
	}

	public String getSite() {
		return Site;
	}

	public void setSite(String site) {
		Site = site;
	}
}

/*
 * Wraps one PartyActiveDList page in a private PageInfo field with a getter and setter.
 */
package cn.renbevio.community.bean;

public class PartyActivePageInfo {

	private PartyActiveDList PageInfo;

	public PartyActiveDList getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(PartyActiveDList pageInfo) {
		PageInfo = pageInfo;
	}
	
}

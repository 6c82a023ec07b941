/*
 * Combines a list of Adv entries with a NoticeDList page under PageInfo; both remain null until
 * their setters run.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class TeamList {
	private List<Adv> AdvList;
	private NoticeDList PageInfo;
	public List<Adv> getAdvList() {
		return AdvList;
	}
	public void setAdvList(List<Adv> advList) {
		AdvList = advList;
	}
	public NoticeDList getPageInfo() {
		return PageInfo;
	}
	public void setPageInfo(NoticeDList pageInfo) {
		PageInfo = pageInfo;
	}
}

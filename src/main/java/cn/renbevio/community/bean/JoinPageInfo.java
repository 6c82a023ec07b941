/*
 * Pairs a list of Adv entries with one JoinDList page, so Join items sit at
 * getPageInfo().getDList(); both references stay null until set.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * @function  议事信息实体类
 **/
public class JoinPageInfo {
	private List<Adv> AdvList;
	private JoinDList PageInfo;
	public List<Adv> getAdvList() {
		return AdvList;
	}
	public void setAdvList(List<Adv> advList) {
		AdvList = advList;
	}
	public JoinDList getPageInfo() {
		return PageInfo;
	}
	public void setPageInfo(JoinDList pageInfo) {
		PageInfo = pageInfo;
	}
	
	
}

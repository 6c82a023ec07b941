/*
 * Wraps a single DoRuleDList page in the field PageInfo, which stays null until set.
 */
package cn.renbevio.community.bean;

public class DoRulePageInfo {
	private DoRuleDList PageInfo;

	public DoRuleDList getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(DoRuleDList pageInfo) {
		PageInfo = pageInfo;
	}
}

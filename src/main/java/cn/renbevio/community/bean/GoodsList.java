/*
 * Bundles a list of Adv entries with one GoodsDList page, so goods data sits two levels down:
 * GoodsList, then PageInfo, then its DList of Goods.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * 商品列表实体类
 */
public class GoodsList {
	private List<Adv> AdvList;
	private GoodsDList PageInfo;
	/**
	 * UpdateHour and Force are stored as given; nothing in this class reads, limits or checks
	 * them.
	 */
	private int UpdateHour;
	private int Force;
	public List<Adv> getAdvList() {
		return AdvList;
	}
	public void setAdvList(List<Adv> advList) {
		AdvList = advList;
	}
	public GoodsDList getPageInfo() {
		return PageInfo;
	}
	public void setPageInfo(GoodsDList pageInfo) {
		PageInfo = pageInfo;
	}
	public int getUpdateHour() {
		return UpdateHour;
	}
	public void setUpdateHour(int updateHour) {
		UpdateHour = updateHour;
	}
	public int getForce() {
		return Force;
	}
	public void setForce(int force) {
		Force = force;
	}

}

/*
 * Wraps a single GetIntegralRecordListBean page in the field PageInfo, which is null until
 * setPageInfo is called.
 */
package cn.renbevio.community.bean;

public class GetIntegralRecordListPageBean {
	private GetIntegralRecordListBean PageInfo;

	public GetIntegralRecordListBean getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(GetIntegralRecordListBean pageInfo) {
		PageInfo = pageInfo;
	}
	
	
}

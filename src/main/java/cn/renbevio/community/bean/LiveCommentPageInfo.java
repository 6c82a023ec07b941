/*
 * Wraps one LiveCommentDList as PageInfo, so comments sit at getPageInfo().getDList(); PageInfo is
 * null until set.
 */
package cn.renbevio.community.bean;

/**
 * 晒生活-评论列表实体类
 */
public class LiveCommentPageInfo {
	private LiveCommentDList PageInfo;

	public LiveCommentDList getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(LiveCommentDList pageInfo) {
		PageInfo = pageInfo;
	}

}

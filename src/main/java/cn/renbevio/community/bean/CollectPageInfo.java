/*
 * Combines a CollectDList page with four int counts kept beside it: ActivityNum, NewsNum, StoreNum
 * and TopicNum.
 */
package cn.renbevio.community.bean;

public class CollectPageInfo {
	/**
	 * The counts are stored independently of the page; nothing here derives them from, or checks
	 * them against, the items in PageInfo, and each reads 0 until set.
	 */
	private int ActivityNum;
	private int NewsNum;
	private CollectDList PageInfo;
	private int StoreNum;
	private int TopicNum;

	public int getActivityNum() {
		return ActivityNum;
	}

	public void setActivityNum(int activityNum) {
		ActivityNum = activityNum;
	}

	public int getNewsNum() {
		return NewsNum;
	}

	public void setNewsNum(int newsNum) {
		NewsNum = newsNum;
	}

	public CollectDList getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(CollectDList pageInfo) {
		PageInfo = pageInfo;
	}

	public int getStoreNum() {
		return StoreNum;
	}

	public void setStoreNum(int storeNum) {
		StoreNum = storeNum;
	}

	public int getTopicNum() {
		return TopicNum;
	}

	public void setTopicNum(int topicNum) {
		TopicNum = topicNum;
	}
}

/*
 * Wraps a single NewsList page under one PageInfo field, reached through a getter and setter.
 */
package cn.renbevio.community.bean;

/**
 * 新闻分页实体类
 *
 */
public class NewsListPageInfo {

	private NewsList PageInfo;

	public NewsList getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(NewsList pageInfo) {
		PageInfo = pageInfo;
	}

	
}

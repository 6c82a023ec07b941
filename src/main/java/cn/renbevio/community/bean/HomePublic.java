/*
 * Pairs an IsCaiWu int with a list of Notice entries. getNoticeList returns the stored list
 * itself, not a copy.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * @function  首页通知信息实体类
 **/
public class HomePublic {
	private int IsCaiWu;
	private List<Notice> NoticeList;
	public int getIsCaiWu() {
		return IsCaiWu;
	}
	public void setIsCaiWu(int isCaiWu) {
		IsCaiWu = isCaiWu;
	}
	public List<Notice> getNoticeList() {
		return NoticeList;
	}
	public void setNoticeList(List<Notice> noticeList) {
		NoticeList = noticeList;
	}
}

/*
 * Holds one comment: its int ID, the commenter's name and avatar URL, the text, a time string and
 * praise data. The time is kept as text, so no date parsing or time zone handling happens in this
 * class.
 */
package cn.renbevio.community.bean;

/**
 * 晒生活/话题-评论
 */
public class LiveComment {
	private int ID;
	private String UserName;//评论人
	private String HeadUrl;//评论人头像
	private String Contents;//评论内容
	private String CommentTimeStr;//评论时间
	private int PraiseNum;//点赞数
	/**
	 * An int flag that nothing here keeps in step with PraiseNum. Each setter changes only its own
	 * field, and an unset flag reads 0.
	 */
	private int IsPraise;//是否点赞 0表示没有，1表示有

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getHeadUrl() {
		return HeadUrl;
	}
	public void setHeadUrl(String headUrl) {
		HeadUrl = headUrl;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public String getCommentTimeStr() {
		return CommentTimeStr;
	}
	public void setCommentTimeStr(String commentTimeStr) {
		CommentTimeStr = commentTimeStr;
	}
	public int getPraiseNum() {
		return PraiseNum;
	}
	public void setPraiseNum(int praiseNum) {
		PraiseNum = praiseNum;
	}
	public int getIsPraise() {
		return IsPraise;
	}
	public void setIsPraise(int isPraise) {
		IsPraise = isPraise;
	}
}

/*
 * Holds one 晒生活 post with its author, text, pictures, counters and per-user flags. All are plain
 * fields with getters and setters, and there are no checks. LiveShowDList groups these posts into
 * pages. ImageList and TopicDetailList both use ImageList as their element type, and both getters
 * return the stored list itself.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * 晒生活实体类
 */
public class LiveShow {
	/**
	 * CommentType, ExCommentType and ExpType are bare ints whose value sets this class does not
	 * define.
	 */
	private int CommentType;
	private int ExCommentType;
	private int ExpType;
	private int ID;
	/**
	 * The comment count is a String while PraiseNum and VisitNum are ints, so code that sums or
	 * compares counts must parse this one first.
	 */
	private String CommentNum;//评论次数
	private String Contents;//内容,为""时表示没有内容
	private String DeptName;
	/**
	 * ExpTimeStr is kept as text; no parsing or format check happens here.
	 */
	private String ExpTimeStr;
	private String ExpTopNo;//话题名称
	private String F_PicPath;//图片路径，为""时表示没有图片
	private String HeadUrl;//个人头像路径
	private int Height;//个人头像图片规格
	/**
	 * The field name ImageList equals its element type. Within this class, a bare ImageList in an
	 * expression means this field, while as a type argument it means the class.
	 */
	private List<ImageList> ImageList;
	/**
	 * IsCollection, IsPraise and IsReply are ints, not booleans, so a flag read through its getter
	 * must be compared with a number; only IsPraise has its 0 and 1 values noted.
	 */
	private int IsCollection;//是否收藏
	private int IsPraise;//是否点赞 0表示没有，1表示有
	private int IsReply;
	/**
	 * PraiseNum is not kept in step with IsPraise, so setting one leaves the other unchanged.
	 */
	private int PraiseNum;//点赞数
	private String ReplyContent;//回复内容,为""时表示没有回复内容
	/**
	 * ShareUrl is stored as given, with no format check.
	 */
	private String ShareUrl;
	/**
	 * State is a bare int whose values this class does not define.
	 */
	private int State;
	private String Title;
	/**
	 * TopicDetailList reuses the ImageList element type. Like ImageList, it is returned by
	 * reference, so edits through the getter change this post.
	 */
	private List<ImageList> TopicDetailList;
	private int Type;
	private String UserName;//用户名
	/**
	 * UserNo is a separate string from UserName, and nothing enforces a link between them.
	 */
	private String UserNo;
	private int VisitNum;
	private int Width;//个人头像宽度
	private String ZhaiYao;

	public int getCommentType() {
		return CommentType;
	}
	public void setCommentType(int commentType) {
		CommentType = commentType;
	}
	public int getExCommentType() {
		return ExCommentType;
	}
	public void setExCommentType(int exCommentType) {
		ExCommentType = exCommentType;
	}
	public int getExpType() {
		return ExpType;
	}
	public void setExpType(int expType) {
		ExpType = expType;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getCommentNum() {
		return CommentNum;
	}
	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public String getExpTimeStr() {
		return ExpTimeStr;
	}
	public void setExpTimeStr(String expTimeStr) {
		ExpTimeStr = expTimeStr;
	}
	public String getExpTopNo() {
		return ExpTopNo;
	}
	public void setExpTopNo(String expTopNo) {
		ExpTopNo = expTopNo;
	}
	public String getF_PicPath() {
		return F_PicPath;
	}
	public void setF_PicPath(String f_PicPath) {
		F_PicPath = f_PicPath;
	}
	public String getHeadUrl() {
		return HeadUrl;
	}
	public void setHeadUrl(String headUrl) {
		HeadUrl = headUrl;
	}
	public int getHeight() {
		return Height;
	}
	public void setHeight(int height) {
		Height = height;
	}
	public List<ImageList> getImageList() {
		return ImageList;
	}
	public void setImageList(List<ImageList> imageList) {
		ImageList = imageList;
	}
	public int getIsCollection() {
		return IsCollection;
	}
	public void setIsCollection(int isCollection) {
		IsCollection = isCollection;
	}
	public int getIsPraise() {
		return IsPraise;
	}
	public void setIsPraise(int isPraise) {
		IsPraise = isPraise;
	}
	public int getIsReply() {
		return IsReply;
	}
	public void setIsReply(int isReply) {
		IsReply = isReply;
	}
	public int getPraiseNum() {
		return PraiseNum;
	}
	public void setPraiseNum(int praiseNum) {
		PraiseNum = praiseNum;
	}
	public String getReplyContent() {
		return ReplyContent;
	}
	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public List<ImageList> getTopicDetailList() {
		return TopicDetailList;
	}
	public void setTopicDetailList(List<ImageList> topicDetailList) {
		TopicDetailList = topicDetailList;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserNo() {
		return UserNo;
	}
	public void setUserNo(String userNo) {
		UserNo = userNo;
	}
	public int getVisitNum() {
		return VisitNum;
	}
	public void setVisitNum(int visitNum) {
		VisitNum = visitNum;
	}
	public int getWidth() {
		return Width;
	}
	public void setWidth(int width) {
		Width = width;
	}
	public String getZhaiYao() {
		return ZhaiYao;
	}
	public void setZhaiYao(String zhaiYao) {
		ZhaiYao = zhaiYao;
	}

}

/*
 * Holds one comment entry's fields as a mutable bean and renders all fourteen of them into one
 * string in toString. Each getter and setter maps one private field with no validation, and the
 * ImageList setter keeps the list reference it is handed.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * 新闻评论
 * 
 */
public class NewsCommentList {
	
	private String CommentUserHeadImage;
	private String CommentUserName;
	private String EvaluationContent;
	/**
	 * EvaluationGoals and EvaluationTimeShow are long while the other numbers are int, so values
	 * above Integer.MAX_VALUE fit here but not in FeedBackUserID, ID, Status, Type or Count.
	 */
	private long EvaluationGoals;
	/**
	 * The numeric EvaluationTimeShow and the string EvaluationTimeStr are stored separately;
	 * neither setter derives one from the other.
	 */
	private long EvaluationTimeShow;
	private String EvaluationTimeStr;
	private int FeedBackUserID;
	private int ID;
	/**
	 * The field shares its name with its element type ImageList; Java keeps type names and
	 * variable names apart, so in an expression inside this class the bare name means this field.
	 */
	private List<ImageList> ImageList;
	private String ReplyUserHeadImage;
	private String ReplyUserName;
	private int Status;
	private int Type;
	private int Count;

	public String getCommentUserHeadImage() {
		return CommentUserHeadImage;
	}

	public void setCommentUserHeadImage(String commentUserHeadImage) {
		CommentUserHeadImage = commentUserHeadImage;
	}

	public String getCommentUserName() {
		return CommentUserName;
	}

	public void setCommentUserName(String commentUserName) {
		CommentUserName = commentUserName;
	}

	public String getEvaluationContent() {
		return EvaluationContent;
	}

	public void setEvaluationContent(String evaluationContent) {
		EvaluationContent = evaluationContent;
	}

	public long getEvaluationGoals() {
		return EvaluationGoals;
	}

	public void setEvaluationGoals(long evaluationGoals) {
		EvaluationGoals = evaluationGoals;
	}

	public long getEvaluationTimeShow() {
		return EvaluationTimeShow;
	}

	public void setEvaluationTimeShow(long evaluationTimeShow) {
		EvaluationTimeShow = evaluationTimeShow;
	}

	public String getEvaluationTimeStr() {
		return EvaluationTimeStr;
	}

	public void setEvaluationTimeStr(String evaluationTimeStr) {
		EvaluationTimeStr = evaluationTimeStr;
	}

	public int getFeedBackUserID() {
		return FeedBackUserID;
	}

	public void setFeedBackUserID(int feedBackUserID) {
		FeedBackUserID = feedBackUserID;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object; it
	 * stays null until setImageList is called.
	 */
	public List<ImageList> getImageList() {
		return ImageList;
	}

	public void setImageList(List<ImageList> imageList) {
		ImageList = imageList;
	}

	public String getReplyUserHeadImage() {
		return ReplyUserHeadImage;
	}

	public void setReplyUserHeadImage(String replyUserHeadImage) {
		ReplyUserHeadImage = replyUserHeadImage;
	}

	public String getReplyUserName() {
		return ReplyUserName;
	}

	public void setReplyUserName(String replyUserName) {
		ReplyUserName = replyUserName;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	/**
	 * Concatenates every field in declaration order, and a null string or list prints as null. For
	 * example, with only ID set to 5, the output holds "ID=5" and "CommentUserName=null", while a
	 * non-null ImageList contributes its own toString.
	 */
	@Override
	public String toString() {
		return "NewsCommentList [CommentUserHeadImage=" + CommentUserHeadImage + ", CommentUserName=" + CommentUserName + ", EvaluationContent=" + EvaluationContent + ", EvaluationGoals=" + EvaluationGoals + ", EvaluationTimeShow=" + EvaluationTimeShow + ", EvaluationTimeStr=" + EvaluationTimeStr + ", FeedBackUserID=" + FeedBackUserID + ", ID=" + ID + ", ImageList=" + ImageList + ", ReplyUserHeadImage=" + ReplyUserHeadImage + ", ReplyUserName=" + ReplyUserName + ", Status=" + Status + ", Type=" + Type + ", Count=" + Count + "]";
	}

}

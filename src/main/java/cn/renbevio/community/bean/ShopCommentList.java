/*
 * Mutable record for one comment: the commenter's name and head image, the content, numeric goals
 * and time values, a reply user, attached ImageList entries, and several int IDs and status codes.
 * Getters and setters only store and return values. toString builds one bracketed line from the
 * fields.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class ShopCommentList {
    private String CommentUserHeadImage;
    private String CommentUserName;
    private String EvaluationContent;
    /**
     * EvaluationGoals is a long rather than an int and has no range check; if it is never set, it
     * reads 0.
     */
    private long EvaluationGoals;
    /**
     * Two time forms are kept side by side, EvaluationTimeShow as a long and EvaluationTimeStr as
     * a String. Setting one does not update the other.
     */
    private long EvaluationTimeShow;

    private String EvaluationTimeStr;
    private int FeedBackUserID;

    private int ID;
    /**
     * The field shares its name with its element type ImageList. Java resolves this by context:
     * inside List<ImageList> the name means the class, and a bare ImageList in an expression means
     * this field.
     */
    private List<ImageList> ImageList;
    private String ReplyUserHeadImage;

    private String ReplyUserName;
    /**
     * Status and Type are bare ints with no declared set of values; if never set, they read 0.
     */
    private int Status;
    /**
     * The T_ prefixed IDs are plain ints held as given, with no check against any other field.
     */
    private int T_CG_FacilitiesAppointment_ID;

    private int T_CG_Stadium_ID;
    private int T_YH_User_ID;
    private int Type;

    public String getCommentUserHeadImage() {
        return CommentUserHeadImage;
    }

    public void setCommentUserHeadImage(String CommentUserHeadImage) {
        this.CommentUserHeadImage = CommentUserHeadImage;
    }

    public String getCommentUserName() {
        return CommentUserName;
    }

    public void setCommentUserName(String CommentUserName) {
        this.CommentUserName = CommentUserName;
    }

    public String getEvaluationContent() {
        return EvaluationContent;
    }

    public void setEvaluationContent(String EvaluationContent) {
        this.EvaluationContent = EvaluationContent;
    }

    public long getEvaluationGoals() {
        return EvaluationGoals;
    }

    public void setEvaluationGoals(long EvaluationGoals) {
        this.EvaluationGoals = EvaluationGoals;
    }

    public long getEvaluationTimeShow() {
        return EvaluationTimeShow;
    }

    public void setEvaluationTimeShow(long EvaluationTimeShow) {
        this.EvaluationTimeShow = EvaluationTimeShow;
    }

    public String getEvaluationTimeStr() {
        return EvaluationTimeStr;
    }

    public void setEvaluationTimeStr(String EvaluationTimeStr) {
        this.EvaluationTimeStr = EvaluationTimeStr;
    }

    public int getFeedBackUserID() {
        return FeedBackUserID;
    }

    public void setFeedBackUserID(int FeedBackUserID) {
        this.FeedBackUserID = FeedBackUserID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public List<ImageList> getImageList() {
        return ImageList;
    }

    public void setImageList(List<ImageList> ImageList) {
        this.ImageList = ImageList;
    }

    public String getReplyUserHeadImage() {
        return ReplyUserHeadImage;
    }

    public void setReplyUserHeadImage(String ReplyUserHeadImage) {
        this.ReplyUserHeadImage = ReplyUserHeadImage;
    }

    public String getReplyUserName() {
        return ReplyUserName;
    }

    public void setReplyUserName(String ReplyUserName) {
        this.ReplyUserName = ReplyUserName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public int getT_CG_FacilitiesAppointment_ID() {
        return T_CG_FacilitiesAppointment_ID;
    }

    public void setT_CG_FacilitiesAppointment_ID(int T_CG_FacilitiesAppointment_ID) {
        this.T_CG_FacilitiesAppointment_ID = T_CG_FacilitiesAppointment_ID;
    }

    public int getT_CG_Stadium_ID() {
        return T_CG_Stadium_ID;
    }

    public void setT_CG_Stadium_ID(int T_CG_Stadium_ID) {
        this.T_CG_Stadium_ID = T_CG_Stadium_ID;
    }

    public int getT_YH_User_ID() {
        return T_YH_User_ID;
    }

    public void setT_YH_User_ID(int T_YH_User_ID) {
        this.T_YH_User_ID = T_YH_User_ID;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    @Override
    public String toString() {
        // Concatenation turns each field into text, so a null string or list prints as null, and
        // ImageList prints through the list's own toString. Every field except EvaluationTimeStr
        // appears, in declaration order. The prefix before the bracket is a fixed literal, so
        // renaming the class does not change it.
        return "StaduimAppointCommentList [CommentUserHeadImage=" + CommentUserHeadImage + ", CommentUserName="
                + CommentUserName + ", EvaluationContent=" + EvaluationContent + ", EvaluationGoals=" + EvaluationGoals
                + ", EvaluationTimeShow=" + EvaluationTimeShow + ", FeedBackUserID=" + FeedBackUserID + ", ID=" + ID
                + ", ImageList=" + ImageList + ", ReplyUserHeadImage=" + ReplyUserHeadImage + ", ReplyUserName="
                + ReplyUserName + ", Status=" + Status + ", T_CG_FacilitiesAppointment_ID="
                + T_CG_FacilitiesAppointment_ID + ", T_CG_Stadium_ID=" + T_CG_Stadium_ID + ", T_YH_User_ID="
                + T_YH_User_ID + ", Type=" + Type + "]";
    }
}

/*
 * Mutable record for one comment: assessment text, numbering and time strings, a reply flag and
 * reply content, the commenter's nickname and head picture, and a list of ListDetailGoodAlbum
 * entries. The first five fields are private and the rest have package access. Other classes in
 * this package can therefore read or write those fields directly and skip the accessors.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class StoreComment {
    private String Assessment;
    private String EvaluateNo;
    private String EvaluateTime;
    private String EvaluateTimeShow;
    /**
     * IsReply is an unchecked int, and the reply text sits separately in ReplyContent; the two are
     * set independently.
     */
    private int IsReply;
    String Head_PicPath;
    int ID;
    String NickName;
    /**
     * EvaluateType is an int here but a String in ShopActiveList.
     */
    int EvaluateType;
    String ReplyContent;
    /**
     * The list is kept by reference and is null until set; getListGoodAlbum returns the same
     * instance.
     */
    List<ListDetailGoodAlbum> ListGoodAlbum;

    public String getAssessment() {
        return Assessment;
    }

    public void setAssessment(String Assessment) {
        this.Assessment = Assessment;
    }

    public String getEvaluateNo() {
        return EvaluateNo;
    }

    public void setEvaluateNo(String EvaluateNo) {
        this.EvaluateNo = EvaluateNo;
    }

    public String getEvaluateTime() {
        return EvaluateTime;
    }

    public void setEvaluateTime(String EvaluateTime) {
        this.EvaluateTime = EvaluateTime;
    }

    public String getEvaluateTimeShow() {
        return EvaluateTimeShow;
    }

    public void setEvaluateTimeShow(String EvaluateTimeShow) {
        this.EvaluateTimeShow = EvaluateTimeShow;
    }

    public int getIsReply() {
        return IsReply;
    }

    public void setIsReply(int IsReply) {
        this.IsReply = IsReply;
    }

    public String getHead_PicPath() {
        return Head_PicPath;
    }

    public void setHead_PicPath(String Head_PicPath) {
        this.Head_PicPath = Head_PicPath;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public int getEvaluateType() {
        return EvaluateType;
    }

    public void setEvaluateType(int evaluateType) {
        EvaluateType = evaluateType;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public List<ListDetailGoodAlbum> getListGoodAlbum() {
        return ListGoodAlbum;
    }

    public void setListGoodAlbum(List<ListDetailGoodAlbum> listGoodAlbum) {
        ListGoodAlbum = listGoodAlbum;
    }
}

/*
 * Mutable data holder for one titled record: text content, one image reference with integer width
 * and height, and a list of DetailImageListBean entries. Every member is a plain getter or setter
 * with no checks, so values come back exactly as stored. Unset strings and the list read as null,
 * and unset ints read as 0.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class ResidentsConventionBean {
    private String Contents;
    /**
     * The setter keeps the caller's list instance rather than a copy, so later changes to that
     * list show through getDetailImageList.
     */
    private List<DetailImageListBean> DetailImageList;
    private int ID;
    private int Img_Height;
    private String Img_Url;
    private int Img_Width;
    private String NewsNo;
    private String Title;
    private String ZhaiYao;

    public String getContents() {
        return Contents;
    }

    public void setContents(String Contents) {
        this.Contents = Contents;
    }

    public List<DetailImageListBean> getDetailImageList() {
        return DetailImageList;
    }

    public void setDetailImageList(List<DetailImageListBean> DetailImageList) {
        this.DetailImageList = DetailImageList;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getImg_Height() {
        return Img_Height;
    }

    public void setImg_Height(int Img_Height) {
        this.Img_Height = Img_Height;
    }

    public String getImg_Url() {
        return Img_Url;
    }

    public void setImg_Url(String Img_Url) {
        this.Img_Url = Img_Url;
    }

    public int getImg_Width() {
        return Img_Width;
    }

    public void setImg_Width(int Img_Width) {
        this.Img_Width = Img_Width;
    }

    public String getNewsNo() {
        return NewsNo;
    }

    public void setNewsNo(String NewsNo) {
        this.NewsNo = NewsNo;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getZhaiYao() {
        return ZhaiYao;
    }

    public void setZhaiYao(String ZhaiYao) {
        this.ZhaiYao = ZhaiYao;
    }

}

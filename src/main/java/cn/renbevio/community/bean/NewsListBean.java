/*
 * Holds the fields of one news item as a mutable bean, with one plain getter and setter per field
 * and no checks. The accessors keep each field's underscores and spelling, so add_timestr, for
 * example, is reached through getAdd_timestr.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class NewsListBean {
	/**
	 * The two time strings are independent; setting one never fills in or updates the other.
	 */
	private String add_timeshortstr;
	private String add_timestr;
	private int category_id;
	/**
	 * The counters click, comment_count and mobliepraise are ints with no bounds checks, so a
	 * negative value is stored as given.
	 */
	private int click;
	private int comment_count;
	/**
	 * The setter stores the reference it receives and the getter hands back the same list, so the
	 * caller and this object share it.
	 */
	private List<ImageList> contentNewsPicList;
	private String img_url;
	/**
	 * isNews, openType, source and is_msg are plain ints; no constant or check here limits their
	 * values.
	 */
	private int isNews;
	private String keywords;
	private String link_url;
	private int mobliepraise;
	private String newsno;
	private int openType;
	private String publisher;
	private String shootingno;
	private int source;
	private String subtitle;
	private String title;
	private String zhaiyao;
	/**
	 * id defaults to 0 until setId runs, so an unset item cannot be told apart from one whose id
	 * really is 0.
	 */
	private int id;
    private int is_msg;

	/**
	 * The getter keeps the underscore from the field name, giving getIs_msg rather than getIsMsg.
	 */
	public int getIs_msg() {
		return is_msg;
	}

	public void setIs_msg(int is_msg) {
		this.is_msg = is_msg;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAdd_timeshortstr() {
		return add_timeshortstr;
	}
	public void setAdd_timeshortstr(String add_timeshortstr) {
		this.add_timeshortstr = add_timeshortstr;
	}
	public String getAdd_timestr() {
		return add_timestr;
	}
	public void setAdd_timestr(String add_timestr) {
		this.add_timestr = add_timestr;
	}
	public int getCategory_id() {
		return category_id;
	}
	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}
	public int getClick() {
		return click;
	}
	public void setClick(int click) {
		this.click = click;
	}
	public int getComment_count() {
		return comment_count;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public List<ImageList> getContentNewsPicList() {
		return contentNewsPicList;
	}
	public void setContentNewsPicList(List<ImageList> contentNewsPicList) {
		this.contentNewsPicList = contentNewsPicList;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public int getIsNews() {
		return isNews;
	}
	public void setIsNews(int isNews) {
		this.isNews = isNews;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getLink_url() {
		return link_url;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	public int getMobliepraise() {
		return mobliepraise;
	}
	public void setMobliepraise(int mobliepraise) {
		this.mobliepraise = mobliepraise;
	}
	public String getNewsno() {
		return newsno;
	}
	public void setNewsno(String newsno) {
		this.newsno = newsno;
	}
	public int getOpenType() {
		return openType;
	}
	public void setOpenType(int openType) {
		this.openType = openType;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getShootingno() {
		return shootingno;
	}
	public void setShootingno(String shootingno) {
		this.shootingno = shootingno;
	}
	public int getSource() {
		return source;
	}
	public void setSource(int source) {
		this.source = source;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getZhaiyao() {
		return zhaiyao;
	}
	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}

	
	
}

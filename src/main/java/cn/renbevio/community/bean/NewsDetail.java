/*
 * Holds what is shown for one news item: id, title, time string, comment count, publisher, source,
 * praise and collection state, an HTML body, a cover image, a share URL, a summary and the
 * NewsPicList images of the body. Each setter stores its value unchanged. The int fields read 0
 * until set, and the others read null.
 */
package cn.renbevio.community.bean;

import java.util.List;

/**
 * 新闻详情
 */
public class NewsDetail {
	private int id;
	private String title;
	/**
	 * Ready-made time text, not a timestamp; nothing here parses it.
	 */
	private String add_timestr;
	private int comment_count;
	private String publisher;
	private String newssource;//来源
	/**
	 * Kept apart from isPraise. Setting one never updates the other, so a like toggle has to
	 * change both.
	 */
	private int mobliepraise;//点赞数
	private int isPraise;//是否点赞 1已点赞
	private int isCollection;//是否收藏 1已收藏
	/**
	 * Stored as raw HTML text, with no escaping or parsing in this class.
	 */
	private String content;//正文html
	private String img_url;
	private String shareUrl;
	private String zhaiyao;//摘要
	/**
	 * The list reference is stored and returned directly without copying, so callers share one
	 * list. It is null until set.
	 */
	private List<NewsPicList> contentNewsPicList;//正文图片

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAdd_timestr() {
		return add_timestr;
	}
	public void setAdd_timestr(String add_timestr) {
		this.add_timestr = add_timestr;
	}
	public int getComment_count() {
		return comment_count;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getNewssource() {
		return newssource;
	}
	public void setNewssource(String newssource) {
		this.newssource = newssource;
	}
	public int getMobliepraise() {
		return mobliepraise;
	}
	public void setMobliepraise(int mobliepraise) {
		this.mobliepraise = mobliepraise;
	}
	public int getIsPraise() {
		return isPraise;
	}
	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}
	public int getIsCollection() {
		return isCollection;
	}
	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getZhaiyao() {
		return zhaiyao;
	}
	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}
	public List<NewsPicList> getContentNewsPicList() {
		return contentNewsPicList;
	}
	public void setContentNewsPicList(List<NewsPicList> contentNewsPicList) {
		this.contentNewsPicList = contentNewsPicList;
	}
}

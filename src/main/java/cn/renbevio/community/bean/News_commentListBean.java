/*
 * Holds one comment with an id, author name, avatar URL, text, a formatted time string, a praise
 * count and a praise flag. Each setter assigns its field unchanged.
 */
package cn.renbevio.community.bean;

/**
 * 新闻评论
 */
public class News_commentListBean {
	private int id;
	private String user_name;
	private String head_url;
	private String content;
	/**
	 * Kept as display text, so no date parsing happens here.
	 */
	private String publish_time_fomart;//评论时间
	private int praise;//点赞数
	/**
	 * Independent of praise; each setter changes only its own field, and an unset flag reads 0.
	 */
	private int ispraise;//是否点赞 1已点赞

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getHead_url() {
		return head_url;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPublish_time_fomart() {
		return publish_time_fomart;
	}
	public void setPublish_time_fomart(String publish_time_fomart) {
		this.publish_time_fomart = publish_time_fomart;
	}
	public int getPraise() {
		return praise;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	public int getIspraise() {
		return ispraise;
	}
	public void setIspraise(int ispraise) {
		this.ispraise = ispraise;
	}
}

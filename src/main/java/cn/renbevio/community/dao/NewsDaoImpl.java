/*
 * Builds and sends the news-side server requests: article detail and lists, slides, categories,
 * comments, favourites, error reports and air quality. Every method replaces the shared params
 * map, fills in its keys, calls HttpUtils.GetString with the constant 10000 as the last argument,
 * and parses the reply. Parsing uses JsonUtils.getResultStringBean for plain results, getResult
 * for one typed bean, or fromJsonList for a list. Town-scoped calls add the static
 * UIApplication.townId at call time.
 */
package cn.renbevio.community.dao;

import android.content.Context;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.JsonUtils;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.ErrorKindBean;
import cn.renbevio.community.bean.MenuItem;
import cn.renbevio.community.bean.NewsDetail;
import cn.renbevio.community.bean.NewsListBean;
import cn.renbevio.community.bean.NewsListPageInfo;
import cn.renbevio.community.bean.News_commentListPageInfo;
import cn.renbevio.community.bean.Weather;
import cn.renbevio.community.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class NewsDaoImpl {
	/**
	 * Built once from the Context in the constructor and used by every request.
	 */
	private HttpUtils httpUtils;
	/**
	 * Reassigned to a new HashMap at the start of each method, so each request carries only its
	 * own keys.
	 */
	private Map<String, Object> params;
	private Context context;

	public NewsDaoImpl(Context context) {
		httpUtils = new HttpUtils(context);
		this.context = context;
	}

	// 资讯详情
	public ResultBean<NewsDetail> news_detail(String newsid, int picWidth,
			String uid) {
		// Fetches one article, passing picWidth along with it, and parses the reply into a
		// NewsDetail bean.
		params = new HashMap<String, Object>();
		params.put("newsid", newsid);
		params.put("picWidth", picWidth);
		params.put("uid", uid);
		Class<NewsDetail> mclass = NewsDetail.class;
		String content = httpUtils.GetString(
				"http://api.community.example:42101/app/news_detail", params, 10000);
		return new JsonUtils(mclass,
				content).getResult();
	}

	// 收藏
	public ResultStringBean getCollectionSubmit(String userId, String no,
			String title, int type) {
		params = new HashMap<String, Object>();
		// The userId argument is sent under the key userNo, matching
		// MemberDaoImpl.collection_submit, which posts to the same endpoint.
		params.put("userNo", userId);
		params.put("no", no);
		params.put("title", title);
		params.put("type", type);// 类型字段：1 行政办事 2 生活助手3 机构查询 5 资讯
		String content = httpUtils.GetString(
				"http://api.community.example:42101/app/collection_submit", params, 10000);
		return JsonUtils
				.getResultStringBean(content);
	}

	/**
	 * 错误提交返回
	 * 
	 * @param userno
	 * @param No
	 *            活动编号
	 * @param describe
	 *            内容
	 * @param errorType
	 * @param type
	 *            0 报错信息（用户报错，系统反馈答复） 1 点赞
	 * @return
	 */
	public ResultStringBean ErrorSubmit(String userno, int No, String describe,
			String errorType, int type) {
		params = new HashMap<String, Object>();
		params.put("userno", userno);
		// Sent as an int under the capitalised key No.
		params.put("No", No);// 活动编号
		params.put("describe", describe);// 内容
		params.put("errorType", errorType);
		params.put("type", type);// 0 报错信息（用户报错，系统反馈答复） 1 点赞
		String content = httpUtils.GetString(
				"http://api.community.example:42101/store/ErrorSubmit", params, 10000);
		return JsonUtils
				.getResultStringBean(content);
	}

	/**
	 * Returns the available error kinds for the given type as a list bean.
	 */
	public ResultListBean<ErrorKindBean> ErrorKind(int type) {
		params = new HashMap<String, Object>();
		params.put("type", type);
		Class<ErrorKindBean> mclass = ErrorKindBean.class;
		String content = httpUtils.GetString(
				"http://api.community.example:42101/store/ErrorKind", params, 10000);
		return new JsonUtils(mclass,
				content).fromJsonList();
	}

	/**
	 * Takes type before no, the reverse of MemberDaoImpl.collection_delete, but sends the same
	 * keys to the same endpoint.
	 */
	public ResultStringBean getCollectionCancle(String userId, int type,
			String no) {
		params = new HashMap<String, Object>();
		params.put("userNo", userId);
		params.put("type", type);
		params.put("no", no);
		String content = httpUtils.GetString(
				"http://api.community.example:42101/app/collection_delete", params, 10000);
		return JsonUtils
				.getResultStringBean(content);
	}

	public ResultStringBean submitComment(String uid, String id,
			String contents, int type) {
		params = new HashMap<String, Object>();
		params.put("uid", uid);
		// The target id is a String here, whereas comment_good below sends an int id.
		params.put("id", id);
		params.put("contents", contents);
		params.put("type", type);// 0 回复 1回复楼主
		String rStr = httpUtils.GetString(
				"http://api.community.example:42101/app/comment_submit", params, 10000);
		return JsonUtils.getResultStringBean(rStr);
	}

	public ResultBean<News_commentListPageInfo> news_commentList(String newsid,
			int pageno, String userno) {
		// One page of comments is fetched by pageno; userno is sent along with the article ID.
		params = new HashMap<String, Object>();
		params.put("newsid", newsid);
		params.put("pageno", pageno);
		params.put("userno", userno);
		Class<News_commentListPageInfo> mclass = News_commentListPageInfo.class;
		String content = httpUtils.GetString(
				"http://api.community.example:42101/app/news_commentList", params, 10000);
		return new JsonUtils(
				mclass, content).getResult();
	}

	public ResultListBean<MenuItem> news_category(String account) {
		params = new HashMap<String, Object>();
		params.put("account", account);
		// Categories are filtered by the current town as well as the account.
		params.put("townId", UIApplication.townId);

		Class<MenuItem> mclass = MenuItem.class;
		String content = httpUtils.GetString(
				"http://api.community.example:42101/app/news_category", params, 10000);
		return new JsonUtils(mclass, content)
				.fromJsonList();
	}

	public ResultListBean<NewsListBean> news_slideNew(int cid, int picWidth) {
		params = new HashMap<String, Object>();
		params.put("cid", cid);// cid: 1 咨询 6 百科 得到顶部滚动图片
		params.put("picWidth", picWidth);
		params.put("townId", UIApplication.townId);
		Class<NewsListBean> mclass = NewsListBean.class;
		// Requests the news_slideNewTwo endpoint and parses the reply as a list of NewsListBean.
		String content = httpUtils.GetString(
				"http://api.community.example:42101/app/news_slideNewTwo", params, 10000);
		return new JsonUtils(mclass, content)
				.fromJsonList();
	}

	/**
	 * @param cid
	 *            类型字段 "1 资讯列表 6 百科列表",
	 * @param pageno
	 *            页码，分页使用
	 * @param picWidth
	 *            图片的宽，必传
	 * @return
	 */
	public ResultBean<NewsListPageInfo> news_list(int cid, int pageno,
			int picWidth, String userno) {
		params = new HashMap<String, Object>();
		params.put("cid", cid);
		params.put("pageno", pageno);
		params.put("picWidth", picWidth);
		params.put("townId", UIApplication.townId);
		params.put("userno", userno);

		Class<NewsListPageInfo> mclass = NewsListPageInfo.class;
		// Requests the news_listTwo endpoint, passing the static townId next to the caller's cid,
		// pageno, picWidth and userno.
		String content = httpUtils.GetString(
				"http://api.community.example:42101/app/news_listTwo", params, 10000);
		return new JsonUtils(
				mclass, content).getResult();
	}

	/*
	 * 获取当地空气质量
	 */
	public ResultBean<Weather> getCurrentAirQ() {
		params = new HashMap<String, Object>();
		// The only request key is id; the reply is parsed into a Weather bean.
		params.put("id", "");
		Class<Weather> mclass = Weather.class;
		String content = httpUtils.GetString(
				"http://api.community.example:42101/app/getCurrentAirQ", params, 10000);
		return new JsonUtils(mclass,
				content).getResult();
	}

	public ResultStringBean comment_good(String uid, int id, String contents,
			int type) {
		params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("id", id);
		params.put("contents", contents);
		params.put("type", type);// type：1 资讯 2 百科
		// Takes the same four keys as submitComment but posts them to the comment_good endpoint.
		String rStr = httpUtils.GetString(
				"http://api.community.example:42101/app/comment_good", params, 10000);
		return JsonUtils.getResultStringBean(rStr);
	}

}

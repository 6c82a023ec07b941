/*
 * Sends the community interaction and exposure-topic requests, one method per server action, in
 * the same way as the store DAO: build a fresh parameter map, call HttpUtils.GetString with it,
 * then decode the text through JsonUtils. Read requests return a ResultBean decoded with getResult
 * against a page or detail bean. Each submit or check request returns the ResultStringBean from
 * the static getResultStringBean. The only state is the HttpUtils made from the constructor's
 * Context and the parameter map that each call replaces, and the two list requests send
 * UIApplication.townId as read at call time.
 */
package cn.renbevio.community.dao;

import android.content.Context;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.JsonUtils;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.InteractionDetail;
import cn.renbevio.community.bean.JoinPageInfo;
import cn.renbevio.community.bean.LiveCommentPageInfo;
import cn.renbevio.community.bean.LiveShow;
import cn.renbevio.community.bean.LiveShowPageInfo;
import cn.renbevio.community.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class LiveDaoImpl {

	/**
	 * Parameter map of the latest request. It is reassigned at the start of every method, so it
	 * never carries keys from an earlier call.
	 */
	private Map<String, Object> params;
	private HttpUtils httpUtils;

	public LiveDaoImpl(Context context) {
		this.httpUtils = new HttpUtils(context);
	}

	/**
	 * Pages interactions for a village, sending villageId, width, advWidth and pageno. The town id
	 * key is filled from UIApplication.townId, and the reply is decoded as JoinPageInfo.
	 */
	public ResultBean<JoinPageInfo> CY_InteractionListShow(int townId,
			int villageId, int width, int advWidth, int pageno) {

		this.params = new HashMap<String, Object>();
		this.params.put("townId", UIApplication.townId);
		this.params.put("villageId", villageId);
		this.params.put("width", width);
		this.params.put("advWidth", advWidth);
		this.params.put("pageno", pageno);
		Class<JoinPageInfo> c = JoinPageInfo.class;
		String content = this.httpUtils
				.GetString("http://community.example:42101/app/CY_InteractionListShow", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}

	/**
	 * Loads one interaction for the given user as an InteractionDetail, identified by both shootNo
	 * and interactionId.
	 */
	public ResultBean<InteractionDetail> CY_GetByInteractionDetailById(
			String shootNo, int interactionId, int width, String userno) {

		this.params = new HashMap<String, Object>();
		this.params.put("shootNo", shootNo);
		this.params.put("interactionId", interactionId);
		this.params.put("width", width);
		this.params.put("userno", userno);
		Class<InteractionDetail> c = InteractionDetail.class;
		String content = this.httpUtils.GetString("http://community.example:42101/app/CY_GetByInteractionDetailById", params,
				10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}
	
	/**
	 * Submits a record tying the user and interaction to cadreID and returns the parsed
	 * ResultStringBean.
	 */
	public ResultStringBean CY_InvestRecord_Submit(String userno,
			int interactionId, String cadreID) {

		this.params = new HashMap<String, Object>();
		
		this.params.put("userno", userno);
		this.params.put("interactionId", interactionId);
		this.params.put("cadreID", cadreID);
		
		String rStr = this.httpUtils
				.GetString("http://community.example:42101/app/CY_InvestRecord_Submit", params, 10000);
		return JsonUtils.getResultStringBean(rStr);
	}
	

	/**
	 * Sends content together with EvalID, keyed with the same capitalisation as the parameter.
	 */
	public ResultStringBean CY_EvalRecord_Submit(String userno,
			int interactionId, String content, int EvalID) {

		this.params = new HashMap<String, Object>();
		
		this.params.put("userno", userno);
		this.params.put("interactionId", interactionId);
		this.params.put("content", content);
		this.params.put("EvalID", EvalID);
		
		String rStr = this.httpUtils
				.GetString("http://community.example:42101/app/CY_EvalRecord_Submit", params, 10000);
		return JsonUtils.getResultStringBean(rStr);
	}
	
	
	/**
	 * Sends content and questionStr exactly as given; no formatting is applied to either string
	 * here.
	 */
	public ResultStringBean CY_ChooseRecord_Submit(String userno,
			int interactionId, String content, String questionStr) {

		this.params = new HashMap<String, Object>();
		
		this.params.put("userno", userno);
		this.params.put("interactionId", interactionId);
		this.params.put("content", content);
		this.params.put("questionStr", questionStr);
		
		String rStr = this.httpUtils
				.GetString("http://community.example:42101/app/CY_ChooseRecord_Submit", params, 10000);
		return JsonUtils.getResultStringBean(rStr);
	}
	
	
	/**
	 * Submits feedback with only userno, interactionId and content.
	 */
	public ResultStringBean CY_FeedBackChoose_Submit(String userno,
			int interactionId, String content) {

		this.params = new HashMap<String, Object>();
		
		this.params.put("userno", userno);
		this.params.put("interactionId", interactionId);
		this.params.put("content", content);
		
		String rStr = this.httpUtils
				.GetString("http://community.example:42101/app/CY_FeedBackChoose_Submit", params, 10000);
		return JsonUtils.getResultStringBean(rStr);
	}
	
	
	/**
	 * Pages exposure topics filtered by status and type for the user. The town id comes from
	 * UIApplication.townId, and the reply is a LiveShowPageInfo.
	 */
	public ResultBean<LiveShowPageInfo> CY_ExposureTopicList(int status,
			int townId, int type, String userno, int width, int pageno) {

		this.params = new HashMap<String, Object>();
		this.params.put("status", status);
		this.params.put("townId", UIApplication.townId);
		this.params.put("type", type);
		this.params.put("userno", userno);
		this.params.put("width", width);
		this.params.put("pageno", pageno);
		Class<LiveShowPageInfo> c = LiveShowPageInfo.class;
		String content = this.httpUtils.GetString("http://community.example:42101/app/CY_ExposureTopicList", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}
	
	
	/**
	 * Loads one topic as a LiveShow, using the capitalised key Id. userno is put before width
	 * here, which has no effect because the map is unordered.
	 */
	public ResultBean<LiveShow> CY_ExposureTopicById(int Id, int width, String userno){
		
		this.params = new HashMap<String, Object>();
		
		this.params.put("Id", Id);
		this.params.put("userno", userno);
		this.params.put("width", width);
		
		Class<LiveShow> c = LiveShow.class;
		String content = this.httpUtils.GetString("http://community.example:42101/app/CY_ExposureTopicById", params, 10000);
		JsonUtils  jsonUtils =new JsonUtils(c, content);
		ResultBean<LiveShow> resultBean  =jsonUtils.getResult();
		return resultBean;
	}
	
	/**
	 * Sends the user under the key uid, unlike the userno key used by every other request in this
	 * class, along with id, content and type.
	 */
	public ResultStringBean comment_good(String uid, int id, String content, int type){
		
		this.params = new HashMap<String, Object>();
		
		this.params.put("uid", uid);
		this.params.put("id", id);
		this.params.put("content", content);
		this.params.put("type", type);
		
		String rStr = this.httpUtils
				.GetString("http://community.example:42101/app/comment_good", params, 10000);
		return JsonUtils.getResultStringBean(rStr);
	}
	
	/**
	 * Creates an exposure topic from type, title and content for the user.
	 */
	public ResultStringBean CY_ExposureTopicSubmit(String userno, int type,
			String title, String content) {

		this.params = new HashMap<String, Object>();
		this.params.put("userno", userno);
		this.params.put("type", type);
		this.params.put("title", title);
		this.params.put("content", content);
		String rStr = this.httpUtils
				.GetString("http://community.example:42101/app/CY_ExposureTopicSubmit", params, 10000);
		return JsonUtils.getResultStringBean(rStr);
	}
	
	
	/**
	 * Pages the comments of the topic named by topicId, decoded as LiveCommentPageInfo.
	 */
	public ResultBean<LiveCommentPageInfo> CY_ExposureTopicCommentList(int topicId,
			int type, String userno, int width, int pageno) {

		this.params = new HashMap<String, Object>();
		this.params.put("topicId", topicId);
		this.params.put("type", type);
		this.params.put("userno", userno);
		this.params.put("width", width);
		this.params.put("pageno", pageno);
		Class<LiveCommentPageInfo> c = LiveCommentPageInfo.class;
		String content = this.httpUtils.GetString("http://community.example:42101/app/CY_ExposureTopicCommentList",
				params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}
	
	/**
	 * Adds a comment to a topic. The topic is keyed etId here, while the comment list request keys
	 * it topicId.
	 */
	public ResultStringBean CY_ExposureTopicCommentSubmit(String userno, int etId,
			String content, int type) {

		this.params = new HashMap<String, Object>();
		this.params.put("userno", userno);
		this.params.put("etId", etId);
		this.params.put("content", content);
		this.params.put("type", type);

		String rStr = this.httpUtils.GetString("http://community.example:42101/app/CY_ExposureTopicCommentSubmit",
				params, 10000);
		return JsonUtils.getResultStringBean(rStr);
	}	
	
	/**
	 * Sends only userno. The answer is whatever the returned ResultStringBean carries; this method
	 * does not interpret it.
	 */
	public ResultStringBean CheckExposureAuthority(String userno) {

		this.params = new HashMap<String, Object>();
		this.params.put("userno", userno);

		String rStr = this.httpUtils.GetString("http://community.example:42101/app/CheckExposureAuthority",
				params, 10000);
		return JsonUtils.getResultStringBean(rStr);
	}

}

/*
 * Wraps the store, advertisement, keyword, bus line, tour spot, store activity, collection and
 * shop recommendation requests behind one method per server action. Each method builds a fresh
 * parameter map and passes it to HttpUtils.GetString along with a fixed endpoint address. It then
 * hands the returned text to JsonUtils: getResult decodes single-object replies against a bean
 * class, fromJsonList decodes list replies, and the static getResultStringBean decodes submit and
 * cancel replies. The only state is the HttpUtils built from the constructor's Context and the
 * latest parameter map. Several requests read UIApplication.townId at the moment of the call, so
 * they send whatever value that static holds then.
 */
package cn.renbevio.community.dao;

import android.content.Context;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.JsonUtils;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.Adv;
import cn.renbevio.community.bean.Bus;
import cn.renbevio.community.bean.BusPageInfo;
import cn.renbevio.community.bean.BusTimeInfo;
import cn.renbevio.community.bean.GetGKeyWord;
import cn.renbevio.community.bean.ShopActiveList;
import cn.renbevio.community.bean.ShopActivePageInfo;
import cn.renbevio.community.bean.SpotList;
import cn.renbevio.community.bean.SpotPageInfo;
import cn.renbevio.community.bean.StoreCategoryList;
import cn.renbevio.community.bean.StoreCommentPageInfo;
import cn.renbevio.community.bean.StoreDetail;
import cn.renbevio.community.bean.StoreListPageInfo;
import cn.renbevio.community.bean.StorePhotoPageInfo;
import cn.renbevio.community.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class LifeDaoImpl {
	/**
	 * Parameters of the request in progress. Every request method assigns a new HashMap here
	 * before filling it, so keys from an earlier call never leak into the next, but the field
	 * itself is overwritten on each call.
	 */
	private Map<String, Object> params;
	/**
	 * Created once from the constructor's Context and reused for every request this object sends.
	 */
	private HttpUtils httpUtils;
	
	public LifeDaoImpl(Context context){
		this.httpUtils = new HttpUtils(context);
	}
	
	
	/**
	 * Sends the search filters, page number and width together with the current town id, and
	 * decodes the reply as one StoreListPageInfo. The int arguments are boxed into the Object map
	 * as Integer values. A null string filter is stored as a null map value, and how it is sent is
	 * left to HttpUtils.
	 */
	public ResultBean<StoreListPageInfo> StoreList(int keyWordsType,String keywords, String distance, 
			String storeParentType, String storeType, int pageno, int width) {
		this.params = new HashMap<String, Object>();
		this.params.put("keyWordsType", keyWordsType);
		this.params.put("keywords", keywords);
		this.params.put("distance", distance);
		this.params.put("storeParentType", storeParentType);
		this.params.put("storeType", storeType);
		this.params.put("pageno", pageno);
		this.params.put("width", width);
		// The town id is not a parameter of this method; it is read from the static on each call,
		// so changing UIApplication.townId changes the next request.
		this.params.put("townId", UIApplication.townId);
		
		// The class literal tells JsonUtils which bean type to build from the reply text.
		Class<StoreListPageInfo> c=StoreListPageInfo.class;
		String content = this.httpUtils.GetString("http://community.example:42101/store/StoreListTwo", params, 10000);
		
		JsonUtils    jsonUtils =new JsonUtils(c, content);
		ResultBean<StoreListPageInfo> resultsBean =jsonUtils.getResult();
		return resultsBean;

	}
	
	
	
	/**
	 * Requests one page of comments for the store named by storeno, sending width and detailWidth
	 * as separate keys. No town id is added here, unlike the store list.
	 */
	public ResultBean<StoreCommentPageInfo> StoreComment(String storeno,
			int pageno,int width, int detailWidth) {

		this.params = new HashMap<String, Object>();

		this.params.put("storeno", storeno);
		this.params.put("width", width);
		this.params.put("detailWidth", detailWidth);
		this.params.put("pageno", pageno);

		Class<StoreCommentPageInfo> c = StoreCommentPageInfo.class;
		String content = this.httpUtils.GetString("http://community.example:42101/store/StoreComment", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}	
	
	/**
	 * Fetches one store as a StoreDetail, sending the store number, the user number and a width,
	 * with no town id.
	 */
	public ResultBean<StoreDetail> StoreDetail(String storeno, String userno,
			int width) {

		this.params = new HashMap<String, Object>();

		this.params.put("storeno", storeno);
		this.params.put("userno", userno);
		this.params.put("width", width);

		Class<StoreDetail> c = StoreDetail.class;
		String content = this.httpUtils
				.GetString("http://community.example:42101/store/StoreDetail", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}
	
	/**
	 * Photo request whose type is an int. The String overload further down sends the same five
	 * keys to the same endpoint, and Java picks between them by the static type of the second
	 * argument: StorePhoto(no, 1, 1, w, dw) binds here, while StorePhoto(no, "1", 1, w, dw) binds
	 * to the String version.
	 */
	public ResultBean<StorePhotoPageInfo> StorePhoto(String storeno,
			int type,int pageno,int width, int detailWidth) {

		this.params = new HashMap<String, Object>();

		this.params.put("storeno", storeno);
		this.params.put("type", type);
		this.params.put("pageno", pageno);
		this.params.put("width", width);
		this.params.put("detailWidth", detailWidth);

		Class<StorePhotoPageInfo> c = StorePhotoPageInfo.class;
		String content = this.httpUtils
				.GetString("http://community.example:42101/store/StorePhoto", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}
	
	/**
	 * Returns a list rather than a page object: the reply is decoded with fromJsonList into a
	 * ResultListBean of Adv. The request sends type, advWidth and the current town id.
	 */
	public ResultListBean<Adv> AdvListByType(int type, int advWidth) {

		this.params = new HashMap<String, Object>();
		this.params.put("type", type);
		this.params.put("advWidth", advWidth);
		this.params.put("townId", UIApplication.townId);
		Class<Adv> c = Adv.class;
		String content = this.httpUtils.GetString("http://community.example:42101/store/AdvListByType", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.fromJsonList();
	}
	
	/**
	 * Keyword lookup by type for the current town, decoded as a list. The method shares its name
	 * with the bean it returns, but GetGKeyWord.class below always names the type, never this
	 * method.
	 */
	public ResultListBean<GetGKeyWord> GetGKeyWord(int type) {

		this.params = new HashMap<String, Object>();
		this.params.put("type", type);
		this.params.put("townId", UIApplication.townId);
		Class<GetGKeyWord> c = GetGKeyWord.class;
		String content = this.httpUtils.GetString("http://community.example:42101/store/GetGKeyWordTwo", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.fromJsonList();
	}
	
	
	/**
	 * Takes no arguments. It sends a fixed empty id with the current town id and decodes a list of
	 * StoreCategoryList.
	 */
	public ResultListBean<StoreCategoryList> GoodStoreCategoryList() {

		this.params = new HashMap<String, Object>();
		this.params.put("id", "");
		this.params.put("townId", UIApplication.townId);
		Class<StoreCategoryList> c = StoreCategoryList.class;
		String content = this.httpUtils.GetString("http://community.example:42101/store/GoodStoreCategoryListTwo", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.fromJsonList();
	}
	
	
	
	/**
	 * Pages through bus lines matching the keyword filter and traffics value, and returns a single
	 * BusPageInfo. The town id key is filled from UIApplication.townId at call time.
	 */
	public ResultBean<BusPageInfo> BusLineList(int townId,int keyWordsType,
			String keywords, int pageno,String traffics) {

		this.params = new HashMap<String, Object>();
		
		this.params.put("townId", UIApplication.townId);
		this.params.put("keyWordsType", keyWordsType);
		this.params.put("keywords", keywords);
		this.params.put("pageno", pageno);
		this.params.put("traffics", traffics);

		Class<BusPageInfo> c = BusPageInfo.class;
		String content = this.httpUtils.GetString("http://community.example:42101/store/BusLineList", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}
	
	
	/**
	 * Loads one bus line into a Bus; lineId is the only key sent.
	 */
	public ResultBean<Bus> BusLineById(int lineId) {

		this.params = new HashMap<String, Object>();
		
		this.params.put("lineId", lineId);
		Class<Bus> c = Bus.class;
		String content = this.httpUtils.GetString("http://community.example:42101/store/BusLineById", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}
	
	
	/**
	 * Sends the same single lineId key as BusLineById, but to the timetable endpoint, and decodes
	 * the reply as BusTimeInfo.
	 */
	public ResultBean<BusTimeInfo> GetBusTimeTable(int lineId) {

		this.params = new HashMap<String, Object>();
		
		this.params.put("lineId", lineId);
		Class<BusTimeInfo> c = BusTimeInfo.class;
		String content = this.httpUtils.GetString("http://community.example:42101/store/GetBusTimeTable", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}	
	
	/**
	 * Width comes before pageno in this signature, the reverse of StoreList's order. The map keys
	 * make the order irrelevant in the request, but callers must pass the arguments in this order.
	 * The town id again comes from UIApplication.townId.
	 */
	public ResultBean<SpotPageInfo> TourList(int townId,int keyWordsType,
			String keywords, int width,int pageno) {

		this.params = new HashMap<String, Object>();
		
		this.params.put("townId", UIApplication.townId);
		this.params.put("keyWordsType", keyWordsType);
		this.params.put("keywords", keywords);
		this.params.put("width", width);
		this.params.put("pageno", pageno);

		Class<SpotPageInfo> c = SpotPageInfo.class;
		String content = this.httpUtils.GetString("http://community.example:42101/store/TourList", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}
	
	
	/**
	 * The spot is sent under the key Id with a capital I, unlike the lowercase id key in
	 * GoodStoreCategoryList. The reply is a single SpotList.
	 */
	public ResultBean<SpotList> TourById(int Id, int width) {

		this.params = new HashMap<String, Object>();
		
		this.params.put("Id", Id);
		this.params.put("width", width);
		Class<SpotList> c = SpotList.class;
		String content = this.httpUtils.GetString("http://community.example:42101/store/TourById", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}	
	
	
	/**
	 * Records a collection for the user, sending the userId argument under the key userNo. The
	 * reply is decoded with no bean class, only into a ResultStringBean through the static
	 * JsonUtils method.
	 */
	public ResultStringBean getCollectionSubmit(String userId, 
			String no,String title, int type) {
		this.params = new HashMap<String, Object>();
		this.params.put("userNo", userId);
		this.params.put("no", no);
		this.params.put("title", title);
		this.params.put("type", type);

		String content = this.httpUtils.GetString("http://community.example:42101/app/collection_submit", params,
				10000);
		return JsonUtils
				.getResultStringBean(content);
	}
	
	//取消收藏
	public ResultStringBean getCollectionCancle(String userId, int type, int bussinessId){
		
		// The cancel request keys the user as userId, while getCollectionSubmit sends the same
		// argument under userNo. It also identifies the item by type plus the integer bussinessId,
		// not by a no string.
		this.params = new HashMap<String, Object>();
		this.params.put("userId", userId);//用户id
		this.params.put("type", type);//收藏类型
		this.params.put("bussinessId", bussinessId);//业务id

		String content = this.httpUtils.GetString("http://community.example:42101/app/Collection_Cancle", params,
				10000);
		return JsonUtils.getResultStringBean(content);
	}
	
	
	
	/**
	 * Pages through one store's activities by storeno, pageno and width, decoded as a single
	 * ShopActivePageInfo.
	 */
	public ResultBean<ShopActivePageInfo> GetStoreActivityList(String storeno, int pageno, int width) {

		this.params = new HashMap<String, Object>();
		
		this.params.put("storeno", storeno);
		this.params.put("pageno", pageno);
		this.params.put("width", width);
		Class<ShopActivePageInfo> c = ShopActivePageInfo.class;
		String content = this.httpUtils.GetString("http://community.example:42101/store/GetStoreActivityList", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}	
	
	
	/**
	 * Fetches one activity by its number, sending two widths, width and storeWidth, and decodes a
	 * ShopActiveList.
	 */
	public ResultBean<ShopActiveList> GetStoreActivityByNo(String activityNo, int width, int storeWidth) {

		this.params = new HashMap<String, Object>();
		
		this.params.put("activityNo", activityNo);
		this.params.put("width", width);
		this.params.put("storeWidth", storeWidth);
		
		Class<ShopActiveList> c = ShopActiveList.class;
		String content = this.httpUtils.GetString("http://community.example:42101/store/GetStoreActivityByNo", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}
	
	/**
	 * Same endpoint and keys as the int overload above, but type goes into the map as a String.
	 * The keys are put in a different order, which has no effect on a HashMap.
	 */
	public ResultBean<StorePhotoPageInfo> StorePhoto(String storeno,
			String type,int pageno,int width, int detailWidth) {

		this.params = new HashMap<String, Object>();

		this.params.put("storeno", storeno);
		this.params.put("type", type);
		this.params.put("width", width);
		this.params.put("pageno", pageno);
		this.params.put("detailWidth", detailWidth);

		Class<StorePhotoPageInfo> c = StorePhotoPageInfo.class;
		String content = this.httpUtils
				.GetString("http://community.example:42101/store/StorePhoto", params, 10000);
		JsonUtils jsonUtils = new JsonUtils(c, content);
		return jsonUtils.getResult();
	}
	
	
	/**
	 * Submits a store comment with its evaluateType. The parameter content already holds the
	 * comment text, so the reply is kept in rStr to avoid clashing with that name.
	 */
	public ResultStringBean StoreCommentSubmit(String userno, String storeno,
			String content, int evaluateType) {

		this.params = new HashMap<String, Object>();
		
		this.params.put("userno", userno);
		this.params.put("storeno", storeno);
		this.params.put("content", content);
		this.params.put("evaluateType", evaluateType);

		String rStr = this.httpUtils
				.GetString("http://community.example:42101/store/StoreCommentSubmit", params, 10000);
		return JsonUtils
				.getResultStringBean(rStr);
	}
	
	
	/**
	 * Recommends a shop by name, address and reason for the current town, returning the
	 * ResultStringBean parsed from the reply.
	 */
	public ResultStringBean SubmitGoodShop(String name,String address ,String recreason, String userno) {

		this.params = new HashMap<String, Object>();
		this.params.put("name", name);
		this.params.put("address", address);
		this.params.put("recreason", recreason);
		this.params.put("userno",userno);
		this.params.put("townId", UIApplication.townId);

		String rStr = this.httpUtils.GetString("http://community.example:42101/app/SubmitGoodShop", params,
				10000);
		return JsonUtils.getResultStringBean(rStr);
	}
	
}

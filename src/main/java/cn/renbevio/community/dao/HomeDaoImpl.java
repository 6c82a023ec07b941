/*
 * Serves the home (首页) screens: division index pages, village, committee and building details,
 * notices, duty staff lists, party activities and registration, and the residents' convention.
 * Every method follows one pattern. It replaces the shared params map, fills in the keys for that
 * endpoint, calls HttpUtils.GetString with an endpoint and 10000, and hands the text to JsonUtils.
 * getResult gives a ResultBean of one object, fromJsonList gives a ResultListBean of an array, and
 * getResultStringBean gives a plain status result for the submit calls. Several pairs come in a
 * base form and a "Two" form that sends extra keys or returns a list instead of one object.
 */
package cn.renbevio.community.dao;

import android.content.Context;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.JsonUtils;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.ActiveJoin;
import cn.renbevio.community.bean.CommitteeCUNJU;
import cn.renbevio.community.bean.HomeIndex;
import cn.renbevio.community.bean.HomeInfo;
import cn.renbevio.community.bean.HomePerson;
import cn.renbevio.community.bean.HomePublic;
import cn.renbevio.community.bean.MyActivePageInfo;
import cn.renbevio.community.bean.Notice;
import cn.renbevio.community.bean.PartyActiveList;
import cn.renbevio.community.bean.PartyActivePageInfo;
import cn.renbevio.community.bean.PartyKindList;
import cn.renbevio.community.bean.PartyStar;
import cn.renbevio.community.bean.PublicBean;
import cn.renbevio.community.bean.ResidentsConventionBean;
import cn.renbevio.community.bean.TeamList;
import cn.renbevio.community.bean.Waiter;
import cn.renbevio.community.bean.WuYeInfo;
import cn.renbevio.community.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 首页
 */
public class HomeDaoImpl {

    private HttpUtils httpUtils;
    /**
     * Rebuilt on each call, so only the current request's keys are ever sent.
     */
    private Map<String, Object> params;

    public HomeDaoImpl(Context context) {
        httpUtils = new HttpUtils(context);
    }

    /**
     * Loads the division home page for a user at the given image width as one HomeIndex.
     */
    public ResultBean<HomeIndex> SQ_GetDivisionIndex(String userno, int width) {
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("width", width);
        Class<HomeIndex> c = HomeIndex.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_GetDivisionIndex", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

    /**
     * Same HomeIndex result as SQ_GetDivisionIndex, but it also sends selectVillageId, versionNo
     * and phoneType.
     */
    public ResultBean<HomeIndex> SQ_GetDivisionIndexTwo(String userno, int width, int selectVillageId, int versionNo, String phoneType) {
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("width", width);
        params.put("selectVillageId", selectVillageId);
        params.put("versionNo", versionNo);
        params.put("phoneType", phoneType);
        Class<HomeIndex> c = HomeIndex.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_GetDivisionIndexTwo", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

    /**
     * Fetches one village's details by villageId as a HomeInfo.
     */
    public ResultBean<HomeInfo> SQ_DivisionById(int villageId) {
        params = new HashMap<>();
        params.put("villageId", villageId);
        Class<HomeInfo> c = HomeInfo.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_DivisionById", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

    /**
     * Fetches one committee entry as a WuYeInfo object; SQ_CommitteeListByIdTwo below is the list
     * form.
     */
    public ResultBean<WuYeInfo> SQ_CommitteeById(int quarterID, int type, String userno) {
        params = new HashMap<>();
        params.put("quarterID", quarterID);
        params.put("type", type);
        params.put("userno", userno);
        Class<WuYeInfo> c = WuYeInfo.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_CommitteeById", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

    /**
     * The town sent is UIApplication.townId, and the reply is one HomePublic.
     */
    public ResultBean<HomePublic> SQ_VillagePublicIndex(int villageId, int townId) {
        params = new HashMap<>();
        params.put("villageId", villageId);
        params.put("townId", UIApplication.townId);
        Class<HomePublic> c = HomePublic.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_VillagePublicIndex", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

    /**
     * Returns a single HomePerson, while SQ_BuildingByIdTwo returns a list of them for the same
     * keys plus selectVillageId.
     */
    public ResultBean<HomePerson> SQ_BuildingById(int quarterId, String groupName, int villageId, String userno) {
        params = new HashMap<>();
        params.put("quarterId", quarterId);
        params.put("groupName", groupName);
        params.put("villageId", villageId);
        params.put("userno", userno);
        Class<HomePerson> c = HomePerson.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_BuildingById", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

    /**
     * Fetches one notice by noticeId, sending width along with it.
     */
    public ResultBean<Notice> SQ_NoticeById(int noticeId, int width) {
        params = new HashMap<>();
        params.put("noticeId", noticeId);
        params.put("width", width);
        Class<Notice> c = Notice.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_NoticeById", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

    /**
     * Fetches the duty staff for a village as a Waiter list parsed from a JSON array.
     */
    public ResultListBean<Waiter> SQ_DutyDetailListByVilliageId(int villageId) {
        params = new HashMap<>();
        params.put("villageId", villageId);
        Class<Waiter> c = Waiter.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_DutyDetailListByVilliageId", params, 10000);
        return new JsonUtils(c, content).fromJsonList();
    }


    /**
     * Sends the same villageId key as the method above but calls the "Two" endpoint; the reply is
     * also a Waiter list.
     */
    public ResultListBean<Waiter> SQ_DutyDetailListByVilliageIdTwo(int villageId) {
        params = new HashMap<>();
        params.put("villageId", villageId);
        Class<Waiter> c = Waiter.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_DutyDetailListByVilliageIdTwo", params, 10000);
        return new JsonUtils(c, content).fromJsonList();
    }

    /**
     * Requests one page of notices. It sends two widths, width and advWidth, and takes the town
     * from UIApplication.townId. The whole page comes back as one TeamList object, not a list.
     */
    public ResultBean<TeamList> SQ_NoticeList(int type, int pageno, int townId, int villageId, int width, int advWidth) {
        params = new HashMap<>();
        params.put("type", type);
        params.put("pageno", pageno);
        params.put("townId", UIApplication.townId);
        params.put("villageId", villageId);
        params.put("width", width);
        params.put("advWidth", advWidth);
        Class<TeamList> c = TeamList.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_NoticeList", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

    /**
     * Requests one page of party activities. It sends both villageId and selectVillageId, takes
     * the town from UIApplication.townId, and returns a single PartyActivePageInfo page.
     */
    public ResultBean<PartyActivePageInfo> DY_VActivityList(int type, int pageno, int townId, int villageId, int width, String userno,int selectVillageId) {
        params = new HashMap<>();
        params.put("type", type);
        params.put("pageno", pageno);
        params.put("townId", UIApplication.townId);
        params.put("villageId", villageId);
        params.put("width", width);
        params.put("userno", userno);
        params.put("selectVillageId", selectVillageId);
        Class<PartyActivePageInfo> c = PartyActivePageInfo.class;
        String content = httpUtils.GetString("http://api.example:42101/app/DY_VActivityList", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

    /**
     * Pages through the given user's own activities as one MyActivePageInfo per page.
     */
    public ResultBean<MyActivePageInfo> DY_MyVActivityList(int pageno, int width, String userno) {
        params = new HashMap<>();
        params.put("pageno", pageno);
        params.put("width", width);
        params.put("userno", userno);
        Class<MyActivePageInfo> c = MyActivePageInfo.class;
        String content = httpUtils.GetString("http://api.example:42101/app/DY_MyVActivityList", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

    /**
     * Fetches one activity by activityNo. The user key here is userNo, with a capital N, unlike
     * the userno key used elsewhere; server keys must match exactly.
     */
    public ResultBean<PartyActiveList> DY_VActivityByNo(String activityNo, int width, String userNo,int selectVillageId) {
        params = new HashMap<>();
        params.put("activityNo", activityNo);
        params.put("width", width);
        params.put("userNo", userNo);
        params.put("selectVillageId", selectVillageId);
        Class<PartyActiveList> c = PartyActiveList.class;
        String content = httpUtils.GetString("http://api.example:42101/app/DY_VActivityByNo", params, 10000);
        return new JsonUtils(c, content).getResult();
    }


    /**
     * Lists the party stars for the current town and the given village.
     */
    public ResultListBean<PartyStar> DY_PartyStarList(int townId, int villageId) {
        params = new HashMap<>();
        params.put("townId", UIApplication.townId);
        params.put("villageId", villageId);
        Class<PartyStar> c = PartyStar.class;
        String content = httpUtils.GetString("http://api.example:42101/app/DY_PartyStarList", params, 10000);
        return new JsonUtils(c, content).fromJsonList();
    }

    /**
     * Submits a party registration form. All seven values go as separate keys, and the reply is
     * only a status string.
     */
    public ResultStringBean DY_PartyRegistAdd(String userno, String name, int sex, String birthday, String intentionstr, String serverTime, String hobby) {
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("name", name);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("intentionstr", intentionstr);
        params.put("serverTime", serverTime);
        params.put("hobby", hobby);
        String rStr = httpUtils.GetString("http://api.example:42101/app/DY_PartyRegistAdd", params, 10000);
        return JsonUtils.getResultStringBean(rStr);
    }


    /**
     * Submits an activity registration, with the answers carried in the single registerStr value.
     */
    public ResultStringBean DY_ActivityRegisterSubmit(String userno, String activityNo, String registerStr) {
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("activityNo", activityNo);
        params.put("registerStr", registerStr);
        String rStr = httpUtils.GetString("http://api.example:42101/app/DY_ActivityRegisterSubmit", params, 10000);
        return JsonUtils.getResultStringBean(rStr);
    }


    /**
     * The only key sent is id with empty content; the reply is a PartyKindList array.
     */
    public ResultListBean<PartyKindList> DY_ServerIntentionAndTime() {
        params = new HashMap<>();
        params.put("id", "");
        Class<PartyKindList> c = PartyKindList.class;
        String content = httpUtils.GetString("http://api.example:42101/app/DY_ServerIntentionAndTime", params, 10000);
        return new JsonUtils(c, content).fromJsonList();
    }


    /**
     * Loads the registration entries for an activity as an ActiveJoin list.
     */
    public ResultListBean<ActiveJoin> DY_ActivityRegisterPage(String activityNo) {
        params = new HashMap<>();
        params.put("activityNo", activityNo);
        Class<ActiveJoin> c = ActiveJoin.class;
        String content = httpUtils.GetString("http://api.example:42101/app/DY_ActivityRegisterPage", params, 10000);
        return new JsonUtils(c, content).fromJsonList();
    }

    /**
     * Same ActiveJoin list as DY_ActivityRegisterPage, but it also sends userno.
     */
    public ResultListBean<ActiveJoin> DY_ActivityRegisterPageTwo(String activityNo, String userno) {
        params = new HashMap<>();
        params.put("activityNo", activityNo);
        params.put("userno", userno);
        Class<ActiveJoin> c = ActiveJoin.class;
        String content = httpUtils.GetString("http://api.example:42101/app/DY_ActivityRegisterPageTwo", params, 10000);
        return new JsonUtils(c, content).fromJsonList();
    }

    /**
     * Lists CommitteeCUNJU entries for a user and village from a JSON array.
     */
    public ResultListBean<CommitteeCUNJU> SQ_CommitteeCunJianHuiListById(String userno, int villageId) {
        params = new HashMap<>();
        params.put("userno", userno);
        params.put("villageId", villageId);
        Class<CommitteeCUNJU> c = CommitteeCUNJU.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_CommitteeCunJianHuiListById", params, 10000);
        return new JsonUtils(c, content).fromJsonList();
    }

    /**
     * List form of SQ_BuildingById; it adds selectVillageId and parses an array of HomePerson.
     */
    public ResultListBean<HomePerson> SQ_BuildingByIdTwo(int quarterId, String groupName, int villageId, String userno, int selectVillageId) {
        params = new HashMap<>();
        params.put("quarterId", quarterId);
        params.put("groupName", groupName);
        params.put("villageId", villageId);
        params.put("userno", userno);
        params.put("selectVillageId", selectVillageId);
        Class<HomePerson> c = HomePerson.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_BuildingByIdTwo", params, 10000);
        return new JsonUtils(c, content).fromJsonList();
    }

    /**
     * Unlike most methods here, townId is sent from the argument rather than from
     * UIApplication.townId.
     */
    public ResultListBean<PublicBean> SQ_DutyWeiYuanDetailListByVilliageIdTwo(int townId, int villageId, int type, int width) {
        params = new HashMap<>();
        params.put("townId", townId);
        params.put("villageId", villageId);
        params.put("type", type);
        params.put("width", width);
        Class<PublicBean> c = PublicBean.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_DutyWeiYuanDetailListByVilliageIdTwo", params, 10000);
        return new JsonUtils(c, content).fromJsonList();
    }

    /**
     * List form of SQ_CommitteeById; it adds selectVillageId and returns WuYeInfo entries.
     */
    public ResultListBean<WuYeInfo> SQ_CommitteeListByIdTwo(int quarterID, int type, String userno, int selectVillageId) {
        params = new HashMap<>();
        params.put("quarterID", quarterID);
        params.put("type", type);
        params.put("userno", userno);
        params.put("selectVillageId", selectVillageId);
        Class<WuYeInfo> c = WuYeInfo.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_CommitteeListByIdTwo", params, 10000);
        return new JsonUtils(c, content).fromJsonList();
    }
    /**
     * Sends the caller's townId with two widths, width and detailwidth, and returns one
     * ResidentsConventionBean.
     */
    public ResultBean<ResidentsConventionBean> SQ_Convention(int townId, int villageId, int width, int detailwidth) {
        params = new HashMap<>();
        params.put("townId", townId);
        params.put("villageId", villageId);
        params.put("width", width);
        params.put("detailwidth", detailwidth);
        Class<ResidentsConventionBean> c = ResidentsConventionBean.class;
        String content = httpUtils.GetString("http://api.example:42101/app/SQ_Convention", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

}

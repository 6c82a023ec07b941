/*
 * Fetches the data behind the service-affairs (办事) screens: a paged, keyword-filtered list of
 * items, one item's detail, the subject list under an item and one subject's flow page. Each
 * method fills a fresh parameter map, calls HttpUtils.GetString with an endpoint and 10000, and
 * parses the reply with JsonUtils into a ResultBean or ResultListBean of the bean class named in
 * the method.
 */
package cn.renbevio.community.dao;

import android.content.Context;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultListBean;
import cn.ixronix.library.util.JsonUtils;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.DoRule;
import cn.renbevio.community.bean.DoRulePageInfo;
import cn.renbevio.community.bean.DoSubject;
import cn.renbevio.community.bean.DoSubjectList;
import cn.renbevio.community.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 办事
 */
public class DoDaoImpl {

    private HttpUtils httpUtils;
    /**
     * Replaced by a new map on every call, so parameters never carry over between requests.
     */
    private Map<String, Object> params;

    public DoDaoImpl(Context context) {
        httpUtils = new HttpUtils(context);
    }

    /**
     * Requests one page of items filtered by type and keywords. The town sent is
     * UIApplication.townId, and the reply is a single DoRulePageInfo page object.
     */
    public ResultBean<DoRulePageInfo> BS_WorkDetailList(int type,int pageno, int townId, String keywords) {
        params = new HashMap<>();
        params.put("type", type);
        params.put("pageno", pageno);
        params.put("townId", UIApplication.townId);
        params.put("keywords", keywords);
        Class<DoRulePageInfo> c = DoRulePageInfo.class;
        String content = httpUtils.GetString("http://api.example:42101/app/BS_WorkDetailList", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

    /**
     * Fetches one item's detail by workId as a single DoRule.
     */
    public  ResultBean<DoRule>  BS_WorkDetailById(int workId) {
        params = new HashMap<>();
        params.put("workId", workId);
        Class<DoRule> c = DoRule.class;
        String content = httpUtils.GetString("http://api.example:42101/app/BS_WorkDetailById", params, 10000);
        return new JsonUtils(c, content).getResult();
    }

    public  ResultListBean<DoSubjectList>  BS_BTypeList(int workId) {
        params = new HashMap<>();
        params.put("workId", workId);
        Class<DoSubjectList> c = DoSubjectList.class;
        String content = httpUtils.GetString("http://api.example:42101/app/BS_BTypeList", params, 10000);
        // The reply is a JSON array, so fromJsonList builds one DoSubjectList per element.
        ResultListBean<DoSubjectList> resultListBean = new JsonUtils(c, content).fromJsonList();//字符串转json数组
        return resultListBean;
    }

    /**
     * Sends notingId and the caller's width unchanged, and parses one DoSubject.
     */
    public  ResultBean<DoSubject>  BS_BTypeFlowIndex(int notingId,int width) {
        params = new HashMap<>();
        params.put("notingId", notingId);
        params.put("width", width);
        Class<DoSubject> c = DoSubject.class;
        String content = httpUtils.GetString("http://api.example:42101/app/BS_BTypeFlowIndex", params, 10000);
        return new JsonUtils(c, content).getResult();
    }


}

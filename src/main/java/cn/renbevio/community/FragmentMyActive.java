/*
 * Lists the user's activities in a ZListView, filling it from two sample entries built in code
 * when type is 1. initView binds the list and its nodata empty view, then initValue builds the
 * rows, both straight from onCreateView; any other type sets no adapter.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.renbevio.community.adapter.ListMyActiveAdapter;
import cn.renbevio.community.bean.MyActiveList;
import cn.renbevio.community.view.ZListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMyActive extends BaseFragment implements
        ZListView.ZListViewListener {
    /**
     * Chooses the content: only 1 produces rows, and it is read once in onCreateView, so setType
     * has to be called before the view is created.
     */
    private int type;
    private boolean isPrepared;
    private List<MyActiveList> list;
    private ZListView lv;
    private LinearLayout nodata;

    private boolean mHasLoadedOnce;

    private ListMyActiveAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);

        initView();
        initValue();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
    }

    @Override
    protected void initView() {
        lv = (ZListView) view.findViewById(R.id.lv);
        nodata = (LinearLayout) view.findViewById(R.id.nodata);
        lv.setEmptyView(nodata);
        lv.setZListViewListener(this);
    }

    @Override
    protected void initValue() {
    	list = new ArrayList<MyActiveList>();
        MyActiveList bean;
        if (type == 1) {
        	// Each loop runs once and adds one sample entry, the first with id 0 and state 0, the
        	// second with id 2 and state 1.
        	for (int i = 0; i < 1; i++) {
        		bean = new MyActiveList();
        		bean.setState(0);
        		bean.setID(i);
        		bean.setImagePath("http://www.zj.xinhuanet.com/special/2011-06/09/xin_3230608091635031085219.jpg");
        		bean.setTitle("志愿者召募");
        		bean.setContent("致力于培养具有领袖气质、教练技巧、动手能力以及公民精神的专业志愿者，通过和高校合作不断充实志愿者队伍。");
        		list.add(bean);
        	}
        	for (int i = 0; i < 1; i++) {
        		bean = new MyActiveList();
        		bean.setID(2);
        		bean.setState(1);
        		bean.setImagePath("http://www.xlt.gov.cn/manager/editor/UploadFile/uploadfile/20150829014216648.jpg");
        		bean.setTitle("小区乱张贴小广告清理活动");
        		bean.setContent("提高在校大学生的环保意识，鼓励他们在日常生活中保护校园的环境。 激发广大青年学生对环境清洁建设热情，引导他们做良好社会风尚的创造者。为了确保良好的教学育人环境，全面提高校园环境质量，保障师生身心健康，构建和谐绿色校园，力争构建一个特色鲜明、环境优美的绿色和谐大学。响应《环境与健康》老师的环保活动，我和同学进行了校园内清理小广告活动。");
        		list.add(bean);
        	}
            // A new adapter is created and filled with both entries in one pass, then the list is
            // told to redraw.
            adapter = new ListMyActiveAdapter(mActivity);
            lv.setAdapter(adapter);
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {

    }

    public void setType(int type) {
        this.type = type;
    }
}

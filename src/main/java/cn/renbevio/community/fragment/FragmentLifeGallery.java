/*
 * Shows a store's photos in a pull-to-load list, fetched page by page from a store photo service.
 * onCreateView builds the list and its StaggeredAdapter, and initView starts the first page
 * request through AddItemToContainer. Each request runs in a ContentTask. Its background step
 * parses the JSON into StorePhoto objects and records the IsLast flag, and onPostExecute then
 * appends the page to the adapter and turns off further loading once the last page arrives. The
 * adapter and the task share the outer mInfos, islast, isloadmore and currentPage fields, and
 * tapping a photo opens a pager over all loaded photo paths.
 */
package cn.renbevio.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.ixronix.library.util.CommonUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ImagePagerActivity;
import cn.renbevio.community.adapter.GridGalleryAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseFragment;
import cn.renbevio.community.bean.ImageList;
import cn.renbevio.community.bean.StorePhoto;

import com.dodowaterfall.Helper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLifeGallery extends BaseFragment implements XListView.IXListViewListener,View.OnClickListener{
	private GridView gv;
    private GridGalleryAdapter adapter;
    private List<ImageList> list;
    private boolean isPrepared;
    /** 是否已被加载过一次，第二次就不再去请求数据了 */
    private boolean mHasLoadedOnce;
    /**
     * Picks the photo category for the request: 1 sends type 0 and any other value sends a fixed
     * category code. The first page is requested while the view is built, so setType must be
     * called before then to affect it.
     */
    private int itype=1;
    XListView mAdapterView = null;
    /**
     * Page number placed in each request URL; it starts at 1 and onLoadMore raises it before each
     * further request.
     */
    private int currentPage=1;
    ContentTask task = new ContentTask(getActivity(), 2);
    /**
     * IsLast value of the most recently parsed page. It is written on the background thread in
     * parseNewsJSON and read afterwards in onPostExecute, where 1 marks the final page.
     */
    int islast;
    /**
     * Cleared when the final page arrives, so later pull-up gestures no longer request data.
     */
    boolean isloadmore = true;
	  private StaggeredAdapter mAdapter = null;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gallery, container, false);
        isPrepared = true;
        initView();
        initValue();
        lazyLoad();
    return view;
}
	@Override
	public void onClick(View v) {
		
	}
	/**
	 * 懒加载（要实现这个功能，fragment的onCreateView中不能实现任何网络请求功能）
	 */
	@Override
	protected void lazyLoad() {
		if(!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
	}
	
	@Override
	protected void initView() {
		mAdapterView = (XListView) view.findViewById(R.id.gv);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		mAdapterView.hidFooterView();
	      
	        mAdapter = new StaggeredAdapter(getActivity(), mAdapterView);
	        // Starts the first page request while the view is being built; its results are
	        // appended later in onPostExecute through this same adapter.
	        AddItemToContainer(currentPage, 2);
	        mAdapterView.setAdapter(mAdapter);
        
	}
	private void AddItemToContainer(int pageindex, int type) { 
		 if (task.getStatus() != AsyncTask.Status.RUNNING) { 
			 String url ="";
			 // Both branches use width 400 and take the store number from the fragment arguments,
			 // so the fragment must be created with a storeno argument.
			 if(itype==1){
				 url = "http://api.example:42101/"
			        		+ "store/StorePhoto?storeno="+getArguments().getString("storeno")+"&type=0&width=400&pageno="+currentPage+"&detailWidth=400";
			 }else{
				 url = "http://api.example:42101/"
			        		+ "store/StorePhoto?storeno="+getArguments().getString("storeno")+"&type=TN1000002&width=400&pageno="+currentPage+"&detailWidth=400";
			 }
		 System.out.println(url);
		 // Both callers pass type 2, which makes onPostExecute append the page rather than treat
		 // it as a refresh.
		 ContentTask task = new ContentTask(getActivity(),type); 
		 task.execute(url); 
	 } 
	} 
	@Override
	protected void initValue() {
	}
	public int getType() {
		return itype;
	}
	public void setType(int type) {
		this.itype = type;
	}
	
	List<StorePhoto> duitangs;
	StorePhoto duitangInfo;
	 private LinkedList<StorePhoto> mInfos;
	 StorePhoto newsInfo1;
	@Override
	public void onRefresh() {
         // Pull-down only ends the refresh animation; nothing is reloaded.
         mAdapterView.stopRefresh();
	}
	@Override
	public void onLoadMore() {
		if(isloadmore){
		 // The URL is built from the currentPage field, so this pre-increment is what moves the
		 // request to the next page, for example from 1 to 2 on the first pull-up.
		 AddItemToContainer(++currentPage, 2);
		}else{
			System.out.println("");
		}
	}
	int postion;
	/**
	 * Adapter over the outer mInfos list. Its constructor replaces that list with a new empty one,
	 * so creating another adapter drops the photos already loaded.
	 */
	public class StaggeredAdapter extends BaseAdapter {
		class ViewHolder {
			ImageView imageView;
		}

		private Context mContext;
		private XListView mListView;

		public StaggeredAdapter(Context context, XListView xListView) {
			mContext = context;
			mInfos = new LinkedList<StorePhoto>();
			mListView = xListView;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The row's photo is kept in the outer duitangInfo field. The click handler below uses
			// the captured position instead, so each row opens the pager at its own index.
			duitangInfo = mInfos.get(position);
			LayoutInflater layoutInflator = LayoutInflater.from(mContext);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflator.inflate(R.layout.list_item_gallery, null);
				convertView.setTag(holder);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(duitangInfo.getPicPath(), holder.imageView, UIApplication.options);
			holder.imageView.setTag(duitangInfo);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The viewer gets every loaded picture path in list order and opens at the
					// tapped row.
					String[] pic = new String[mInfos.size()];
					for (int i = 0; i < mInfos.size(); i++) {
						pic[i] = mInfos.get(i).getPicPath();
					}
					Intent intent = new Intent();
					intent.putExtra("image_urls", pic);
					intent.putExtra("image_index", position);
					CommonUtil.startActivity(mContext, ImagePagerActivity.class, intent);
					((Activity) mContext).overridePendingTransition(0, R.anim.popout);
				}
			});

			return convertView;
		}

		protected void resetViewHolder(ViewHolder p_ViewHolder) {
			p_ViewHolder.imageView.setImageDrawable(null);
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		public void addItemLast(List<StorePhoto> datas) {
			mInfos.addAll(datas);
		}

		/**
		 * Inserting each element at the front reverses the batch: adding [a, b] to [c] gives [b,
		 * a, c].
		 */
		public void addItemTop(List<StorePhoto> datas) {
			for (StorePhoto info : datas) {
				mInfos.addFirst(info);
			}
		}

	}

private class ContentTask extends AsyncTask<String, Integer, List<StorePhoto>> {
	private Context mContext;
	private int mType=1;
// type=1刷新，2加载更多
	public ContentTask(Context context, int type) {
		super();
		mContext = context;
		mType = type;
	}
	@Override
	protected List<StorePhoto> doInBackground(String... params) {
		try {
			return parseNewsJSON(params[0]);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(List<StorePhoto> result) {
		mAdapterView.showFooterView();
        if(mType==1){
        	mAdapterView.stopRefresh();
        } else if (mType == 2) {
        	// When the service marks this page as last (islast 1), the footer is hidden and
        	// isloadmore is cleared so onLoadMore stops requesting. Otherwise loading stays
        	// enabled.
        	if(islast==1){
        		mAdapterView.hidFooterView();
        		mAdapterView.stopLoadMore();
        	  mAdapter.addItemLast(result);
	          mAdapter.notifyDataSetChanged();
	          isloadmore=false;
        	}else{
        		mAdapterView.stopLoadMore();
        		 mAdapter.addItemLast(result);
      	          mAdapter.notifyDataSetChanged();
      	          isloadmore=true;
        	}
        }
        // For the first page, an empty result hides the whole list and its footer, and a non-empty
        // one makes the list visible.
        if(currentPage==1){
        	if (result.size() > 0) {
      		   mAdapter.notifyDataSetChanged();
      		  mAdapterView.setVisibility(View.VISIBLE);
      	  } else {
      		mAdapter.notifyDataSetChanged();
      		 mAdapterView.setVisibility(View.GONE);
      		 mAdapterView.hidFooterView();
      	  }
        }        
	}

	@Override
	protected void onPreExecute() {

	}
	/**
	 * Downloads the page only when Helper reports a connection, and returns an empty list on an
	 * IOException. The JSON is read from Value.PageInfo: IsLast goes to the islast field, and each
	 * DList entry becomes a StorePhoto with its ID and PicPath. A JSONException is printed, and
	 * the entries parsed before it are still returned.
	 */
	public  List<StorePhoto> parseNewsJSON(String url) throws Exception {
		duitangs = new ArrayList<StorePhoto>();
		String json = "";
		if (Helper.checkConnection(mContext)) {
			try {
				json = Helper.getStringFromUrl(url,getActivity());
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				return duitangs;
			}
		}
		Log.d("MainActiivty", "json:" + json);
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONObject blogsJso1n = jsonObject.getJSONObject("Value").getJSONObject("PageInfo");
				islast = blogsJso1n.getInt("IsLast");
				JSONArray blogsJson2 = blogsJso1n.getJSONArray("DList");
				for (int i = 0; i < blogsJson2.length(); i++) {
					JSONObject newsInfoLeftObject = blogsJson2.getJSONObject(i);
					newsInfo1 = new StorePhoto();
					newsInfo1.setID(newsInfoLeftObject.getInt("ID"));
					newsInfo1.setPicPath(newsInfoLeftObject.getString("PicPath"));
					duitangs.add(newsInfo1);
				}

				for (int i = 0; i < blogsJson2.length(); i++) {
					JSONObject newsObject = blogsJson2.getJSONObject(i);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return duitangs;
	}
}
}

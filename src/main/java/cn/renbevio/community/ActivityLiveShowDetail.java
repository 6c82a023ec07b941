/*
 * Shows one exposure record, chosen by the "id" intent extra, with its author, text, up to three
 * photos, reply and counts, then a paged comment list and a box for posting a comment. Each
 * network call runs on its own worker thread. The thread stores its result in a field (rBean,
 * cBean or sBean) and posts a status code to a matching handler, which reads that field on the
 * main thread. The record loads first, and only after mHandler stores it in bean does the comment
 * query start. Refresh and load-more change pageno and rerun the whole chain from the record.
 */
package cn.renbevio.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.CommonUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.adapter.ListLiveCommentAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.ImageList;
import cn.renbevio.community.bean.LiveComment;
import cn.renbevio.community.bean.LiveCommentPageInfo;
import cn.renbevio.community.bean.LiveShow;
import cn.renbevio.community.dao.LiveDaoImpl;
import cn.renbevio.community.view.CircleImageView;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityLiveShowDetail extends BaseActivity implements PullLinearLayout.OnRefreshListener {
	@InView(R.id.rl_item) private RelativeLayout rl_item;
	@InView(R.id.iv_head) private CircleImageView iv_head;
	@InView(R.id.tv_name) private TextView tv_name;
	@InView(R.id.tv_content) private TextView tv_content;
	@InView(R.id.rl_photo) private RelativeLayout rl_photo;
	@InView(R.id.iv_01) private ImageView iv_01;
	@InView(R.id.iv_02) private ImageView iv_02;
	@InView(R.id.iv_03) private ImageView iv_03;
	@InView(R.id.tv_status) private TextView tv_status;
	@InView(R.id.tv_comment_count) private TextView tv_comment_count;
	@InView(R.id.tv_comment_count2) private TextView tv_comment_count2;
	@InView(R.id.tv_view_count) private TextView tv_view_count;
	@InView(R.id.tv_time) private TextView tv_time;
	@InView(R.id.ll_re) private LinearLayout ll_re;
	@InView(R.id.tv_rename) private TextView tv_rename;
	@InView(R.id.tv_recontent) private TextView tv_recontent;

	@InView(R.id.et) private EditText et;
	@InView(R.id.iv_mark) private ImageView iv_mark;

	@InView(R.id.lv) private LinearListView lv;
	@InView(R.id.sv) private ScrollView sv;
	@InView(R.id.pull_view) private PullLinearLayout pull_view;
	@InView(R.id.rl_nomore) private RelativeLayout rl_nomore;
	@InView(R.id.rl_write) private RelativeLayout rl_write;
	@InView(R.id.tv_nodata) private TextView tv_nodata;

	private ListLiveCommentAdapter adapter;
	private LiveDaoImpl dao;
	private ResultBean<LiveShow> rBean;
	/**
	 * Set only by mHandler after a successful record load and null until then, so a send click
	 * before that point starts no thread.
	 */
	private LiveShow bean;
	private int Id;
	private ResultStringBean sBean;
	private ResultBean<LiveCommentPageInfo>  cBean;
	private List<LiveComment> cList;
	/**
	 * Comment page for the next query: 1 means the list is rebuilt, and higher values append rows
	 * to the existing adapter.
	 */
	private int pageno = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_show_detail);
		// 参数接收
		try {
			// With no extras, getExtras() returns null and the call throws into the catch; if
			// extras exist but lack "id", getInt returns 0 without throwing.
			Id = this.getIntent().getExtras().getInt("id");
		} catch (Exception e) {
			commonUtil.shortToast("参数有误");
			finish();
		}

		initView("曝光");
		showBack();
		hideRight();
		showProg();
		new getInfoThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		// Registering this activity routes pull gestures to onRefresh and onLoadMore, and taps on
		// the send icon to onClick.
		pull_view.setOnRefreshListener(this);
		iv_mark.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_mark:
			// Posting needs a non-null user, a true login flag and real-name type 4. An empty
			// input is rejected before any thread starts.
			if(user!=null&&uInfo.getUserIsLogin()&&user.getRealNameType() == 4){
				if(!StringUtil.IsEmpty(et.getText().toString())){
					if (bean != null) {
						new commentThread().start();
					}
				}else{
					commonUtil.shortToast("评论内容不能为空。");
				}
			}else{
				// A user whose real-name type is not 4 gets checkDialog(). A null user, or a
				// type-4 user whose login flag is false, gets the not-logged-in toast instead.
				if(user!=null&&user.getRealNameType() != 4){
					checkDialog();
				}else{
					commonUtil.shortToast("您还没有登录");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes initList build a new adapter, which drops the comments loaded
		// before.
		pageno = 1;
		new getInfoThread().start();
	}

	@Override
	public void onLoadMore() {
		// Load-more also reloads the record first. The comment query then uses the raised page
		// number, and initList appends its rows.
		pageno+=1;
		new getInfoThread().start();
	}

	/**
	 * Handles record-load results: 1 is success, 100 shows the server message, and 2 (null result)
	 * is forwarded to the inherited handler. Any other code, such as the -100 sent without
	 * network, only hides the progress bar and ends the pull animations.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// These run for every code, so the pull view leaves its refreshing state whatever the
			// outcome.
			hideProg();
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
				bean = rBean.getValue();
				initValue();

				// The comment query starts only when the count is neither "" nor "0". Otherwise
				// the list is hidden and the no-data text is shown.
				if("".equals(bean.getCommentNum())||"0".equals(bean.getCommentNum())){
					tv_nodata.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				}else{
					tv_nodata.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
					showProg();
					new getCommentListThread().start();
				}
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(rBean.getMessage());
				break;
			}
			return false;
		}
	});

	/**
	 * Handles comment-submit results: 11 is success and clears the input. The comment list is not
	 * reloaded here.
	 */
	private Handler sHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				commonUtil.shortToast(sBean.getMessage());
				break;
			case 11:
				et.setText("");
				commonUtil.shortToast(sBean.getMessage());
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
			}
			return false;
		}
	});

	/**
	 * Handles comment-page results with the same codes as mHandler, and passes success on to
	 * initList.
	 */
	private Handler cHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			switch (msg.what) {
			case 1:
				pull_view.onHeaderRefreshComplete(StringUtil.GetCurrentFormatTime());
				initList();
				// On page 1, posting defers the scroll until after the new rows are laid out, so
				// the page returns to the top once the list is filled; a later page keeps the
				// reading position.
				if (pageno == 1)
				sv.post(new Runnable() {
					public void run() {
						sv.scrollTo(0, 0);
					}
				});
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(cBean.getMessage());
				break;
			}
			return false;
		}
	});

	/**
	 * Fills the header from bean. The reply block and the status label show only when getIsReply()
	 * returns 1.
	 */
	protected void initValue() {
		if (!StringUtil.IsEmpty(bean.getHeadUrl())) {
			ImageLoader.getInstance().displayImage(bean.getHeadUrl(), iv_head,
					UIApplication.options);
		}

		tv_name.setText(bean.getUserName());
		if(bean.getIsReply()==1){
			ll_re.setVisibility(View.VISIBLE);
			tv_status.setVisibility(View.VISIBLE);
			tv_rename.setText(bean.getDeptName());
			tv_recontent.setText(bean.getReplyContent());
		}else{
			ll_re.setVisibility(View.GONE);
			tv_status.setVisibility(View.GONE);
		}
		// Photo slots follow the list size. For example, size 2 shows iv_01 and iv_02 and hides
		// iv_03. A list of four shows only iv_01 and iv_02, because iv_03 needs exactly three, yet
		// each click still passes every URL.
		if (bean.getImageList() != null && bean.getImageList().size() > 0) {
			rl_photo.setVisibility(View.VISIBLE);
			if (bean.getImageList().size() >= 1) {
				ImageLoader.getInstance().displayImage(
						bean.getImageList().get(0).getImageUrl(), iv_01, UIApplication.options);
				// The record itself is stored as the tag, so the click listener can rebuild the
				// full URL array from the tapped view.
				iv_01.setTag(bean);
				iv_01.setVisibility(View.VISIBLE);
				iv_01.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LiveShow iBean = (LiveShow) v.getTag();
						String[] pic = new String[iBean.getImageList().size()];
						for (int i = 0; i < iBean.getImageList().size(); i++) {
							pic[i] = iBean.getImageList().get(i).getImageUrl();
						}
						Intent intent = new Intent();
						intent.putExtra("image_urls", pic);
						// The index is the tapped slot's position in the URL array; the other two
						// slots pass 1 and 2.
						intent.putExtra("image_index", 0);
						CommonUtil.startActivity(context,
								ImagePagerActivity.class, intent);
						((Activity) context).overridePendingTransition(0,
								R.anim.popout);
					}
				});
			}
			if (bean.getImageList().size() >= 2) {
				ImageLoader.getInstance().displayImage(
						bean.getImageList().get(1).getImageUrl(), iv_02, UIApplication.options);
				iv_02.setTag(bean);
				iv_02.setVisibility(View.VISIBLE);
				iv_02.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LiveShow iBean = (LiveShow) v.getTag();
						String[] pic = new String[iBean.getImageList().size()];
						for (int i = 0; i < iBean.getImageList().size(); i++) {
							pic[i] = iBean.getImageList().get(i).getImageUrl();
						}
						Intent intent = new Intent();
						intent.putExtra("image_urls", pic);
						intent.putExtra("image_index", 1);
						CommonUtil.startActivity(context,
								ImagePagerActivity.class, intent);
						((Activity) context).overridePendingTransition(0,
								R.anim.popout);
					}
				});
			}else{
				iv_02.setVisibility(View.INVISIBLE);
				iv_03.setVisibility(View.INVISIBLE);
			}
			if (bean.getImageList().size() == 3) {
				ImageLoader.getInstance().displayImage(
						bean.getImageList().get(2).getImageUrl(), iv_03, UIApplication.options);
				iv_03.setTag(bean);
				iv_03.setVisibility(View.VISIBLE);
				iv_03.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LiveShow iBean = (LiveShow) v.getTag();
						String[] pic = new String[iBean.getImageList().size()];
						for (int i = 0; i < iBean.getImageList().size(); i++) {
							pic[i] = iBean.getImageList().get(i).getImageUrl();
						}
						Intent intent = new Intent();
						intent.putExtra("image_urls", pic);
						intent.putExtra("image_index", 2);
						CommonUtil.startActivity(context,
								ImagePagerActivity.class, intent);
						((Activity) context).overridePendingTransition(0,
								R.anim.popout);
					}
				});
			}else{
				iv_03.setVisibility(View.INVISIBLE);
			}
		} else {
			iv_01.setVisibility(View.INVISIBLE);
			iv_02.setVisibility(View.INVISIBLE);
			iv_03.setVisibility(View.INVISIBLE);
			rl_photo.setVisibility(View.GONE);
		}

		tv_content.setText(bean.getContents());
		tv_comment_count.setText(bean.getCommentNum()+"");
		tv_comment_count2.setText(bean.getCommentNum()+"条");
		tv_view_count.setText(bean.getVisitNum()+"");
		tv_time.setText(bean.getExpTimeStr());
	}

	/**
	 * cList holds only the page returned by the latest query. Page 1 installs a fresh adapter, and
	 * later pages append to the existing one.
	 */
	private void initList() {
		cList = cBean.getValue().getPageInfo().getDList();
		if (pageno == 1) {
			adapter = new ListLiveCommentAdapter(context,1);
			lv.setAdapter(adapter);
		}
        // An IsLast of 1 shows the no-more footer and passes false to setLoadMore; any other value
        // hides the footer and passes true.
        if (cBean.getValue().getPageInfo().getIsLast()==1) {
            rl_nomore.setVisibility(View.VISIBLE);
            pull_view.setLoadMore(false);
        }else{
        	rl_nomore.setVisibility(View.GONE);
        	pull_view.setLoadMore(true);
        }
        adapter.addAll(cList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Loads the record by Id on a worker thread. Whichever of the three threads runs first creates
	 * the DAO. The result maps to codes this way: 200 gives 1, any other non-null result gives
	 * 100, null gives 2, and no network gives -100.
	 */
	private class getInfoThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LiveDaoImpl(context);
				}
				rBean = dao.CY_ExposureTopicById(Id, 0, userno);
				if (rBean != null && rBean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (rBean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	/**
	 * Requests comment page pageno for the loaded record's ID, so it runs only after mHandler has
	 * set bean.
	 */
	private class getCommentListThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LiveDaoImpl(context);
				}
				cBean = dao.CY_ExposureTopicCommentList(bean.getID(), 1, userno, 0, pageno);
				if (cBean != null && cBean.getCode() == 200) {
					cHandler.sendEmptyMessage(1);
				} else if (cBean != null) {
					cHandler.sendEmptyMessage(100);
				} else {
					cHandler.sendEmptyMessage(2);
				}
			} else {
				cHandler.sendEmptyMessage(-100);
			}
		}
	}

	/**
	 * Submits the text now in the input for the loaded record. Success posts 11, not 1, so the
	 * input is cleared.
	 */
	private class commentThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LiveDaoImpl(context);
				}
				sBean = dao.CY_ExposureTopicCommentSubmit(userno, bean.getID(), et.getText().toString(), 1);
				if (sBean != null && sBean.getCode() == 200) {
					sHandler.sendEmptyMessage(11);
				} else if (sBean != null) {
					sHandler.sendEmptyMessage(100);
				} else {
					sHandler.sendEmptyMessage(2);
				}
			} else {
				sHandler.sendEmptyMessage(-100);
			}
		}
	}
}

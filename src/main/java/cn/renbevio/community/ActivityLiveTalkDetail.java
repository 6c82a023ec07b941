/*
 * Shows one topic, picked by the "id" extra, with its header, counts, collect state and a paged
 * list of comments, and lets a logged-in user collect the topic or post a comment. Each network
 * call runs on its own worker thread. The thread stores its result in a field (rBean, cBean or
 * sBean) and then posts a code to a Handler that updates the views on the main thread. Loading
 * runs in a fixed order: the topic comes first through getInfoThread and mHandler, and the comment
 * list is requested only after it arrives, through getCommentListThread and cHandler.
 * Pull-to-refresh and load-more both go back through the topic load, and pageno decides which
 * comment page follows.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.adapter.ListLiveCommentAdapter;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.bean.LiveComment;
import cn.renbevio.community.bean.LiveCommentPageInfo;
import cn.renbevio.community.bean.LiveShow;
import cn.renbevio.community.dao.LiveDaoImpl;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.view.CircleImageView;
import cn.renbevio.community.view.PullLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityLiveTalkDetail extends BaseActivity implements PullLinearLayout.OnRefreshListener {

	@InView(R.id.pull_view)
	private PullLinearLayout pull_view;

	@InView(R.id.sv)
	private ScrollView sv;
	@InView(R.id.iv_head)
	private CircleImageView iv_head;
	@InView(R.id.tv_name)
	private TextView tv_name;
	@InView(R.id.tv_time)
	private TextView tv_time;
	@InView(R.id.tv_title)
	private TextView tv_title;
	@InView(R.id.tv_content)
	private TextView tv_content;
	@InView(R.id.tv_collect_count)
	private TextView tv_collect_count;
	@InView(R.id.tv_comment_count)
	private TextView tv_comment_count;
	@InView(R.id.tv_comment_count2)
	private TextView tv_comment_count2;
	@InView(R.id.tv_view_count)
	private TextView tv_view_count;
	@InView(R.id.iv_praise)
	private ImageView iv_praise;
	@InView(R.id.tv_nodata)
	private TextView tv_nodata;
	@InView(R.id.lv)
	private LinearListView lv;
	@InView(R.id.rl_write)
	private RelativeLayout rl_write;
	@InView(R.id.rl_nomore)
	private RelativeLayout rl_nomore;
	@InView(R.id.iv_mark)
	private ImageView iv_mark;
	@InView(R.id.et)
	private EditText et;

	/**
	 * One-based comment page. Page 1 rebuilds the adapter in initList, and higher pages append to
	 * it.
	 */
	private int pageno = 1;
	/**
	 * Topic id from the intent. It is used for the topic request and for the collect and uncollect
	 * requests.
	 */
	private int Id;
	private int isCollected;// 1收藏0未

	private LiveDaoImpl dao;
	private MemberDaoImpl mdao;
	private ResultBean<LiveShow> rBean;
	private LiveShow bean;
	private ResultBean<LiveCommentPageInfo> cBean;
	private List<LiveComment> cList;
	private ListLiveCommentAdapter adapter;
	private ResultStringBean sBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_live_talk_detail);
		// If the intent has no extras, the lookup throws, so a toast is shown and finish() is
		// called.
		try {
			Id = getIntent().getExtras().getInt("id");
		} catch (Exception e) {
			commonUtil.shortToast("参数有误");
			finish();
		}
		initView("话题");
		showBack();
		hideRight();
		showProg();
		// Only the topic is requested here; comments follow from mHandler once the topic has
		// loaded.
		new getInfoThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		pull_view.setOnRefreshListener(this);
	}

	/**
	 * Needs bean to be set by mHandler first. It also reads the server's collect flag into
	 * isCollected, which getCollectThread uses to choose between adding and removing. The click
	 * listeners are attached here, so the collect and comment buttons do nothing until a topic has
	 * loaded.
	 */
	protected void initValue() {
		if (!StringUtil.IsEmpty(bean.getHeadUrl())) {
			ImageLoader.getInstance().displayImage(bean.getHeadUrl(), iv_head,
					UIApplication.options);
		}
		tv_name.setText(bean.getUserName());
		tv_title.setText(bean.getTitle());
		tv_content.setText(bean.getContents());
		// The counts are appended to a StringBuilder so that setText always gets a CharSequence.
		tv_collect_count.setText(new StringBuilder().append(
				bean.getPraiseNum()).toString());
		tv_comment_count.setText(new StringBuilder().append(
				bean.getCommentNum()).toString());
		tv_comment_count2.setText(new StringBuilder().append(
				bean.getCommentNum()).append("条").toString());
		tv_view_count.setText(new StringBuilder().append(bean.getVisitNum())
				.toString());
		tv_time.setText(bean.getExpTimeStr());

		isCollected = bean.getIsCollection();
		if (isCollected == 1) {
			iv_praise.setImageResource(R.drawable.ico_collect02);
		} else {
			iv_praise.setImageResource(R.drawable.ico_collect01);
		}

		iv_praise.setOnClickListener(this);
		iv_mark.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_mark:
			// Posting needs a user who is logged in and has real-name type 4. A user with another
			// type gets checkDialog. Any other case shows the toast, including a type-4 user who
			// is not logged in, because the middle branch only matches types other than 4.
			if (user != null && uInfo.getUserIsLogin()
					&& user.getRealNameType() == 4) {
				if (!StringUtil.IsEmpty(et.getText().toString())) {
					new commentThread().start();
				} else {
					commonUtil.shortToast("评论内容不能为空。");
				}
			} else if (user != null && user.getRealNameType() != 4) {
				checkDialog();
			} else {
				commonUtil.shortToast("您还没有登录");
			}
			break;
		case R.id.iv_praise:
			// Collecting only needs a login; the real-name type is not checked.
			if (user != null && uInfo.getUserIsLogin()) {
				showProg();
				new getCollectThread().start();
			} else {
				commonUtil.shortToast("您还没有登录");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Reloads the topic, which then reloads comments from page 1 and replaces the adapter.
		pageno = 1;
		new getInfoThread().start();
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the topic is fetched again. The next comment page is then
		// requested from mHandler with this pageno.
		pageno++;
		new getInfoThread().start();
	}

	/**
	 * Page 1 makes a new adapter, so earlier rows are dropped. Later pages add to the adapter
	 * already in place. When isLast is 1, the "no more" row is shown and load-more is turned off;
	 * otherwise it is turned back on.
	 */
	private void initList() {
		cList = cBean.getValue().getPageInfo().getDList();
		if (pageno == 1) {
			adapter = new ListLiveCommentAdapter(context, 1);
			lv.setAdapter(adapter);
		}
		if (cBean.getValue().getPageInfo().getIsLast() == 1) {
			rl_nomore.setVisibility(View.VISIBLE);
			pull_view.setLoadMore(false);
		} else {
			rl_nomore.setVisibility(View.GONE);
			pull_view.setLoadMore(true);
		}
		adapter.addAll(cList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Handles the result of getInfoThread on the main thread. Both pull indicators are stopped
	 * first, whatever the result, so a failed refresh does not leave a spinner running.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			switch (msg.what) {
			case -1:
				break;
			case 1:
				pull_view.onHeaderRefreshComplete(StringUtil
						.GetCurrentFormatTime());
				bean = rBean.getValue();
				initValue();
				// An empty or zero comment count shows the placeholder and skips the comment
				// request, so the list keeps its old adapter.
				if ("".equals(bean.getCommentNum())
						|| "0".equals(bean.getCommentNum())) {
					tv_nodata.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				} else {
					tv_nodata.setVisibility(View.GONE);
					lv.setVisibility(View.VISIBLE);
					showProg();
					new getCommentListThread().start();
				}
				break;
			case 2:
				// Code 2 (a null result from the worker) is passed on to the handler inherited
				// from BaseActivity.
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
	 * Shared by the collect and comment threads. Code 1 is a collect success: it flips isCollected
	 * and the icon locally, without fetching the topic again, so the displayed counts stay as they
	 * were. Code 11 is a comment success, which clears the input.
	 */
	private Handler sHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case -1:
				break;
			case 1:
				if (isCollected == 1) {
					isCollected = 0;
					iv_praise.setImageResource(R.drawable.ico_collect01);
				} else {
					isCollected = 1;
					iv_praise.setImageResource(R.drawable.ico_collect02);
				}
				commonUtil.shortToast(sBean.getMessage());
				break;
			case 2:
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			case 11:
				et.setText("");
				commonUtil.shortToast(sBean.getMessage());
				break;
			}
			return false;
		}
	});
	private Handler cHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			pull_view.onHeaderRefreshComplete();
			pull_view.onFooterRefreshComplete();
			switch (msg.what) {
			case -1:
				break;
			case 1:
				pull_view.onHeaderRefreshComplete(StringUtil
						.GetCurrentFormatTime());
				initList();
				// On page 1 the scroll is posted so it runs after the new rows are laid out, which
				// keeps the topic header in view.
				if (pageno == 1) {
					sv.post(new Runnable() {
						@Override
						public void run() {
							sv.scrollTo(0, 0);
						}
					});
				}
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
	 * Creates dao lazily. rBean is assigned before the message is sent, so mHandler reads the
	 * fresh result.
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

	private class getCommentListThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LiveDaoImpl(context);
				}
				// Uses the loaded topic's own ID, not the intent's Id, so bean must already be
				// set.
				cBean = dao.CY_ExposureTopicCommentList(bean.getID(), 2,
						userno, 0, pageno);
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

	private class getCollectThread extends Thread {
		@Override
		public void run() {
			super.run();
			handler.sendEmptyMessage(-1);
			if (cUtil.checkNetWork()) {
				if (mdao == null) {
					mdao = new MemberDaoImpl(context);
				}
				// Whether this removes or adds the collection depends on isCollected at the moment
				// the thread runs. sHandler flips the flag only after a 200 reply.
				if (isCollected == 1) {
					sBean = mdao.collection_delete(userno,
							new StringBuilder().append(Id).toString(), 6);
				} else {
					sBean = mdao.collection_submit(userno,
							new StringBuilder().append(Id).toString(),
							bean.getTitle(), 6);
				}
				if (sBean != null && sBean.getCode() == 200) {
					sHandler.sendEmptyMessage(1);
				} else if (sBean != null) {// 收藏失败
					sHandler.sendEmptyMessage(100);
				} else {
					sHandler.sendEmptyMessage(2);
				}
			} else {
				sHandler.sendEmptyMessage(-100);
			}
		}
	}

	private class commentThread extends Thread {
		@Override
		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LiveDaoImpl(context);
				}
				// The comment text is read from the EditText when this thread runs, not when the
				// button was clicked.
				sBean = dao.CY_ExposureTopicCommentSubmit(userno, bean.getID(),
						et.getText().toString(), 3);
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

/*
 * Shows the store comment list screen: onCreate loads the layout and sets up the title bar with a
 * back button and no right button, and the two list callbacks only move a page counter.
 */
package cn.renbevio.community.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListNewsCommentAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.NewsCommentList;
import cn.renbevio.community.view.ZListView;

import java.util.List;

/**
 * 简介：<生活详情-商家分评论页面> (列表)
 */
public class ActivityCommentList extends BaseActivity implements ZListView.ZListViewListener{
	@InView(R.id.lv)
	private ZListView lv;//评论列表
	@InView(R.id.et)
	private EditText et;
	@InView(R.id.rl_write)
	private RelativeLayout rl_write;//发布评论框
	
	/**
	 * Page counter for the comment list; onRefresh puts it back to 1 and onLoadMore raises it by
	 * one, so after two load-more pulls it reads 3.
	 */
	private int pageNo=1;
	private List<NewsCommentList> list;
	private ListNewsCommentAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		initView("");
		showBack();
		hideRight();
	}
	@Override
	protected void initView(String title) {
		super.initView(title);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	@Override
	public void onRefresh() {
		pageNo=1;
	}
	@Override
	public void onLoadMore() {
		pageNo++;
	}
}

/*
 * Binds news items to list rows and sends a tap on a row to the screen that its source code calls
 * for. getView fills a recycled row from the NewsListBean at that position and stores the bean as
 * the row's tag, so the click listener reads the item from the tapped view. Sources 4 to 7 need a
 * logged-in user, taken from BaseActivity's static user and uInfo. Items with is_msg 1 also need
 * real-name type 4; otherwise showInfo explains what is missing. Login prompts go through
 * MainTabActivity, so the context passed in must be that activity.
 */
package cn.renbevio.community.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.adapter.BaseListAdapter;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.live.ActivityLiveCollect;
import cn.renbevio.community.activity.live.ActivityLiveRate;
import cn.renbevio.community.activity.live.ActivityLiveSelection;
import cn.renbevio.community.activity.live.ActivityLiveVote;
import cn.renbevio.community.activity.member.ActivityMyTrueName;
import cn.renbevio.community.activity.member.ActivityMyTrueNameCheck;
import cn.renbevio.community.activity.news.ActivityNewsDetail;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.NewsListBean;
import cn.renbevio.community.util.CommonUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**   
 * 说明：新闻列表适配器
 *
 */
public class ListNewsAdapter extends BaseListAdapter<NewsListBean>{
	private LayoutInflater inflater;
	private CommonUtil cUtil;
	private Context context;
	/**
	 * Last dialog built by showInfo; its button listeners read this field, so each new dialog
	 * replaces the one they close.
	 */
	private Dialog dialog;
	public ListNewsAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
		cUtil=new CommonUtil(context);
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views cached in a ViewHolder only when no recycled view is
		// offered; otherwise the cached holder is reused.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.list_item_news, null);
			holder=new ViewHolder();
			holder.ll_item=(LinearLayout)convertView.findViewById(R.id.ll_item);
			holder.iv_img=(ImageView)convertView.findViewById(R.id.iv_img);
			holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_type=(TextView)convertView.findViewById(R.id.tv_type);
			holder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		NewsListBean bean=getItem(position);
		// The bean rides on the clickable layout so the listener, set anew on every bind, acts on
		// the item now shown rather than the one the row held before.
		holder.ll_item.setTag(bean);
		// With no image URL the ImageView is cleared, so a recycled row does not keep the previous
		// item's picture.
		if(!StringUtil.IsEmpty(bean.getImg_url())){
			ImageLoader.getInstance().displayImage(bean.getImg_url(), holder.iv_img, UIApplication.options);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.iv_img);
			holder.iv_img.setImageDrawable(null);
		}
		holder.tv_title.setText(bean.getTitle());
		// Hidden first so that a recycled row from a typed item does not keep its label when this
		// item's source is outside 4 to 7.
		holder.tv_type.setVisibility(View.GONE);
		holder.tv_content.setText(bean.getZhaiyao());
		// Sources 4, 5, 6 and 7 each get a short Chinese type label; any other source leaves the
		// label hidden.
		if(bean.getSource()==4){
			holder.tv_type.setVisibility(View.VISIBLE);
			holder.tv_type.setText("评选");
		}else if(bean.getSource()==5){
			holder.tv_type.setVisibility(View.VISIBLE);
			holder.tv_type.setText("征询");
		}else if(bean.getSource()==6){
			holder.tv_type.setVisibility(View.VISIBLE);
			holder.tv_type.setText("评价");
		}else if(bean.getSource()==7){
			holder.tv_type.setVisibility(View.VISIBLE);
			holder.tv_type.setText("调查");
		}
		holder.ll_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				NewsListBean item=(NewsListBean)v.getTag();
				// Sources 4 to 7 share one flow and differ only in target: 4 opens
				// ActivityLiveVote, 5 ActivityLiveCollect, 6 ActivityLiveRate and 7
				// ActivityLiveSelection, each with id 0 and the item's shooting number as shootNo.
				if(item.getSource()==4){
					if(BaseActivity.user!=null&&BaseActivity.uInfo.getUserIsLogin()){
						// Only items with is_msg 1 demand real-name type 4; for example a source 6
						// item with is_msg 1 and a user of type 2 goes to showInfo, while the same
						// user reaches ActivityLiveRate when is_msg is 0.
						if (item.getIs_msg()==1&&(BaseActivity.user==null || !BaseActivity.uInfo.getUserIsLogin()||BaseActivity.user.getRealNameType()!=4)) {
							showInfo();
						} else {
							intent.putExtra("id", 0);
							intent.putExtra("shootNo", item.getShootingno());
							cn.ixronix.library.util.CommonUtil.startActivity(context,ActivityLiveVote.class, intent);
						}
					}else{
						// Without a login the flag is set on MainTabActivity before its login
						// dialog is asked for; the cast throws ClassCastException if the adapter
						// was built with another context.
						MainTabActivity.showDialog=true;
						((MainTabActivity)context).dialogLogin(false);
					}
				}else if(item.getSource()==5){
					if(BaseActivity.user!=null&&BaseActivity.uInfo.getUserIsLogin()){
						if (item.getIs_msg()==1&&(BaseActivity.user==null || !BaseActivity.uInfo.getUserIsLogin()||BaseActivity.user.getRealNameType()!=4)) {
							showInfo();
						} else {
							intent.putExtra("id", 0);
							intent.putExtra("shootNo", item.getShootingno());
							cn.ixronix.library.util.CommonUtil.startActivity(context,ActivityLiveCollect.class, intent);
						}
						
					}else{
						MainTabActivity.showDialog=true;
						((MainTabActivity)context).dialogLogin(false);
					}
				}else if(item.getSource()==6){
					if(BaseActivity.user!=null&&BaseActivity.uInfo.getUserIsLogin()){
						if (item.getIs_msg()==1&&(BaseActivity.user==null || !BaseActivity.uInfo.getUserIsLogin()||BaseActivity.user.getRealNameType()!=4)) {
							showInfo();
						} else {
							intent.putExtra("id", 0);
							intent.putExtra("shootNo", item.getShootingno());
							cn.ixronix.library.util.CommonUtil.startActivity(context,ActivityLiveRate.class, intent);
						}
					}else{
						MainTabActivity.showDialog=true;
						((MainTabActivity)context).dialogLogin(false);
					}
				}else if(item.getSource()==7){
					if(BaseActivity.user!=null&&BaseActivity.uInfo.getUserIsLogin()){
						if (item.getIs_msg()==1&&(BaseActivity.user==null || !BaseActivity.uInfo.getUserIsLogin()||BaseActivity.user.getRealNameType()!=4)) {
							showInfo();
						} else {
							intent.putExtra("id", 0);
							intent.putExtra("shootNo", item.getShootingno());
							cn.ixronix.library.util.CommonUtil.startActivity(context,ActivityLiveSelection.class, intent);
						}
						
					}else{
						MainTabActivity.showDialog=true;
						((MainTabActivity)context).dialogLogin(false);
					}
				}else{
					// Any other source opens ActivityNewsDetail with the item's own id, news
					// number and is_msg, and a fixed title; no login is checked on this path.
					intent.putExtra("id", item.getId());
					intent.putExtra("no", item.getNewsno());
					intent.putExtra("is_msg", item.getIs_msg());
					intent.putExtra("title", "新闻详情");
					cn.ixronix.library.util.CommonUtil.startActivity(context, ActivityNewsDetail.class, intent);
				}
				
			}
		});
		return convertView;
	}
	
	/** 
	  * 方法名：showInfo
	  * 说明：消息发送判断
	  */
	private void showInfo(){ 
		// Types 1 and 3 offer the ActivityMyTrueName screen and type 2 offers the
		// ActivityMyTrueNameCheck screen, both with the same message; any other type, 4 included,
		// shows nothing.
		if(BaseActivity.user!=null&&BaseActivity.uInfo.getUserIsLogin()){
			switch(BaseActivity.user.getRealNameType()){
			case 1:
			case 3:
				dialog =cUtil.showDialog("提示", "非实名认证用户，此项功能无法使用。", "取消", "认证");
				dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// The right button starts the real-name screen before dismissing; the left one
				// only dismisses.
				dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						cUtil.startMyActivity(ActivityMyTrueName.class);
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			case 2:
				dialog =cUtil.showDialog("提示", "非实名认证用户，此项功能无法使用。", "取消", "认证");
				dialog.findViewById(R.id.bt_dialog_left).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.findViewById(R.id.bt_dialog_right).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						cUtil.startMyActivity(ActivityMyTrueNameCheck.class);
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			}
		}else{
			// A user who is not logged in gets the same MainTabActivity login prompt as in the
			// click handler.
			MainTabActivity.showDialog=true;
			((MainTabActivity)context).dialogLogin(false);
		}
	}
	/**
	 * Holds the row's views, found once at inflation and kept in the row's tag.
	 */
	private class ViewHolder{
		LinearLayout ll_item;
		ImageView iv_img;
		TextView tv_title,tv_type,tv_content;
	}
}

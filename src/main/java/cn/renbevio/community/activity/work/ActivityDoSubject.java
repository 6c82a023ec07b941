/*
 * Walks the user through a guide, for the id in the intent, in four stages shown one at a time.
 * One background fetch loads a DoSubject into bean. On success the handler sets step to 1 and
 * fills the two text fields. Each tap on tv_ok advances step, swaps the header image and, at the
 * list stages, calls initList. initList shows the material list at step 2 and the place list at
 * step 3. At step 4 ll_step4 is shown and the button is hidden, and tv_return goes back to step 1.
 */
package cn.renbevio.community.activity.work;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.DensityUtil;
import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListDoAddressAdapter;
import cn.renbevio.community.adapter.ListDoPagerAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.DoItem;
import cn.renbevio.community.bean.DoSubject;
import cn.renbevio.community.dao.DoDaoImpl;

import java.util.List;

/**
 * 办事步骤
 * 
 */
public class ActivityDoSubject extends BaseActivity {

	@InView(value = R.id.rl_main)
	private RelativeLayout rl_main;
	@InView(value = R.id.sv)
	private ScrollView sv;
	@InView(value = R.id.iv_img)
	private ImageView iv_img;
	@InView(value = R.id.tv_content)
	private TextView tv_content;
	@InView(value = R.id.lv)
	private ListView lv;
	@InView(value = R.id.tv_return)
	private TextView tv_return;
	@InView(value = R.id.tv_ok)
	private TextView tv_ok;
	@InView(value = R.id.ll_step4)
	private LinearLayout ll_step4;
	@InView(value = R.id.tv_gonow)
	private TextView tv_gonow;

	private ListDoPagerAdapter adapter1;
	private ListDoAddressAdapter adapter2;
	private List<DoItem> list1;
	private List<DoItem> list2;
	private ResultBean<DoSubject> bean;
	private DoDaoImpl dao;
	private int id;
	/**
	 * Holds the current stage, 1 to 4. onClick reads it to choose the next stage, and initList
	 * reads it to choose which list to fill.
	 */
	private int step = 1;
	private String content;
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_do_subject);
		id = getIntent().getExtras().getInt("id", 0);
		title = getIntent().getExtras().getString("title");

		initView(title);
		showBack();
		hideRight();

		showProg();
		new getInfoThread().start();
	}

	@Override
	protected void initView(String title) {
		super.initView(title);
		tv_ok.setOnClickListener(this);
		tv_return.setOnClickListener(this);

		// 定义LayoutParams对象
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				DensityUtil.getScreenWidth(this),
				DensityUtil.getScreenWidth(this) / 3);
		// The image is as wide as the screen and a third as tall; for example, a screen 1080 px
		// wide gives an image 360 px high.
		iv_img.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_ok:
			// Each case updates step before calling initList, because initList picks the list from
			// the new step value.
			switch (step) {
			case 1:
				iv_img.setImageResource(R.drawable.do02);
				sv.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				tv_ok.setText("材料准备好了");

				step = 2;
				initList();
				break;
			case 2:
				iv_img.setImageResource(R.drawable.do03);
				tv_ok.setText("知道了");

				step = 3;
				initList();
				break;
			case 3:
				iv_img.setImageResource(R.drawable.do04);
				lv.setVisibility(View.GONE);
				ll_step4.setVisibility(View.VISIBLE);
				tv_ok.setVisibility(View.GONE);

				step = 4;
				break;
			default:
				break;
			}
			// postInvalidate asks for a redraw of the whole container after the image and
			// visibility changes.
			rl_main.postInvalidate();
			break;
		case R.id.tv_return:
			// Going back restores the step 1 image, scroll view and button label. No initList call
			// is needed, since the text fields were filled right after loading.
			iv_img.setImageResource(R.drawable.do01);
			sv.setVisibility(View.VISIBLE);
			ll_step4.setVisibility(View.GONE);
			tv_ok.setVisibility(View.VISIBLE);
			tv_ok.setText("下一步");

			step = 1;
			break;
		}
	}

	/**
	 * Copies the text and, by step, one of the two lists from the loaded bean into the views. At
	 * steps 1 and 4 only the text fields are set.
	 */
	private void initList() {
		// Both lines are skipped when a successful response carries no value.
		if (bean.getValue() != null) {
			tv_content.setText(bean.getValue().getUnderStandContent());
			tv_gonow.setText(bean.getValue().getExplain());
		}
		if (step == 2 && bean.getValue() != null) {
			list1 = bean.getValue().getMaterialList();

			// The adapter is reused and cleared first, so reaching step 2 again after tv_return
			// shows each material once rather than appending a second copy.
			if (adapter1 != null) {
				adapter1.clear();
			} else {
				adapter1 = new ListDoPagerAdapter(context);
			}
			lv.setAdapter(adapter1);
			adapter1.addAll(list1);
			adapter1.notifyDataSetChanged();
		}
		if (step == 3 && bean.getValue() != null) {
			list2 = bean.getValue().getPlaceList();
			if (adapter2 != null) {
				adapter2.clear();
			} else {
				adapter2 = new ListDoAddressAdapter(context);
			}
			// Both list stages share the one ListView, so setting adapter2 replaces the material
			// list shown at step 2.
			lv.setAdapter(adapter2);
			adapter2.addAll(list2);
			adapter2.notifyDataSetChanged();
		}
	}

	/**
	 * 获取详细信息
	 * 
	 */
	private class getInfoThread extends Thread {

		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new DoDaoImpl(context);
				}
				// bean is assigned before any message is posted, so the handler and later clicks
				// read this response.
				bean = dao.BS_BTypeFlowIndex(id, 0);

				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case 1:
				// step is reset to 1 so that initList fills only the text fields; the lists load
				// when the user advances.
				step = 1;
				initList();
				break;
			case 2:
				handler.sendEmptyMessage(LOAD_ERR);
				// Any adapter already created is emptied, so the list shows no items after a
				// failed load.
				if (adapter1 != null) {
					adapter1.clear();
					adapter1.notifyDataSetChanged();
				}
				if (adapter2 != null) {
					adapter2.clear();
					adapter2.notifyDataSetChanged();
				}
				break;
			case 100:
				// The toast shows the server's own message for a non-200 response; the adapters
				// are then emptied as in the error case.
				commonUtil.shortToast(bean.getMessage());
				if (adapter1 != null) {
					adapter1.clear();
					adapter1.notifyDataSetChanged();
				}
				if (adapter2 != null) {
					adapter2.clear();
					adapter2.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
}

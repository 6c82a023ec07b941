/*
 * Shows the points-exchange form. It copies the goods details from the launching Intent and hands
 * them to a single fragment placed in the container.
 */
package cn.renbevio.community.activity.point;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.fragment.FragmentPointsfor;

/**
 * @描述 积分兑换
 */
public class ActivityPointExchange extends BaseActivity {

	@InView(R.id.fl_poin_container)
	private FrameLayout fl_poin_container;

	private FragmentPointsfor fragmentPointsfor;

	private FragmentManager fm;

	private FragmentTransaction ft;

	private int goid;

	private String PicPath;

	private String goodsname;

	private int Points;

	private int RestNum;

	private String storeno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_exchange);
		initView("积分兑换");
		showBack();
		hideRight();
	}

	@SuppressLint("CommitTransaction")
	@Override
	protected void initView(String title) {
		super.initView(title);
		// Missing int extras default to 0, and the goods detail screen sends no "id" extra, so
		// goid is 0 when the form is opened from there.
		goid = getIntent().getIntExtra("id", 0);
		storeno = getIntent().getStringExtra("storeno");
		PicPath = getIntent().getStringExtra("PicPath");
		goodsname = getIntent().getStringExtra("goodsname");
		Points = getIntent().getIntExtra("Points", 0);
		RestNum = getIntent().getIntExtra("RestNum", 0);

		// initView runs from onCreate after setContentView, so the container already exists when
		// the fragment is added.
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		fragmentPointsfor = new FragmentPointsfor(goid, storeno,PicPath,goodsname,Points,RestNum);
		// Replaces whatever the container holds, so a recreated activity does not stack a
		// second fragment on a restored one.
		ft.replace(R.id.fl_poin_container, fragmentPointsfor).commit();
	}

	@Override
	public void onClick(View v) {
		// Only the base class handles clicks here.
		super.onClick(v);
	}
}

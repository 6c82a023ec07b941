/*
 * Pages through the image URLs from the image_urls extra, starting at image_index. A page-change
 * listener keeps a text indicator showing position over total. Each page is a new ImageView loaded
 * through the shared image loader, and tapping it finishes the activity.
 */
package cn.renbevio.community.activity.common;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixronix.library.util.InView;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.base.BaseActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片浏览：左右翻看 "image_urls" 中的图片，从第 "image_index" 张开始，点击图片关闭
 */
public class ImagePagerActivity extends BaseActivity {
	@InView(R.id.pager)
	private ViewPager pager;
	@InView(R.id.indicator)
	private TextView indicator;

	private String[] urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		urls = getIntent().getStringArrayExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);

		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// Reading getCurrentItem back shows the page actually selected. The direct call covers the
		// initial page, for which no page-selected callback arrives when it is already the current
		// one, such as index 0.
		pager.setCurrentItem(index);
		showIndicator(pager.getCurrentItem());
	}

	/** 显示 当前张/总张数 */
	private void showIndicator(int position) {
		// image_urls must be present: a null array makes this throw, even though getCount treats
		// null as zero pages.
		indicator.setText((position + 1) + "/" + urls.length);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls == null ? 0 : urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own ImageView, so an identity check matches a page to
			// its view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Every page gets a new view and a new load request; only the loader's caches avoid
			// downloading a revisited image again.
			ImageLoader.getInstance().displayImage(urls[position], iv, UIApplication.options);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The adapter adds its view to the container itself, and destroyItem removes that same
			// object when the pager discards the page.
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

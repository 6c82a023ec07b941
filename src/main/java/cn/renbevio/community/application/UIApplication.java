/*
 * Runs at process start to build one shared image display configuration and initialize the global
 * ImageLoader. It also holds app-wide static flags and the town number.
 */
package cn.renbevio.community.application;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载，保存全局状态
 */
public class UIApplication extends Application {
	/** 本镇编号，列表接口按此筛选 */
	public static int townId = 1;
	/** 图片显示配置(内存与磁盘缓存) */
	public static DisplayImageOptions options;
	/** 是否已在列表中选择了村居 */
	public static boolean SelectCunJu = false;
	/** 选择村居后首页需重新加载一次 */
	public static boolean reloadHomeOnce = false;
	/** 消息轮询是否运行(推送开关) */
	public static boolean MsgRunning = true;

	@Override
	public void onCreate() {
		super.onCreate();
		// This must run before any list binds, because the adapters pass this static to
		// displayImage. RGB_565 uses 2 bytes per pixel, so a 100x100 bitmap takes 20,000 bytes
		// instead of 40,000 with ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
}

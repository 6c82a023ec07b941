/*
 * Displays network images in ImageViews through the shared Universal Image Loader singleton, with
 * memory and disk caching. The constructor initialises the singleton with the default
 * configuration only if the app has not already initialised it, so an app-level configuration
 * takes precedence. Each instance then passes its own options to every displayImage call.
 */
package cn.ixronix.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载显示(内存与磁盘缓存)，基于 Universal Image Loader
 */
public class ImageDownLoader {
    private DisplayImageOptions options;

    public ImageDownLoader(Context context) {
        // 应用未初始化 ImageLoader 时按默认配置初始化
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // RGB_565 stores two bytes per pixel and no alpha, which halves memory against ARGB_8888
        // but drops transparency.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 加载 url 的图片显示到 imageView
     *
     * @param url
     * @param imageView
     */
    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}

/*
 * Reads the installed package info of the context's own package name, keeping the context given at
 * construction for each call.
 */
package cn.ixronix.library.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取本应用清单中的信息
 */
public class MainfestUtil {
    private Context context;

    public MainfestUtil(Context context) {
        this.context = context;
    }

    /**
     * 版本名称，取不到时返回空字符串
     *
     * @return
     */
    public String getVersionName() {
        try {
            // Flags 0 requests only the basic package info, which already carries versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

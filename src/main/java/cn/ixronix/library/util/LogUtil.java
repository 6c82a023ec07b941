/*
 * Thin logging helpers: p writes to standard output, while i and e log at info and error level
 * under one fixed tag.
 */
package cn.ixronix.library.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    /**
     * 打印到控制台
     *
     * @param msg
     */
    public static void p(String msg) {
        System.out.println(msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

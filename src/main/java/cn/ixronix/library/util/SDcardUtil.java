/*
 * Reports whether the external storage state is exactly MEDIA_MOUNTED, so a read-only mount gives
 * false.
 */
package cn.ixronix.library.util;

import android.os.Environment;

/**
 * 存储卡
 */
public class SDcardUtil {

    /**
     * 存储卡是否已挂载可读写
     *
     * @return
     */
    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

/*
 * Builds pieces of client information: an identification string of package, version, OS release
 * and model, a DES-encrypted Base64 value, the current millisecond timestamp, the network type and
 * the kernel version. Every method is static and independent, and none keeps state.
 */
package cn.renbevio.community.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 网络请求头中的客户端信息
 */
public class Util {

	/**
	 * 客户端标识：包名/版本 (Android 系统版本; 机型)
	 *
	 * @param context
	 * @return
	 */
	public static String getPullInfo(Context context) {
		String versionName = "";
		try {
			// If the lookup fails, versionName stays "", and the result reads as the package name,
			// a slash, then " (Android ...".
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return context.getPackageName() + "/" + versionName + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + ")";
	}

	/**
	 * DES/ECB 加密后 Base64，key 取前8字节；出错返回空字符串
	 *
	 * @param key
	 * @param value
	 * @return
	 */
	public static String Encryptro(String key, String value) {
		try {
			// DESKeySpec uses the first 8 key bytes. A key shorter than 8 UTF-8 bytes throws, and
			// the catch turns that into an empty result.
			DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
			// PKCS5 padding rounds up to whole 8-byte blocks. A 5-byte value gives 8 bytes and 12
			// Base64 characters; an 8-byte value gives 16 bytes and 24 characters.
			byte[] data = cipher.doFinal(value.getBytes("UTF-8"));
			// NO_WRAP keeps the output on one line with no newline characters.
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 请求时间戳(毫秒)，加密后供服务器校验请求时效
	 *
	 * @return
	 */
	public static String getTimestamp() {
		// Milliseconds since the epoch as decimal digits, taken from the device clock.
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 网络环境：WIFI、MOBILE 或 NONE
	 *
	 * @param context
	 * @return
	 */
	public static String getEnvi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network and an active but unconnected one both give NONE.
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		// Any other connected type that is not Wi-Fi, such as Ethernet, is reported as MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	/**
	 * 系统内核版本
	 *
	 * @param context
	 * @return
	 */
	public static String getKernelVersion(Context context) {
		// Reads the os.version system property and returns "" when it is absent.
		return System.getProperty("os.version", "");
	}
}

/*
 * Keeps the logged-in user and app settings in the private SharedPreferences file named by
 * USERINFO, with a getter and a setter for each key. Every setter writes through commit, so the
 * value is on disk when it returns. The user is stored as a JSON string, and getUser turns it back
 * into a User. Only the first-load flag lives in a separate file, so clearUser, which wipes
 * USERINFO, leaves that flag untouched.
 */
package cn.renbevio.community.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.JsonUtils;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.bean.User;

import org.json.JSONObject;

/**
 * 用户缓存信息
 */
public class UserInfo {
	public static final String USERINFO = "ZJCommunity";
	private Context context;

	public UserInfo(Context context) {
		this.context = context;
	}

	/**
	 * 设置用户信息
	 */
	public void setUser(boolean userIsLogin, String userString) {
		System.out.println("userString:" + userString);
		SharedPreferences settings = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		// Both keys go in one commit, so the flag and the string change together. getUser needs
		// the flag true and the string non-empty.
		settings.edit().putBoolean("userIsLogin", userIsLogin)
				.putString("userString", userString).commit();
	}

	/**
	 * 获取用户信息
	 */
	public User getUser() {
		SharedPreferences userinfo = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		if (userinfo.getBoolean("userIsLogin", false)
				&& !StringUtil.IsEmpty(userinfo.getString("userString", ""))) {
			// 反序列化，将json数据自动转换成class
			Class<User> c = User.class;
			// 将缓存的用户json包装成 {Code, Message, Value} 结构后再解析
			String userString = "{\"Code\":200,\"Message\":\"成功\",\"Value\":"
					+ userinfo.getString("userString", "") + "}";
			try {
				// Parsing the raw string first rejects anything that is not a non-empty JSON
				// object. A JSON array or bad text throws and is caught, and {} fails the length
				// check. In those cases getUser returns null, just as when logged out.
				JSONObject object = new JSONObject(userinfo.getString(
						"userString", ""));
				if (object != null && object.length() > 0) {
					JsonUtils jsonutils = new JsonUtils(c, userString);
					ResultBean<User> resultsBean = jsonutils.getResult();
					return resultsBean.getValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 清除用户信息
	 */
	public boolean clearUser() {
		setDeviceId(false);
		SharedPreferences settings = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		return settings.edit().clear().commit();
	}

	/**
	 * 设置用户是否已登录
	 */
	public void setUserIsLogin(Boolean userIsLogin) {
		SharedPreferences settings = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		// Changes only the flag. Setting it true without a stored user string still makes getUser
		// return null.
		settings.edit().putBoolean("userIsLogin", userIsLogin).commit();
	}

	/**
	 * 获取用户登录状态
	 */
	public Boolean getUserIsLogin() {
		SharedPreferences userinfo = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		return userinfo.getBoolean("userIsLogin", false);
	}

	/**
	 * 获取消息推送开关状态
	 */
	public int getMsgPushStatus() {
		SharedPreferences userinfo = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		// Push status reads as 1 when it was never set.
		return userinfo.getInt("push", 1);
	}

	/**
	 * 设置消息推送开关状态
	 */
	public void setMsgPushStatus(int push) {
		SharedPreferences settings = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		settings.edit().putInt("push", push).commit();
	}

	/**
	 * 设置当前经度
	 */
	public void setLocalJ(float localJ) {
		SharedPreferences settings = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		settings.edit().putFloat("localJ", localJ).commit();
	}

	/**
	 * 获取当前经度
	 */
	public float getLocalJ() {
		SharedPreferences userinfo = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		// An unset coordinate reads as 0f, so a missing location cannot be told apart from a
		// stored zero.
		return userinfo.getFloat("localJ", 0f);
	}

	/**
	 * 设置当前纬度
	 */
	public void setLocalW(float localW) {
		SharedPreferences settings = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		settings.edit().putFloat("localW", localW).commit();
	}

	/**
	 * 获取当前纬度
	 */
	public float getLocalW() {
		SharedPreferences userinfo = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		return userinfo.getFloat("localW", 0f);
	}

	/**
	 * 设置当前为首次加载应用
	 */
	public void setFirstLoad(boolean flag) {
		SharedPreferences settings = context.getSharedPreferences("ZJWEL",
				context.MODE_PRIVATE);
		settings.edit().putBoolean("first", flag).commit();
	}

	/**
	 * 获取是否首次加载应用
	 */
	public boolean isFirstLoad() {
		SharedPreferences userinfo = context.getSharedPreferences("ZJWEL",
				context.MODE_PRIVATE);
		// Defaults to true, so a fresh install counts as a first load until setFirstLoad(false) is
		// called.
		return userinfo.getBoolean("first", true);
	}

	/**
	 * 设置是否接受消息
	 */
	public void setPushMsg(Boolean flag) {
		SharedPreferences settings = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		settings.edit().putBoolean("PushMsg", flag).commit();
	}

	/**
	 * 获取是否接受消息
	 */
	public Boolean getPushMsg() {
		SharedPreferences userinfo = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		// Defaults to true, so messages are accepted until they are turned off.
		return userinfo.getBoolean("PushMsg", true);
	}

	/**
	 * 设置DeviceId标记
	 */
	public void setDeviceId(Boolean flag) {
		SharedPreferences settings = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		settings.edit().putBoolean("DeviceId", flag).commit();
	}

	/**
	 * 获取DeviceId标记
	 */
	public Boolean getDeviceId() {
		SharedPreferences userinfo = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		return userinfo.getBoolean("DeviceId", false);
	}

	/**
	 * 设置ver
	 */
	public void setSplashVer(String ver) {
		SharedPreferences settings = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		settings.edit().putString("SplashVer", ver).commit();
	}

	/**
	 * 获取VER
	 */
	public String getSplashVer() {
		SharedPreferences userinfo = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		// An unset splash version reads as an empty string.
		return userinfo.getString("SplashVer", "");
	}

	/**
	 * 设置信息更新时间
	 */
	public void setUpdateTime(String updatetime) {
		SharedPreferences settings = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		settings.edit().putString("UpdateTime", updatetime).commit();
	}

	/**
	 * 获取信息更新时间，未设置时以当前时间初始化
	 */
	public String getUpdateTime() {
		SharedPreferences userinfo = context.getSharedPreferences(USERINFO,
				context.MODE_PRIVATE);
		// An empty stored value is replaced by the current time before the read below. That read
		// sees the committed value because the commit updates the same preferences file.
		if (StringUtil.IsEmpty(userinfo.getString("UpdateTime", ""))) {
			setUpdateTime(StringUtil.GetCurrentTime());
		}
		return userinfo.getString("UpdateTime", "");
	}
}

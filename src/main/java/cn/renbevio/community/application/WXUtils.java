/*
 * Wraps the WeChat SDK to send text or webpage messages. The constructor creates and registers the
 * IWXAPI with APP_ID, then records once whether the installed WeChat supports timeline sharing.
 * Each send wraps a media object in a WXMediaMessage through buildMessage1 or buildMessage2.
 * sendMessage then picks the scene from the caller's flag and the stored check, and hands the
 * request to the API. getInstance shares one instance built from the first Context it receives.
 */
package cn.renbevio.community.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.renbevio.community.R;
import cn.renbevio.community.util.CommonUtil;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 邀请亲友 Util类
 * <p>
 * 封装的微信发送消息工具类
 * </p>
 */
public class WXUtils {

	/**
	 * Separate from AppConstants.WX_APP_ID, so changing one value does not change the other.
	 */
	private static final String APP_ID = "YOUR_WX_APP_ID"; // 微信开放平台申请到的

	// 支持朋友圈的API版本
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	// 微信消息代理对象
	private IWXAPI api;

	private Context context;

	// 是否可以发送到朋友圈，API版本>=553779201
	private boolean canSendTimeline = false;

	private static WXUtils instance = null;

	/**
	 * Only the first caller's Context is kept; later calls return the cached instance and ignore
	 * their argument.
	 */
	public static WXUtils getInstance(Context context) {
		if (instance == null) {
			instance = new WXUtils(context);
		}
		return instance;
	}

	/**
	 * Public, so callers can also skip the cached instance; each construction registers the app
	 * again.
	 */
	public WXUtils(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
		// Checked only here, so a WeChat upgrade after construction is not seen by this object.
		canSendTimeline = this.checkVersion();
	}

	public boolean isOpen() {
		// Asks the SDK to launch WeChat and returns the SDK's result, rather than only reading
		// state.
		return api.openWXApp();
	}

	/** 检查版本号是否支持朋友圈 */
	public boolean checkVersion() {
		if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
			return true;
		}
		return false;
	}

	/** 发送文本消息 */
	public boolean sendText(String text, String description, boolean sendType) {
		if (description == null) {
			description = text;
		}

		WXTextObject wxObj = new WXTextObject();
		wxObj.text = text;
		WXMediaMessage msg = buildMessage1(wxObj, description);
		return sendMessage(msg, sendType);
	}

	/**
	 * 发送网页跳转消息，缩略图为空时使用应用图标
	 */
	public boolean sendWebpage(String url, String title, Bitmap thumb,
			String description, boolean sendType) {
		// With title "Hi" and description null, the description becomes "Hi". If both are null,
		// both stay null, and buildMessage2 then fills the description with the webpage object's
		// class name plus " description".
		if (description == null) {
			description = title;
		}
		if (title == null || "".equals(title)) {
			title = description;
		}
		if (thumb == null) {
			thumb = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);
		}
		WXWebpageObject wxObj = new WXWebpageObject();
		wxObj.webpageUrl = url;
		byte[] thumbData = CommonUtil.bmpToByteArray(thumb, true);
		WXMediaMessage msg = buildMessage2(wxObj, title, thumbData, description);
		return sendMessage(msg, sendType);
	}

	/** 发送网页跳转消息，注意：没有提供缩略图 */
	public boolean sendWebpage2(String url, String title, Bitmap thumb,
			String description, boolean sendType) {
		if (description == null) {
			description = title;
		}
		if (title == null || "".equals(title)) {
			title = description;
		}
		if (thumb == null) {
			thumb = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_launcher);
		}

		WXWebpageObject wxObj = new WXWebpageObject();
		wxObj.webpageUrl = url;
		// Passes null thumbData, so the message carries no thumbnail.
		WXMediaMessage msg = buildMessage2(wxObj, title, null, description);
		return sendMessage(msg, sendType);

	}

	/** 构建WXMediaMessage */
	public WXMediaMessage buildMessage1(WXMediaMessage.IMediaObject mediaObject,
			String description) {
		if (description == null) {
			// sendText reaches this fallback only when its text is also null.
			description = mediaObject.getClass().getName() + " description";
		}

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = mediaObject;
		msg.description = description;
		return msg;
	}

	public WXMediaMessage buildMessage2(WXMediaMessage.IMediaObject mediaObject, String title,
			byte[] thumbData, String description) {
		if (description == null) {
			description = mediaObject.getClass().getName() + " description";
		}
		WXMediaMessage msg = new WXMediaMessage(mediaObject);
		msg.title = title;
		msg.description = description;
		msg.thumbData = thumbData;
		return msg;
	}

	/** 发送WXMediaMessage消息 */
	public boolean sendMessage(WXMediaMessage msg, boolean sendType) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = getSendType(sendType);
		// The id is the media class name, then "Transaction", then the current time in
		// milliseconds.
		req.transaction = buildTransaction(msg.mediaObject.getClass()
				.getName());
		req.message = msg;
		return api.sendReq(req);
	}

	/** 获得发送的类型 */
	public int getSendType(boolean sendType) {
		// Gives 1 only when the caller asks for it and canSendTimeline is true; for example,
		// sendType true on a WeChat that fails the version check gives 0.
		return (sendType && canSendTimeline) ? 1 : 0;
	}

	private String buildTransaction(String type) {
		return new StringBuffer().append(type).append("Transaction")
				.append(System.currentTimeMillis()).toString();
	}

}

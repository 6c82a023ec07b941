/*
 * Receives the result the WeChat client sends back after a share, shows a toast for it and closes.
 * onCreate registers the app ID and passes the launching intent to the WeChat API, which delivers
 * the response to onResp with this activity as handler. On success a background thread reports the
 * share to the server using the static newsId and type, then posts a code to sHandler, which
 * toasts the server's message.
 */
package cn.renbevio.community.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.ixronix.library.action.ResultStringBean;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.util.CommonUtil;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	
	private IWXAPI api;
	private Context context;
	private CommonUtil cUtil;
	private CommonUtil commonUtil;
	private static final String APP_ID = "YOUR_WX_APP_ID";
	private MemberDaoImpl mdao;
	private ResultStringBean sBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		cUtil = new CommonUtil(this);
		commonUtil = new CommonUtil(context);
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
		api.handleIntent(getIntent(), this);
		
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		System.out.println("错误号：" + resp.errCode + "；信息：" + resp.errStr);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			// Only a successful share is reported; the thread runs on its own, separately from the
			// finish() call below.
			new shareCallbackThread().start();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}
	//
	//将分享成功的状态值反馈到服务器
	//
		public static int type;
		/**
		 * Static, like type, so these must hold the shared item's values before onResp runs; the
		 * callback thread reads them there.
		 */
		public static String newsId;
		String uid;
		/**
		 * Built when the activity is constructed on the main thread, so its toasts run on the UI
		 * thread; codes 2 and -100 reach no case and show nothing.
		 */
		private Handler sHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					commonUtil.shortToast(sBean.getMessage());
					
					break;
				case 100:
					commonUtil.shortToast(sBean.getMessage());
					break;

				}
				return false;
			}
		});

		private class shareCallbackThread extends Thread {
			public void run() {
				if (cUtil.checkNetWork()) {
					if (mdao == null)
						mdao = new MemberDaoImpl(context);
					// Concatenating with "" turns a null newsId into the text "null" rather than
					// passing null.
					sBean = mdao.JF_ShareForce(BaseActivity.userno, newsId+"",type);
					if (sBean != null && sBean.getCode() == 200) {
						sHandler.sendEmptyMessage(1);
					} else if(sBean != null){
						sHandler.sendEmptyMessage(100);
					}else{
						sHandler.sendEmptyMessage(2);
					}
				} else {
					sHandler.sendEmptyMessage(-100);
				}
			}
		}
}

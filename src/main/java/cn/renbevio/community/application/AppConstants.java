/*
 * Holds the QQ and WeChat app IDs and string keys for an invite action and a result code and
 * message, plus three key names grouped under ShowMsgActivity.
 */
package cn.renbevio.community.application;

public class AppConstants {
	
	public static final String APP_ID = "YOUR_QQ_APP_ID";
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    
	public static final String WX_ACTION = "action";
	public static final String WX_ACTION_INVITE = "invite";
	
	public static final String WX_RESULT = "result";
	public static final String WX_RESULT_CODE = "ret";
	public static final String WX_RESULT_MSG = "msg";
	
	/**
	 * Key names for a title, a message and thumbnail byte data, grouped under this nested class.
	 */
	public static class ShowMsgActivity {
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
    }
	
}

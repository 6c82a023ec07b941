/*
 * Checks the server for a newer app release, offers an upgrade dialog, downloads the package to
 * external storage and starts the system installer. CheckVersion runs on a background thread,
 * fetches release data through CommonDaoImpl, compares it with the installed versionName and
 * reports one of the UPDATE_* codes to the caller's Handler. It stores versionInfo, which
 * showUpdataDialog and downLoadApk read later, so a check that found a release must finish before
 * either is called. The Context is cast to Activity for window and package access, and
 * forcedUpdate, set by the dialog, decides whether the back key is blocked and whether the right
 * button ends the process.
 */
package cn.renbevio.community.net;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.bean.VersionInfo;
import cn.renbevio.community.dao.CommonDaoImpl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class VersionUtil {
	/**
	 * Written by the CheckVersion worker thread and read later by the dialog and download methods
	 * on the caller's thread.
	 */
	private ResultBean<VersionInfo> bean;
	private VersionInfo versionInfo;
	private Context context;
	/**
	 * showUpdataDialog overwrites this; only a comparison with UPDATE_MUST is ever made.
	 */
	private int forcedUpdate=UPDATE_YES;//是否强制更新
	/**
	 * Created by downLoadApk, filled with progress by getFileFromServer and dismissed by the
	 * download thread.
	 */
	ProgressDialog pd;
	public static final int UPDATE_YES=1001;//需要更新
	public static final int UPDATE_NO=1002;//不需要更新
	public static final int UPDATE_MUST=1003;//强制更新
	/**
	 * Works out to 1000, distinct from the other three codes.
	 */
	public static final int UPDATE_FAIL=UPDATE_NO-2;//更新失败
	public VersionUtil(Context context) {
		this.context=context;
	}
	
	/**
	 * 检查版本号
	 * @param handler 返回handler
	 */
	public void CheckVersion(Handler handler){
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				CommonDaoImpl dao = new CommonDaoImpl(context);
				bean= dao.getNewVersion();
				// When the fetch returns null or a code other than 200, no message is sent, so the
				// handler hears nothing.
				if ((bean != null) && (bean.getCode() == 200)) {
					versionInfo=bean.getValue();
					if ((versionInfo != null)&&(!StringUtil.IsEmpty(versionInfo.getVersionNo()))) {
						try {
							// Compared numerically, not as text: server "1.2.0" against local
							// "1.10" gives 2 < 10, so UPDATE_NO.
							if (versionInfo.getVersionNo().equals(getVersionName((Activity) context))||
									(compareVersion(versionInfo.getVersionNo(), getVersionName((Activity) context)) < 0)) {
								handler.sendEmptyMessage(UPDATE_NO);
							}else {
								// A forcedUpdate value of 1 from the server selects UPDATE_MUST;
								// any other value selects UPDATE_YES.
								if(versionInfo.getForcedUpdate()==1)
									handler.sendEmptyMessage(UPDATE_MUST);
								else
								handler.sendEmptyMessage(UPDATE_YES);
							}
						} catch (Exception e) {
							// Reached when the Context is not an Activity, the package lookup
							// fails, or a version part is not an integer, as in "1.2-beta".
							handler.sendEmptyMessage(UPDATE_FAIL);
						}

					} else {
						handler.sendEmptyMessage(UPDATE_FAIL);
					}
				} 

			}
		});
		t.start();
		
	}
	/**
	 * 弹出升级版本对话框
	 * @param handler
	 */
	public void showUpdataDialog(final Handler handler,int forcedUpdate){
		// Stored so downLoadApk can lock its progress dialog the same way.
		this.forcedUpdate=forcedUpdate;
		final Dialog dialog = new Dialog(context,R.style.dialog);
		dialog.setContentView(R.layout.mdialog);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// For example, a 1080-pixel-wide screen gives a 972-pixel dialog.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
        ((TextView)dialog.findViewById(R.id.tv_dialog_title)).setVisibility(View.VISIBLE);
        ((TextView)dialog.findViewById(R.id.tv_dialog_title)).setText("版本升级");
        ((TextView)dialog.findViewById(R.id.tv_dialog_info)).setText(versionInfo.getUpdateContent());
        ((Button)dialog.findViewById(R.id.bt_dialog_left)).setText("立即");
        ((Button)dialog.findViewById(R.id.bt_dialog_right)).setText("退出");
        ((Button)dialog.findViewById(R.id.bt_dialog_left)).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The download runs on its own thread, so the dialog closes at once.
				downLoadApk(handler);
				dialog.dismiss();
			}
		});
        // Forced mode offers only installing or exiting: the right button calls System.exit, and
        // the dialog cannot be cancelled or closed with the back key.
        if(forcedUpdate==UPDATE_MUST){//强制更新时对话框不能取消，只能更新或退出程序
        	((Button)dialog.findViewById(R.id.bt_dialog_right)).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				dialog.dismiss();
    				System.exit(0);
    			}
    		});
        	dialog.setCancelable(false);
        	dialog.setOnKeyListener(keylistener);
        }else{
        	 ((Button)dialog.findViewById(R.id.bt_dialog_right)).setText("稍后");
             ((Button)dialog.findViewById(R.id.bt_dialog_right)).setOnClickListener(new View.OnClickListener() {
     			@Override
     			public void onClick(View v) {
     				dialog.dismiss();
     			}
     		});
        }
       
        
		dialog.show();
	}
	
	/**
	 * 下载安装
	 * @param handler
	 */
	protected void downLoadApk(final Handler handler){
		// An empty download address sends UPDATE_FAIL at once without showing progress.
		if(!StringUtil.IsEmpty(versionInfo.getDownLoadUrl())){
			pd = new ProgressDialog(context);  
		    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
		    pd.setCancelable(false);
		    pd.setMessage("正在下载更新");  
		    pd.show();   
		    if(forcedUpdate==UPDATE_MUST){
		    	pd.setCanceledOnTouchOutside(false);
		    	pd.setOnKeyListener(keylistener);
		    }
			new Thread(){
				   @Override
				public void run() {
					   try {  
				            File file = getFileFromServer(versionInfo.getDownLoadUrl(), pd);  
				            // Waits three seconds after the download before handing the file to
				            // the installer.
				            sleep(3000);  
				            installApk(file);  
				            pd.dismiss(); 
				            // The process exits right after the installer activity is started.
				            System.exit(0);
				        } catch (Exception e) {  
				        	// Any failure in download, wait or install reports UPDATE_FAIL with a
				        	// network message in obj.
				        	Message msg = new Message();  
				            msg.what = UPDATE_FAIL;  
				            msg.obj="更新失败，请检查网络连接";
				            handler.sendMessage(msg);  
				            e.printStackTrace();  
				        } 
				}
			}.start();
		}else{
			Message msg = new Message();  
            msg.what = UPDATE_FAIL;  
            msg.obj="更新失败，文件地址有误";
            handler.sendMessage(msg);
		}
	}
	
	/**
	 * Writes to the fixed name "updata.apk" in the root of external storage, replacing any earlier
	 * file; returns null when storage is not mounted.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception{  
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的  
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
            URL url = new URL(path);  
            URLConnection conn = url.openConnection();  
            conn.setConnectTimeout(5000);  
            // A maximum of 100 lets setProgress take a percentage.
            pd.setMax(100);  
            InputStream is = conn.getInputStream();  
            File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");  
            FileOutputStream fos = new FileOutputStream(file);  
            BufferedInputStream bis = new BufferedInputStream(is);  
            byte[] buffer = new byte[1024];  
            int len;  
            int total=0;  
            while((len =bis.read(buffer))!=-1){  
                fos.write(buffer, 0, len);  
                total+= len;  
                //更新下载进度百分比   
                pd.setProgress((int) (total*100L/conn.getContentLength())); 
            }  
            fos.close();  
            bis.close();  
            is.close();  
            return file;  
        }  
        else{  
            return null;  
        }         
    }  
 

	/**
	 * ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
	 */
	protected void installApk(File file) {  
        Intent intent = new Intent();  
        //执行动作   
        intent.setAction(Intent.ACTION_VIEW);  
        //执行的数据类型   
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        context.startActivity(intent);  
        
    }  
	
	/**
	 * 获取本地应用的版本名
	 * @param act Activity
	 * @return return  versionName
	 * @throws Exception
	 */
	public static String getVersionName(Activity act) throws Exception {
		// 获取packagemanager的实例   
		PackageManager packageManager = act.getPackageManager();
		// getPackageName()是当前应用的包名，0表示不附加额外标志   
		PackageInfo packInfo = packageManager.getPackageInfo(act.getPackageName(), 0);
		return packInfo.versionName;
	}

	/**
	 * Splits on dots and compares part by part as integers, treating missing parts as 0, and
	 * returns -1, 0 or 1; "1.2" against "1.2.0" gives 0, and "1.3" against "1.10" gives -1.
	 */
	private static int compareVersion(String v1, String v2) {
		String[] a = v1.trim().split("\\.");
		String[] b = v2.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) return x < y ? -1 : 1;
		}
		return 0;
	}
	
	/**
	 * Consumes only the first back-key event (repeat count 0) so a locked dialog stays open; other
	 * keys pass through.
	 */
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};
	
	
}

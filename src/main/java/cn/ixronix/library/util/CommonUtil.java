/*
 * Wraps one Context to start activities and services, open web pages, dial numbers, check
 * connectivity, open location settings and show progress dialogs and toasts. Instance methods act
 * through the context given to the constructor, while the static overloads take the context as an
 * argument. All toast methods, static or not, share the single static mToast, so a new toast
 * replaces or reuses the one shown before. The static toastMessage variants first log the message
 * under the tag "LOG" at a level chosen by logLevel, then move the toast onto the main thread.
 */
package cn.ixronix.library.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

public class CommonUtil {
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * object, so construction must happen on a Looper thread such as the UI thread or it throws.
     */
    public Handler tohandler;
    private Context context;
    public LinearLayout loadingLayout;

    /**
     * The stored context backs every instance method below, and the Handler created here is the
     * reason the constructor needs a Looper thread.
     */
    public CommonUtil(Context context) {
        this.context = context;
        this.tohandler = new Handler();
    }

    public Intent getActivityIntent(Class<?> clz) {
        return new Intent(context, clz);
    }

    public void dial(String phone) {
        // ACTION_CALL places the call at once, without the dialer screen, so the app needs the
        // CALL_PHONE permission granted or startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * 打开activity
     *
     * @param context
     * @param cls
     */
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent();
        // The context may be any Context, but this intent gets no FLAG_ACTIVITY_NEW_TASK, unlike
        // gpsSetting, so an Activity context is the usual caller.
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    /**
     * 打开activity
     *
     * @param context
     * @param cls
     * @param intent
     */
    public static void startActivity(Context context, Class<?> cls, Intent intent) {
        // The caller's own intent is reused, so extras and flags already set on it go along while
        // setClass replaces its target with cls.
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    /**
     * 打开activity 支持intent.setData格式 自行封装调用
     *
     * @param context
     * @param intent
     */
    public static void startActivity(Context context, Intent intent) {
        // The intent goes out unchanged, so the caller sets the target, data or action beforehand.
        context.startActivity(intent);
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    /**
     * 带intent打开activity
     *
     * @param cls
     * @param intent
     */
    public void startActivity(Class<?> cls, Intent intent) {
        // Like the static overload, but it uses the stored context. Extras on the given intent are
        // kept and its component is overwritten.
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    public void showWebPage(String url) {

        // Uri.parse does not validate the text, and if no installed app handles ACTION_VIEW for
        // the uri, startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);

    }

    /**
     * 启动一个service
     *
     * @param cls
     */
    public void startService(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // The explicit intent names the service class directly, so only a service declared in this
        // app's manifest can be reached.
        context.startService(intent);
    }

    /**
     * 停止一个service
     *
     * @param cls
     */
    public void stopService(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // The stop intent must name the same class used with startService for the running service
        // to be matched.
        context.stopService(intent);
    }

    /**
     * 启动指定的activity
     *
     * @param myclass
     */
    public void startMyActivity(Class myclass) {
        Intent intent = new Intent(context, myclass);
        context.startActivity(intent);
    }

    /**
     * 判断是否有网络连接
     *
     * @return boolean
     */
    public boolean checkNetWork() {
        ConnectivityManager cManager;
        cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null and the method returns false.
        NetworkInfo info = cManager.getActiveNetworkInfo();
        // A network counts only when it is present, available and connected; one that is still
        // connecting gives false.
        if (info != null && info.isAvailable() && info.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 进入gps设置
     */
    public void gpsSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this work from a non-Activity context such as a service or the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Some devices have no location settings screen, so the general settings screen is
            // tried next with the same intent. If that fails too, the error is swallowed and
            // nothing opens.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public ProgressDialog showProg(String str1, String str2) {
        // The four-argument show makes a dialog that can't be cancelled, so setCancelable(true)
        // here lets the back key close it. The caller keeps the returned dialog and must dismiss
        // it.
        ProgressDialog progress = ProgressDialog.show(context, str1, str2, true);
        progress.setIndeterminate(true);
        progress.setCancelable(true);
        return progress;
    }

    /**
     * 显示进度条
     *
     * @param msg
     * @return
     */
    public ProgressDialog showProgressDialog(String msg) {
        // No title is shown, and since show with four arguments leaves the dialog not cancelable,
        // it stays until the caller dismisses the returned object.
        ProgressDialog progressDialog = ProgressDialog.show(context, null, msg, true);
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

    /**
     * 单例的toast
     */
    private static Toast mToast;

    /**
     * The parameter named context is the message text and shadows the field, which is why the
     * toast is built with this.context.
     */
    public void shortToast(String context) {
        // Only the first call, or the first after toastMessage has cleared mToast, builds a toast.
        // Later calls change the text and duration of the shared toast, so quick repeats update
        // one toast instead of stacking several.
        if (mToast == null) {
            mToast = Toast.makeText(this.context, context,
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(context);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    // #########################静态方法#################################

    /**
     * 静态单例toast 可以在任意界面调用
     *
     * @param activity
     * @param message
     * @param logLevel
     */
    public static final void toastMessage(Activity activity, String message, String logLevel) {

        // Only "w" and "e" pick warn and error. Any other value, null included, logs at debug
        // level.
        if ("w".equals(logLevel)) {
            Log.w("LOG", message);
        } else if ("e".equals(logLevel)) {
            Log.e("LOG", message);
        } else {
            Log.d("LOG", message);
        }
        final String finalMessage = message;
        final Activity finalActivity = activity;
        // runOnUiThread runs the block at once when already on the UI thread, and posts it
        // otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The previous shared toast is cancelled and dropped first, so a new toast always
                // replaces the old one at once instead of queueing behind it.
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(finalActivity, finalMessage,
                        Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    public static final void toastMessage(Activity activity, String message) {
        // A null logLevel sends the message to the debug log.
        CommonUtil.toastMessage(activity, message, null);
    }

    public static final void toastMessage(Context context, String message, String logLevel) {

        if ("w".equals(logLevel)) {
            Log.w("LOG", message);
        } else if ("e".equals(logLevel)) {
            Log.e("LOG", message);
        } else {
            Log.d("LOG", message);
        }
        final String finalMessage = message;
        final Context finalContext = context;
        // Posting to the main Looper lets this be called from any thread. Even on the main thread
        // the toast shows only after the current work returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(finalContext, finalMessage,
                        Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    public static final void toastMessage(Context context, String message) {
        CommonUtil.toastMessage(context, message, null);
    }
}

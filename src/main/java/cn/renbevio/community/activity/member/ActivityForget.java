/*
 * A password-reset screen: the user enters a phone number, requests a verification code, then
 * submits that code with a new password. onClick validates input on the UI thread and starts a
 * background Runnable that calls the member DAO. That Runnable reports its outcome by sending a
 * numeric message to mHandler, which shows a toast and then moves focus or closes the screen.
 * sBean is shared by both paths: it is cleared before each request, written by the worker and read
 * by the handler cases that echo the server message. After a successful code request,
 * canRequestCode is switched off and runnable counts the button label down once a second until
 * requests are allowed again.
 */
package cn.renbevio.community.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.dao.MemberDaoImpl;

/**
 * @describe:忘记密码页面
 */
public class ActivityForget extends BaseActivity {

    @InView(R.id.et_phone)
    private EditText et_phone;
    @InView(R.id.et_code)
    private EditText et_code;
    @InView(R.id.et_password)
    private EditText et_password;
    @InView(R.id.bt_getcode)
    private Button bt_getcode;
    @InView(R.id.btn_next)
    private Button btn_next;
    /**
     * Created in onCreate and used only from the worker runnables.
     */
    private MemberDaoImpl memberDao;
    /**
     * Captured in onClick before the worker starts, so the worker uses the number typed at click
     * time.
     */
    private String phone;
    /**
     * Last server response; handler cases 0, 3 and 5 read its message.
     */
    private ResultStringBean sBean;
    /**
     * Seconds left on the resend countdown; the runnable counts it down once a second until it
     * reaches 0. It is reset to 120 when the countdown ends, so a later countdown starts at 120.
     */
    private int recLen = 120; // 120秒计时
    /**
     * False from a successful code request until the countdown ends; while false, taps on the
     * get-code button do nothing and show no toast.
     */
    private boolean canRequestCode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        memberDao = new MemberDaoImpl(context);
        initView("忘记密码");
        showBack();
        hideRight();
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        // Both buttons route to this activity's onClick, which tells them apart by view id.
        bt_getcode.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            // 获取验证码
            case R.id.bt_getcode:
                if (canRequestCode) {
                    if (commonUtil.checkNetWork()) {
                        phone = et_phone.getText().toString();
                        if (!StringUtil.IsEmpty(phone)) {
                            if (StringUtil.IsPhoneNumber(phone)) {
                                showProg();
                                // Cleared so a response from an earlier request is never shown for
                                // this one.
                                sBean = null;
                                // The network call runs off the UI thread, and its result comes
                                // back only through mHandler.
                                new Thread(new checkCodeThread()).start();
                            } else {
                                mHandler.sendEmptyMessage(-2);
                            }
                        } else {
                            mHandler.sendEmptyMessage(-1);
                        }
                    } else {
                        commonUtil.shortToast("请检查你的网络");
                    }
                }
                break;

            // 重置密码
            case R.id.btn_next:
                if (commonUtil.checkNetWork()) {
                    if (StringUtil.IsEmpty(et_phone.getText().toString())
                            || StringUtil.IsEmpty(et_phone.getText().toString())) {
                        mHandler.sendEmptyMessage(-1);
                    } else {
                        phone = et_phone.getText().toString();
                        // The code is checked before the password: an empty code sends -4 (toast
                        // and focus on the code field), while an empty password is reported
                        // directly because this already runs on the UI thread.
                        if (!StringUtil.IsEmpty(et_code.getText().toString().toString().trim())) {
                            if (!StringUtil.IsEmpty(et_password.getText().toString().trim())) {
                                showProg();
                                sBean = null;
                                new Thread(new regThread()).start();
                            } else {
                                commonUtil.shortToast("新密码不能为空。");
                                et_password.requestFocus();
                            }
                        } else {
                            mHandler.sendEmptyMessage(-4);
                        }
                    }
                } else {
                    commonUtil.shortToast("请检查你的网络");
                }
                break;
        }
    }

    // 重置密码的线程
    private class regThread implements Runnable {

        @Override
        public void run() {
            // The password and code are read from the fields when the worker runs, not when the
            // button was tapped.
            sBean = memberDao.forgetPassword(phone, et_password.getText().toString(), et_code.getText()
                    .toString());
            // There are three outcomes: code 200 sends 5 (toast the server message and close), any
            // other non-null response sends 0 (toast the server message), and a null response
            // sends 1 (generic failure toast).
            if (sBean != null && sBean.getCode() == 200) {
                mHandler.sendEmptyMessage(5);
            } else if (sBean != null) {
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessage(1);
            }
            hideProg();
        }
    }

    // 获取验证码的线程
    private class checkCodeThread implements Runnable {

        @Override
        public void run() {
            sBean = memberDao.VerifCode(1, phone, 2);
            if (sBean != null && sBean.getCode() == 200) {
                // Set before the countdown is posted, so a second tap during the first second is
                // already ignored.
                canRequestCode = false;
                // The first tick comes one second later; each tick then posts the next one itself.
                handler.postDelayed(runnable, 1000);
                mHandler.sendEmptyMessage(3);
            } else {
                mHandler.sendEmptyMessage(0);
            }
            hideProg();
        }
    }

    /**
     * Negative codes are input errors sent from onClick, and the others come from the worker
     * runnables; any unlisted code is ignored.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    // Any exception from reading the message, such as when sBean is null, is
                    // caught and printed, so the toast is skipped.
                    try {
                        commonUtil.shortToast(sBean.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    commonUtil.shortToast("注册失败，请稍后重试。");
                    break;

                case 3:
                    commonUtil.shortToast(sBean.getMessage());
                    et_code.requestFocus();
                    break;

                case -1:
                    commonUtil.shortToast("手机号码不可为空！");
                    et_phone.requestFocus();
                    break;

                case -2:
                    commonUtil.shortToast("请正确输入手机号！");
                    et_phone.requestFocus();
                    break;

                case -4:
                    commonUtil.shortToast("验证码不能为空");
                    et_code.requestFocus();
                    break;

                case 5:
                    commonUtil.shortToast(sBean.getMessage());
                    finish();
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * Drives the resend countdown on the thread that created the activity.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // Example: starting at 120, the first tick shows "重新获取(119)" and the tick that takes
            // recLen from 1 to 0 shows "(0)"; the tick after that takes the else branch.
            if (recLen > 0) {
                recLen--;
                bt_getcode.setBackgroundResource(R.drawable.rectangle_dark);
                bt_getcode.setTextColor(getResources().getColor(R.color.black75));
                bt_getcode.setText("重新获取(" + recLen + ")");
                handler.postDelayed(this, 1000);

            } else {
                recLen = 120;
                // Requests are allowed again only here, once the countdown has run out.
                canRequestCode = true;
                bt_getcode.setText("获取验证码");
                bt_getcode.setBackgroundResource(R.drawable.rectangle_blue);
                bt_getcode.setTextColor(getResources().getColor(R.color.special_blue));
            }
        }
    };

}

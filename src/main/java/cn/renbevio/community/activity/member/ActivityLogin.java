/*
 * A login screen: it checks the phone and password, logs in on a background thread, stores the
 * returned user, posts an EvLogin event and closes. The worker reports through numeric messages to
 * mhandler, which shows toasts and finishes. Registration opens for a result, and a register
 * result of 20 is treated as a completed login. The top-right control opens the password-reset
 * screen, and the jumpLink extra decides whether success also may start AlarmService.
 */
package cn.renbevio.community.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.event.EvLogin;
import cn.renbevio.community.task.AlarmService;

import de.greenrobot.event.EventBus;

/**
 * @describe:登录页面
 */
public class ActivityLogin extends BaseActivity {

    private Button login_btn;
    private EditText mobile;
    private EditText password;
    private MemberDaoImpl memberDao;
    private ResultStringBean sBean;
    private TextView tv_reg;
    /**
     * Read from the launching intent's "jumpLink" extra, default 0. Zero selects message 5 (toast,
     * maybe start AlarmService); any other value selects 4 (post the event and close).
     */
    private int jumpLink = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        memberDao = new MemberDaoImpl(context);
        initView("登录");
        showClose();
        showRightTv("忘记密码");
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        // setDeviceId(false) is called only when uInfo exists.
        if (uInfo != null) {
            uInfo.setDeviceId(false);
        }
        tv_reg = (TextView) findViewById(R.id.tv_reg);
        tv_reg.setOnClickListener(this);

        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        mobile = (EditText) findViewById(R.id.mobile);
        password = (EditText) findViewById(R.id.password);
        jumpLink = getIntent().getIntExtra("jumpLink", 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // 登录
            case R.id.login_btn:
                if (commonUtil.checkNetWork()) {
                    String phone = mobile.getText().toString();
                    // Both fields are required, and the phone format is checked only once both are
                    // non-empty.
                    if (StringUtil.IsEmpty(phone) || StringUtil.IsEmpty(password.getText().toString())) {
                        mhandler.sendEmptyMessage(-1);
                    } else {
                        if (StringUtil.IsPhoneNumber(phone)) {
                            // Cleared so the handler never shows a stale response.
                            sBean = null;
                            new Thread(new loginThread()).start();
                        } else {
                            mhandler.sendEmptyMessage(-2);
                        }
                    }
                } else {
                    commonUtil.shortToast("请检查你的网络");
                }
                break;

            // 注册
            case R.id.tv_reg:
                Intent intent = new Intent(this, ActivityRegister.class);
                // Request code 10 is matched in onActivityResult.
                startActivityForResult(intent, 10);
                break;

            // 忘记密码
            case R.id.tv_top_right_set:

                commonUtil.startActivity(ActivityForget.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 10 returning result 20 counts; any other result leaves this screen open.
        if (requestCode == 10 && resultCode == 20) {
            commonUtil.shortToast("登录成功");
            EventBus.getDefault().post(new EvLogin());
            finish();
        }
    }

    /**
     * Negative codes are input errors from onClick, and the others come from loginThread; unlisted
     * codes are ignored.
     */
    private Handler mhandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    try {
                        commonUtil.shortToast(sBean.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    commonUtil.shortToast("登录失败，请稍后重试。");
                    break;

                case 3:
                    commonUtil.shortToast(sBean.getMessage());
                    mobile.requestFocus();
                    break;

                case -2:
                    commonUtil.shortToast("请正确输入手机号！");
                    mobile.requestFocus();
                    break;

                case -1:
                    commonUtil.shortToast("手机号码或密码不可为空！");
                    break;

                case 5:
                    commonUtil.shortToast("登录成功");
                    // AlarmService starts only when uInfo exists and getPushMsg returns true.
                    if (uInfo != null && uInfo.getPushMsg()) {
                        commonUtil.startService(AlarmService.class);
                    }
                    EventBus.getDefault().post(new EvLogin());
                    finish();
                    break;

                case 4:
                    // Unlike case 5, this shows no toast and starts no service.
                    EventBus.getDefault().post(new EvLogin());
                    finish();
                    break;
                default:
                    break;
            }
        };
    };

    // 处理登录的线程
    private class loginThread implements Runnable {

        @Override
        public void run() {
            sBean = memberDao.LoginMobile(mobile.getText().toString(), password.getText().toString(), "1");
            if (sBean != null && sBean.getCode() == 200) {
                // The response value is stored as the logged-in user, then read back so the
                // activity's user field reflects the new login.
                uInfo.setUser(true, sBean.getValue().toString());
                user = uInfo.getUser();
                if (jumpLink == 0) {
                    mhandler.sendEmptyMessage(5);
                } else {
                    mhandler.sendEmptyMessage(4);
                }
                try {
                    // An extra toast of the server message appears only when it contains "积分"; any
                    // exception here is ignored, so the login outcome already sent stands.
                    if (!StringUtil.IsEmpty(sBean.getMessage()) && sBean.getMessage().contains("积分")) {
                        commonUtil.shortToast(sBean.getMessage());
                    }
                } catch (Exception e) {

                }

            } else if (sBean != null) {
                // A non-200 response shows the server's message, and a null response falls through
                // to the generic failure toast.
                mhandler.sendEmptyMessage(0);
            } else {
                mhandler.sendEmptyMessage(1);
            }
            hideProg();
        }
    }

}

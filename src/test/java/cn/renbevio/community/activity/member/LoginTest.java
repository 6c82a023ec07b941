package cn.renbevio.community.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.renbevio.community.activity.member.Members.tap;
import static cn.renbevio.community.activity.member.Members.toast;
import static cn.renbevio.community.activity.member.Members.type;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.dao.MemberDaoImpl;

/** Job 26: login with its checks, register in three steps, forgotten and changed password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void aStoredUserLogsInAndBadInputIsRefused() {
        MainTabActivity main = Phone.startMain();
        Members.quiet(main);
        main.findViewById(R.id.iv_top_left).performClick();
        Activity login = Phone.follow(main, 2000);
        assertEquals(ActivityLogin.class, login.getClass());
        type(login, R.id.mobile, "13800000001");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(toast("手机号码或密码不可为空！"));
        type(login, R.id.mobile, "1380000");
        type(login, R.id.password, "123456");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(toast("请正确输入手机号！"));
        type(login, R.id.mobile, "13800000001");
        type(login, R.id.password, "654321");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(toast("密码错误"));
        type(login, R.id.password, "123456");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(Phone.until(login::isFinishing, 5000));
        Phone.run(500);
        main.findViewById(R.id.iv_top_left).performClick();
        Activity mine = Phone.follow(main, 2000);
        assertEquals(ActivityMine.class, mine.getClass());
        assertTrue(Phone.until(() -> Phone.texts(mine).contains("朱泾小张"), 5000));
    }

    /** The code the server stand-in sent, as the phone's message shows it. */
    static String code() {
        String t = ShadowToast.getTextOfLatestToast();
        return t.substring(t.indexOf("验证码：") + 4, t.indexOf("验证码：") + 10);
    }

    @Test
    public void registerInThreeStepsThenLogIn() {
        Activity login = Phone.open(ActivityLogin.class);
        tap(login, R.id.tv_reg);
        Activity reg = Phone.follow(login, 2000);
        assertEquals(ActivityRegister.class, reg.getClass());
        tap(reg, R.id.bt_getcode);
        assertTrue(toast("手机号码不能为空"));
        type(reg, R.id.et_phone, "13900000001");
        tap(reg, R.id.btn_next);
        assertTrue(toast("验证码不能为空"));
        tap(reg, R.id.bt_getcode);
        assertTrue(Phone.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码："), 5000));
        String code = code();
        type(reg, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        tap(reg, R.id.btn_next);
        assertTrue(toast("验证码不正确"));
        type(reg, R.id.et_code, code);
        tap(reg, R.id.btn_next);
        assertTrue(Phone.until(() -> reg.findViewById(R.id.ll_step2).isShown(), 5000));
        type(reg, R.id.et_password, "abc123");
        type(reg, R.id.et_password2, "abc124");
        tap(reg, R.id.btn_next);
        assertTrue(toast("两次密码输入不一致"));
        type(reg, R.id.et_password2, "abc123");
        tap(reg, R.id.btn_next);
        assertTrue(toast("昵称不能为空"));
        type(reg, R.id.et_nickname, "新来的小陈");
        tap(reg, R.id.btn_next);
        assertTrue(reg.findViewById(R.id.ll_step3).isShown());
        tap(reg, R.id.btn_next);
        assertTrue(toast("还没有选择所在村居"));
        tap(reg, R.id.rl_select);
        Activity home = Phone.follow(reg, 2000);
        assertEquals(ActivityMyHome.class, home.getClass());
        tap(home, R.id.tv_cunzhu);
        assertTrue(Phone.until(() -> Phone.find(home, "秀州村") != null, 5000));
        ((View) Phone.find(home, "秀州村").getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_left).performClick();
        assertTrue(Phone.until(home::isFinishing, 2000));
        assertEquals("秀州村", ((TextView) reg.findViewById(R.id.tv_local)).getText().toString());
        tap(reg, R.id.btn_next);
        assertTrue(Phone.until(reg::isFinishing, 5000));
        assertEquals(20, Shadows.shadowOf(reg).getResultCode());
        Shadows.shadowOf(login).receiveResult(reg.getIntent(), 20, null);
        assertTrue(login.isFinishing());
        assertEquals("新来的小陈", BaseActivity.uInfo.getUser().getNickName());
        assertEquals(4, BaseActivity.uInfo.getUser().getVillageID());
        assertEquals(200, new MemberDaoImpl(login).LoginMobile("13900000001", "abc123", "1").getCode());
    }

    @Test
    public void forgottenThenChangedPassword() {
        Members.fresh("13900000002");
        MemberDaoImpl dao = new MemberDaoImpl(RuntimeEnvironment.getApplication());
        Activity login = Phone.open(ActivityLogin.class);
        tap(login, R.id.tv_top_right_set);
        Activity forget = Phone.follow(login, 2000);
        assertEquals(ActivityForget.class, forget.getClass());
        type(forget, R.id.et_phone, "13900000002");
        tap(forget, R.id.bt_getcode);
        assertTrue(Phone.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码："), 5000));
        type(forget, R.id.et_code, code());
        tap(forget, R.id.btn_next);
        assertTrue(toast("新密码不能为空。"));
        type(forget, R.id.et_password, "pass01");
        tap(forget, R.id.btn_next);
        assertTrue(Phone.until(forget::isFinishing, 5000));
        assertEquals(401, dao.LoginMobile("13900000002", "123456", "1").getCode());
        type(login, R.id.mobile, "13900000002");
        type(login, R.id.password, "pass01");
        tap(login, R.id.login_btn);
        assertTrue(Phone.until(login::isFinishing, 5000));

        ActivityMine mine = Members.mine();
        tap(mine, R.id.rl_01);
        Activity info = Phone.follow(mine, 2000);
        tap(info, R.id.rl_password);
        Activity modify = Phone.follow(info, 2000);
        assertEquals(ActivityModifyPassword.class, modify.getClass());
        type(modify, R.id.et_passwordold, "wrong1");
        type(modify, R.id.et_password, "pass2");
        type(modify, R.id.et_password2, "pass22");
        tap(modify, R.id.btn_ok);
        assertTrue(toast("两次密码输入不一致"));
        type(modify, R.id.et_password2, "pass2");
        tap(modify, R.id.btn_ok);
        assertTrue(toast("新密码长度不能少于6位"));
        type(modify, R.id.et_password, "pass02");
        type(modify, R.id.et_password2, "pass02");
        tap(modify, R.id.btn_ok);
        assertTrue(toast("原密码不正确"));
        type(modify, R.id.et_passwordold, "pass01");
        tap(modify, R.id.btn_ok);
        assertTrue(Phone.until(modify::isFinishing, 5000));
        assertEquals(401, dao.LoginMobile("13900000002", "pass01", "1").getCode());
        assertEquals(200, dao.LoginMobile("13900000002", "pass02", "1").getCode());
    }
}

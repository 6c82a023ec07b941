/*
 * Walks the login, registration, forgotten-password and change-password screens under Robolectric
 * by typing into fields, tapping buttons and checking the latest toast, and then confirms each
 * outcome through the member DAO's LoginMobile result codes (200 accepted, 401 refused). code()
 * asks a screen for a verification code and reads it back from the toast. refused() fills fields,
 * taps a button and expects an exact message. Fields keep their text between steps, so later steps
 * often retype just one field. Static user state in BaseActivity.uInfo carries a login from one
 * screen to the next.
 */
package cn.renbevio.community.activity.member;

import static cn.renbevio.community.activity.member.Members.dao;
import static cn.renbevio.community.activity.member.Members.go;
import static cn.renbevio.community.activity.member.Members.tap;
import static cn.renbevio.community.activity.member.Members.text;
import static cn.renbevio.community.activity.member.Members.toast;
import static cn.renbevio.community.activity.member.Members.type;
import static cn.renbevio.community.activity.member.Members.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;

/** Login with its checks, register in three steps, forgotten and changed password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // JUnit runs this before every @Test method, so Phone.boot() comes before any screen a
        // test opens.
        Phone.boot();
    }

    /** Asks for a code and returns it as the phone's message shows it. */
    static String code(Activity a) {
        tap(a, R.id.bt_getcode);
        // String.valueOf turns a missing toast (null) into the text "null", so the check can fail
        // and retry instead of throwing while no toast has appeared yet.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码：")));
        String t = ShadowToast.getTextOfLatestToast();
        // The marker is four characters long, so +4 skips it and +10 ends six characters later.
        // With a toast of "…验证码：123456…" the result is "123456". A toast with fewer than six
        // characters after the marker makes substring throw.
        return t.substring(t.indexOf("验证码：") + 4, t.indexOf("验证码：") + 10);
    }

    /** Types the values into the fields, taps the button and checks the message shown. */
    static void refused(Activity a, int button, String message, Object... fieldsAndValues) {
        // The varargs alternate a view id (Integer) and its text, so the step is 2. For example
        // (R.id.mobile, "13800000001") types once. With no varargs the method only taps. An odd
        // count fails on i + 1, and swapped types fail the casts.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            type(a, (Integer) fieldsAndValues[i], (String) fieldsAndValues[i + 1]);
        }
        tap(a, button);
        // The expected text is also the assertion message, so a failure names the toast that never
        // came. toast() needs an exact match within 5 s.
        assertTrue(message, toast(message));
    }

    @Test
    public void aStoredUserLogsInAndBadInputIsRefused() {
        Activity main = Phone.startMain();
        // The ad galleries are stopped before the first go() from the main screen, so opening the
        // next screen can settle.
        Members.quiet(main);
        // No one is logged in yet, so the head icon leads to the login screen, as the next
        // assertion checks.
        Activity login = go(main, R.id.iv_top_left);
        assertEquals(ActivityLogin.class, login.getClass());
        // Only the mobile is filled and the password is empty, so the empty-fields message is
        // expected.
        refused(login, R.id.login_btn, "手机号码或密码不可为空！", R.id.mobile, "13800000001");
        // A seven-digit mobile is refused as a bad number even with a password present.
        refused(login, R.id.login_btn, "请正确输入手机号！", R.id.mobile, "1380000", R.id.password, "123456");
        // Right mobile, wrong password: this message must come from the login check itself, not
        // the input checks.
        refused(login, R.id.login_btn, "密码错误", R.id.mobile, "13800000001", R.id.password, "654321");
        // The mobile field still holds 13800000001 from the step before, so only the password is
        // retyped.
        type(login, R.id.password, "123456");
        tap(login, R.id.login_btn);
        // The login screen finishing is the sign that the login succeeded.
        assertTrue(waitFor(login::isFinishing));
        // Gives queued work 500 ms to run before the head icon is tapped again. The same icon must
        // now open ActivityMine.
        Phone.run(500);
        Activity mine = go(main, R.id.iv_top_left);
        assertEquals(ActivityMine.class, mine.getClass());
        // The nickname fills in after the screen opens, so it is polled rather than read at once.
        assertTrue(waitFor(() -> "朱泾小张".equals(text(mine, R.id.tv_home_name))));
    }

    @Test
    public void registerInThreeStepsThenLogIn() {
        Activity login = Phone.open(ActivityLogin.class);
        Activity reg = go(login, R.id.tv_reg);
        // Nothing is typed, so asking for a code is refused for the empty phone.
        refused(reg, R.id.bt_getcode, "手机号码不能为空");
        // The phone stays in its field for code() below, which needs it to request a code.
        refused(reg, R.id.btn_next, "验证码不能为空", R.id.et_phone, "13900000001");
        String code = code(reg);
        // Picks a six-digit value sure to differ from the real code: "000001" when the code
        // happens to be "000000", otherwise "000000".
        refused(reg, R.id.btn_next, "验证码不正确", R.id.et_code, code.equals("000000") ? "000001" : "000000");
        type(reg, R.id.et_code, code);
        tap(reg, R.id.btn_next);
        // Step two becomes visible only after the right code, so waiting for it proves the code
        // was accepted.
        assertTrue(waitFor(() -> reg.findViewById(R.id.ll_step2).isShown()));
        refused(reg, R.id.btn_next, "两次密码输入不一致", R.id.et_password, "abc123", R.id.et_password2, "abc124");
        // Only the second password is retyped to match. The nickname is still empty, so that check
        // fires next.
        refused(reg, R.id.btn_next, "昵称不能为空", R.id.et_password2, "abc123");
        type(reg, R.id.et_nickname, "新来的小陈");
        tap(reg, R.id.btn_next);
        // The tap before moved to step three. Tapping again with no village chosen must be
        // refused.
        refused(reg, R.id.btn_next, "还没有选择所在村居");
        assertTrue(reg.findViewById(R.id.ll_step3).isShown());
        // The village picker opens as its own activity, and its choice returns to the registration
        // screen.
        Activity home = go(reg, R.id.rl_select);
        tap(home, R.id.tv_cunzhu);
        Members.row(home, "秀州村");
        // Confirms the choice with the dialog's left button, after which the picker finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_left).performClick();
        assertTrue(waitFor(home::isFinishing));
        assertEquals("秀州村", text(reg, R.id.tv_local));
        tap(reg, R.id.btn_next);
        assertTrue(waitFor(reg::isFinishing));
        // Robolectric does not hand the finished screen's result back by itself. receiveResult
        // matches reg's starting intent to login's request and delivers the result code, which is
        // what closes the login screen.
        Shadows.shadowOf(login).receiveResult(reg.getIntent(), Shadows.shadowOf(reg).getResultCode(), null);
        assertTrue(login.isFinishing());
        // The new account is read from the static BaseActivity.uInfo, which registration fills as
        // it logs the user in.
        assertEquals("新来的小陈", BaseActivity.uInfo.getUser().getNickName());
        assertEquals(4, BaseActivity.uInfo.getUser().getVillageID());
        // A fresh DAO login with the new credentials must return 200, so the account exists beyond
        // the in-memory user.
        assertEquals(200, dao().LoginMobile("13900000001", "abc123", "1").getCode());
    }

    @Test
    public void forgottenThenChangedPassword() {
        // Members.fresh registers this number with password 123456 and logs it in. The old
        // password is checked below to have stopped working.
        Members.fresh("13900000002");
        Activity login = Phone.open(ActivityLogin.class);
        // The top-right link of the login screen opens the forgotten-password screen.
        Activity forget = go(login, R.id.tv_top_right_set);
        assertEquals(ActivityForget.class, forget.getClass());
        // The phone is typed before code() runs, because requesting a code needs it.
        type(forget, R.id.et_phone, "13900000002");
        // code(forget) runs before refused() types anything: it fetches the code, then refused()
        // enters it with the new password still empty.
        refused(forget, R.id.btn_next, "新密码不能为空。", R.id.et_code, code(forget));
        type(forget, R.id.et_password, "pass01");
        tap(forget, R.id.btn_next);
        assertTrue(waitFor(forget::isFinishing));
        // After the reset the old password gets 401 from the DAO.
        assertEquals(401, dao().LoginMobile("13900000002", "123456", "1").getCode());
        type(login, R.id.mobile, "13900000002");
        type(login, R.id.password, "pass01");
        tap(login, R.id.login_btn);
        assertTrue(waitFor(login::isFinishing));

        // Members.mine() relaunches the main screen as the logged-in user, then the info row and
        // the password row lead to the change-password screen.
        Activity modify = go(go(Members.mine(), R.id.rl_01), R.id.rl_password);
        assertEquals(ActivityModifyPassword.class, modify.getClass());
        // Both wrong old password and mismatched new ones are given, and the mismatch message
        // wins, so that check runs first.
        refused(modify, R.id.btn_ok, "两次密码输入不一致",
                R.id.et_passwordold, "wrong1", R.id.et_password, "pass2", R.id.et_password2, "pass22");
        // "pass2" is five characters, one short of six, so once the two entries match the length
        // check refuses.
        refused(modify, R.id.btn_ok, "新密码长度不能少于6位", R.id.et_password2, "pass2");
        // New passwords are now six characters and equal, leaving the wrong old password as the
        // only fault.
        refused(modify, R.id.btn_ok, "原密码不正确", R.id.et_password, "pass02", R.id.et_password2, "pass02");
        // The new-password fields still hold pass02, so only the old password is corrected.
        type(modify, R.id.et_passwordold, "pass01");
        tap(modify, R.id.btn_ok);
        assertTrue(waitFor(modify::isFinishing));
        // After the change only the new password passes: pass01 gets 401 and pass02 gets 200.
        assertEquals(401, dao().LoginMobile("13900000002", "pass01", "1").getCode());
        assertEquals(200, dao().LoginMobile("13900000002", "pass02", "1").getCode());
    }
}

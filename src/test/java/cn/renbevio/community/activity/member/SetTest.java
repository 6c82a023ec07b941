package cn.renbevio.community.activity.member;

import static cn.renbevio.community.activity.member.Members.tap;
import static cn.renbevio.community.activity.member.Members.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.dao.CommonDaoImpl;
import cn.renbevio.community.task.AlarmService;

/** Job 32: clear the cache, check for updates, push off and on, about, feedback (an empty one refused). */
@RunWith(RobolectricTestRunner.class)
public class SetTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    private static Activity settings(String mobile) {
        Members.fresh(mobile);
        ActivityMine mine = Members.mine();
        tap(mine, R.id.rl_08);
        Activity set = Phone.follow(mine, 2000);
        assertEquals(ActivityMySet.class, set.getClass());
        return set;
    }

    /** Waits until the latest dialog shows the text (as its message or title). */
    private static boolean dialog(String text) {
        return Phone.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_info) != null
                    && (text.equals(((TextView) d.findViewById(R.id.tv_dialog_info)).getText().toString())
                    || text.equals(((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString()));
        }, 5000);
    }

    @Test
    public void clearCacheCheckForUpdatesPushOffAndOnAbout() {
        Activity set = settings("13900000006");
        tap(set, R.id.rl_clean_cache);
        assertTrue(dialog("已成功清除缓存!"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(set, R.id.rl_check_update);
        assertTrue(dialog("版本升级"));
        ShadowDialog.getLatestDialog().dismiss();

        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication phone = Shadows.shadowOf(app);
        ToggleButton push = set.findViewById(R.id.sw_push_msg);
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(dialog("已成功关闭推送"));
        assertFalse(UIApplication.MsgRunning);
        assertEquals(0, new CommonDaoImpl(app).DeviceToken(app, 2).getValue());
        phone.clearStartedServices();
        push.performClick();
        assertTrue(dialog("已成功开启推送"));
        assertTrue(UIApplication.MsgRunning);
        assertEquals(AlarmService.class.getName(), phone.getNextStartedService().getComponent().getClassName());
        assertEquals(1, new CommonDaoImpl(app).DeviceToken(app, 2).getValue());

        tap(set, R.id.rl_about_us);
        Activity about = Phone.follow(set, 2000);
        assertEquals(ActivityMyAbout.class, about.getClass());
        assertTrue(Members.text(about, R.id.tv_ver).startsWith("Ver "));
    }

    @Test
    public void emptyFeedbackIsRefusedAndTextIsSent() {
        Activity set = settings("13900000007");
        tap(set, R.id.rl_feedback);
        Activity feedback = Phone.follow(set, 2000);
        assertEquals(ActivityMyFeedback.class, feedback.getClass());
        type(feedback, R.id.et_detail, "   ");
        tap(feedback, R.id.tv_ok);
        assertTrue(dialog("请输入您的反馈或建议"));
        ShadowDialog.getLatestDialog().dismiss();
        type(feedback, R.id.et_detail, "希望增加夜间公交班次");
        tap(feedback, R.id.tv_ok);
        assertTrue(dialog("感谢你的反馈！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_middle).performClick();
        assertTrue(feedback.isFinishing());
    }
}

/*
 * Tests the settings screen for a newly registered user: clearing the cache, the update check,
 * turning push off and on, the about page, and feedback with its empty-text refusal. settings()
 * registers a distinct mobile per test and opens the screen from the user centre. dialog() waits
 * for a showing dialog whose message or title equals a given text. The push toggle is checked
 * three ways: the UIApplication.MsgRunning flag, the CommonDaoImpl DeviceToken value, and the
 * service Robolectric records as started.
 */
package cn.renbevio.community.activity.member;

import static cn.renbevio.community.activity.member.Members.go;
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
import org.robolectric.shadows.ShadowDialog;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.dao.CommonDaoImpl;
import cn.renbevio.community.task.AlarmService;

/** Clear the cache, check for updates, push off and on, about, feedback (an empty one refused). */
@RunWith(RobolectricTestRunner.class)
public class SetTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    /**
     * Each test passes its own mobile, so the two tests register different users.
     */
    private static Activity settings(String mobile) {
        Members.fresh(mobile);
        Activity set = go(Members.mine(), R.id.rl_08);
        assertEquals(ActivityMySet.class, set.getClass());
        return set;
    }

    /** Waits until a dialog shows the text (as its message or title) and returns it. */
    private static Dialog dialog(String text) {
        // Polls until the latest dialog is showing and its info or title text equals the text.
        // isShowing keeps a dismissed earlier dialog from matching, and d == null covers the time
        // before any dialog appears.
        if (!Members.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView info = d == null ? null : d.findViewById(R.id.tv_dialog_info);
            return info != null && d.isShowing() && (text.equals(info.getText().toString())
                    || text.equals(((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString()));
        })) {
            throw new AssertionError("no dialog " + text);
        }
        // Returns the dialog fetched again, which is the one the condition just matched unless
        // another was shown meanwhile.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void clearCacheCheckForUpdatesPushOffAndOnAbout() {
        Activity set = settings("13900000006");
        tap(set, R.id.rl_clean_cache);
        // Each dialog is dismissed so that the next one looked for is the latest.
        dialog("已成功清除缓存!").dismiss();
        tap(set, R.id.rl_check_update);
        dialog("版本升级").dismiss();

        Application app = RuntimeEnvironment.getApplication();
        ToggleButton push = set.findViewById(R.id.sw_push_msg);
        // Push starts switched on for a new user.
        assertTrue(push.isChecked());
        push.performClick();
        dialog("已成功关闭推送").dismiss();
        assertFalse(UIApplication.MsgRunning);
        // With push off, DeviceToken(app, 2) reports 0. It reports 1 once push is on again.
        assertEquals(0, new CommonDaoImpl(app).DeviceToken(app, 2).getValue());
        // Clearing the recorded services makes the next started service the one that re-enabling
        // push starts, not one from earlier.
        Shadows.shadowOf(app).clearStartedServices();
        push.performClick();
        dialog("已成功开启推送").dismiss();
        assertTrue(UIApplication.MsgRunning);
        assertEquals(AlarmService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, new CommonDaoImpl(app).DeviceToken(app, 2).getValue());

        Activity about = go(set, R.id.rl_about_us);
        assertEquals(ActivityMyAbout.class, about.getClass());
        // Only the "Ver " prefix is checked, so any version number passes.
        assertTrue(Members.text(about, R.id.tv_ver).startsWith("Ver "));
    }

    @Test
    public void emptyFeedbackIsRefusedAndTextIsSent() {
        Activity feedback = go(settings("13900000007"), R.id.rl_feedback);
        assertEquals(ActivityMyFeedback.class, feedback.getClass());
        // Three spaces count as empty and get the same prompt as no text.
        type(feedback, R.id.et_detail, "   ");
        tap(feedback, R.id.tv_ok);
        dialog("请输入您的反馈或建议").dismiss();
        type(feedback, R.id.et_detail, "希望增加夜间公交班次");
        tap(feedback, R.id.tv_ok);
        // The middle button of the thank-you dialog closes it and finishes the feedback screen.
        dialog("感谢你的反馈！").findViewById(R.id.bt_dialog_middle).performClick();
        assertTrue(feedback.isFinishing());
    }
}

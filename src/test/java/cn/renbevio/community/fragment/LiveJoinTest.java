/*
 * Tests the interaction list of the live tab. The first test logs a resident in and checks that
 * the list holds one village's entries and one ad dot. It then votes, reopens the vote to see a
 * second vote refused, reads a consultation, and rates a service through a grade dialog. Finally
 * it answers a three-question survey that ends with a suggestion. The second test checks the
 * access rule of each kind of entry: a login for a vote, a permission toast for an internal poll,
 * and a real-name check for a rating.
 */
package cn.renbevio.community.fragment;

import static cn.renbevio.community.fragment.LiveTaps.clickToast;
import static cn.renbevio.community.fragment.LiveTaps.tick;
import static cn.renbevio.community.fragment.LiveTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.live.ActivityLiveCollect;
import cn.renbevio.community.activity.live.ActivityLiveRate;
import cn.renbevio.community.activity.live.ActivityLiveSelection;
import cn.renbevio.community.activity.live.ActivityLiveVote;
import cn.renbevio.community.activity.member.ActivityMyTrueName;

/** The interaction list with its ads; vote, consultation, rating and survey with a suggestion. */
@RunWith(RobolectricTestRunner.class)
public class LiveJoinTest {
    /**
     * The exact title of the vote entry, which both tests tap by this text.
     */
    static final String VOTE = "2026年度“最美村居干部”评选";

    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void listWithAdsThenVoteConsultRateAndSurvey() {
        Phone.login("13800000001", "123456");
        MainTabActivity main = LiveTaps.openLive("参与");
        assertTrue(Phone.until(() -> Phone.texts(main).contains("居民垃圾分类情况调查"), 5000));
        // A title from another village must not appear in this user's list.
        assertFalse("village 3 only", Phone.texts(main).contains("待泾村村民小组长推选"));
        ViewGroup dots = main.findViewById(R.id.ll_focus_live_join);
        // One child in the dot row means a single ad.
        assertTrue("ads", Phone.until(() -> dots.getChildCount() == 1, 5000));

        Activity vote = tapRow(main, VOTE, 3000);
        assertEquals(ActivityLiveVote.class, vote.getClass());
        assertTrue(Phone.until(() -> Phone.find(vote, "周红") != null, 3000));
        tick(vote, "陈建国");
        tick(vote, "刘明");
        // clickToast clicks the view and holds only when the given toast text shows; a successful
        // vote also finishes the screen.
        assertTrue(clickToast(vote.findViewById(R.id.iv_sign), "投票成功", 3000));
        assertTrue(vote.isFinishing());
        // The vote is reopened from main as a fresh activity, where the same user is refused with
        // the one-vote message.
        Activity again = tapRow(main, VOTE, 3000);
        assertTrue(Phone.until(() -> Phone.find(again, "周红") != null, 3000));
        tick(again, "周红");
        assertTrue(clickToast(again.findViewById(R.id.iv_sign), "您已投过票，每个用户限投1次", 3000));

        Activity consult = tapRow(main, "老街风貌提升方案征求意见", 3000);
        assertEquals(ActivityLiveCollect.class, consult.getClass());
        assertTrue(Phone.until(() -> Phone.texts(consult).contains("老街改造方案公示，欢迎了解。"), 3000));

        Activity rate = tapRow(main, "社区卫生服务中心服务评价", 3000);
        assertEquals(ActivityLiveRate.class, rate.getClass());
        assertTrue(Phone.until(() -> Phone.texts(rate).contains("请对社区卫生服务中心的服务打分。"), 3000));
        rate.findViewById(R.id.rl_grade).performClick();
        AlertDialog grades = ShadowAlertDialog.getLatestAlertDialog();
        org.robolectric.Shadows.shadowOf(grades).clickOnItem(1);
        assertTrue(Phone.texts(rate).contains("满意"));
        ((EditText) rate.findViewById(R.id.et_detail)).setText("医生很耐心");
        assertTrue(clickToast(rate.findViewById(R.id.iv_sign), "评价成功", 3000));

        Activity survey = tapRow(main, "居民垃圾分类情况调查", 3000);
        assertEquals(ActivityLiveSelection.class, survey.getClass());
        assertTrue(Phone.until(() -> Phone.find(survey, "每天都分") != null, 3000));
        View ok = survey.findViewById(R.id.btn_ok);
        // Submitting before any choice only raises a toast, and the survey stays on its first
        // question.
        assertTrue(clickToast(ok, "您还没有选择答案呢", 1000));
        tick(survey, "每天都分");
        ok.performClick();
        // The second question takes two ticks before ok is clicked again.
        tick(survey, "分不清类别");
        tick(survey, "投放点太远");
        ok.performClick();
        tick(survey, "满意");
        // On the last question the button's label changes to the confirm-submit text.
        assertEquals("确认提交", ((android.widget.Button) ok).getText().toString());
        ok.performClick();
        assertTrue(Phone.until(() -> LiveTaps.dialogText().contains("是否继续填写您的建议"), 3000));
        // The left dialog button goes on to the suggestion field; the final click, with text
        // entered, ends with the thanks toast and finishes the survey.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_left).performClick();
        ((EditText) survey.findViewById(R.id.et_detail)).setText("希望增加投放点");
        assertTrue(clickToast(ok, "感谢您的建议", 3000));
        assertTrue(survey.isFinishing());
    }

    @Test
    public void eachKindOpensUnderItsAccessRule() {
        // No login is made first, so the first two taps are made as a guest.
        MainTabActivity main = LiveTaps.openLive("参与");
        LiveTaps.tap(main, VOTE, 5000);
        assertTrue("login first", LiveTaps.dialogText().contains("您还未登录，请先登录"));
        ShadowDialog.getLatestDialog().dismiss();
        // Toasts are reset so that the latest toast can only come from the next tap.
        ShadowToast.reset();
        LiveTaps.tap(main, "村两委换届工作内部征询", 1000);
        assertEquals("抱歉，您没有权限查看！", ShadowToast.getTextOfLatestToast());

        Phone.login("13800000003", "123456");
        LiveTaps.tap(main, "社区卫生服务中心服务评价", 1000);
        assertTrue("real name first", LiveTaps.dialogText().contains("非实名认证用户，此项功能无法使用。"));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
        assertEquals(ActivityMyTrueName.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After the same login the vote opens ActivityLiveVote, so this user meets the real-name
        // check for rating but not for voting.
        assertEquals(ActivityLiveVote.class, LiveTaps.tapRow(main, VOTE, 1000).getClass());
    }
}

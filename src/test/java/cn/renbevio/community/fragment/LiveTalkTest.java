/*
 * Covers the topic page of the interaction tab for a logged-in user. The list must show another
 * user's topic and leave out a rejected one, and a topic's detail shows its comments and a star
 * that toggles collect. The collect state is expected to survive a refresh, a new comment to
 * appear after one, and a written topic to appear in the list. The my-topics screen then lists
 * only the user's own topics, including the new one with its review status, and that topic's
 * detail shows no comments.
 */
package cn.renbevio.community.fragment;

import static cn.renbevio.community.fragment.LiveTaps.clickToast;
import static cn.renbevio.community.fragment.LiveTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.live.ActivityLiveTalkDetail;
import cn.renbevio.community.activity.live.ActivityLiveWrite;
import cn.renbevio.community.activity.member.ActivityMyTalk;

/** The topics, a detail with comments and collect, writing one, and my topics. */
@RunWith(RobolectricTestRunner.class)
public class LiveTalkTest {
    /**
     * Title of the topic whose detail is opened, tapped by this text.
     */
    static final String TEA = "老街改造后还能保留老茶馆吗？";

    @Before
    public void setUp() {
        Phone.boot();
    }

    /**
     * Returns the drawable resource the praise icon was created from, read through Robolectric's
     * drawable shadow; the test treats ico_star01 as not collected and ico_star02 as collected.
     */
    static int star(Activity a) {
        return Shadows.shadowOf(((ImageView) a.findViewById(R.id.iv_praise)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listDetailCommentCollectWriteAndMyTopics() {
        Phone.login("13800000001", "123456");
        MainTabActivity main = LiveTaps.openLive("话题");
        assertTrue("another user's topic", Phone.until(() -> Phone.texts(main).contains("周末一起去花开海上拍照"), 5000));
        assertFalse("rejected", Phone.texts(main).contains("小区能否增设电动车充电桩"));

        Activity detail = tapRow(main, TEA, 3000);
        assertEquals(ActivityLiveTalkDetail.class, detail.getClass());
        assertTrue(Phone.until(() -> Phone.texts(detail).contains("支持保留，老茶馆是老街的记忆。"), 3000));
        assertEquals(R.drawable.ico_star01, star(detail));
        detail.findViewById(R.id.iv_praise).performClick();
        assertTrue("collected", Phone.until(() -> star(detail) == R.drawable.ico_star02, 3000));
        ((EditText) detail.findViewById(R.id.et)).setText("老茶馆一定要留下");
        assertTrue(clickToast(detail.findViewById(R.id.iv_mark), "评论成功", 3000));
        LiveTaps.pullDown(detail.findViewById(R.id.pull_view));
        assertTrue(Phone.until(() -> Phone.texts(detail).contains("老茶馆一定要留下"), 3000));
        // After the pull refresh the detail is reloaded, so the star still showing ico_star02
        // means the collect was kept by the server and not only drawn locally.
        assertEquals("collected as the server keeps it", R.drawable.ico_star02, star(detail));
        // A second click on the star is expected to undo the collect.
        detail.findViewById(R.id.iv_praise).performClick();
        assertTrue("collect undone", Phone.until(() -> star(detail) == R.drawable.ico_star01, 3000));

        // The write screen is reached by tapping the row with this text on the main screen.
        Activity write = tapRow(main, "发起话题", 3000);
        assertEquals(ActivityLiveWrite.class, write.getClass());
        ((EditText) write.findViewById(R.id.et_title)).setText("东林寺灯会停车难");
        ((EditText) write.findViewById(R.id.et_detail)).setText("灯会期间附近停车位紧张，大家有什么好办法？");
        assertTrue(clickToast(write.findViewById(R.id.iv_sign), "发布成功", 3000));
        LiveTaps.pullDown(main.findViewById(R.id.pull_view_live_talk));
        assertTrue(Phone.until(() -> Phone.texts(main).contains("东林寺灯会停车难"), 3000));

        main.findViewById(R.id.tv_mine).performClick(); // the user centre has a row of the same text
        Activity mine = Phone.follow(main, 3000);
        assertEquals(ActivityMyTalk.class, mine.getClass());
        assertTrue(Phone.until(() -> Phone.texts(mine).contains("东林寺灯会停车难"), 3000));
        // The new topic is listed with this status text.
        assertTrue(Phone.texts(mine).contains("审核未通过"));
        assertFalse("only mine", Phone.texts(mine).contains("周末一起去花开海上拍照"));
        // Opening the just-written topic from my topics shows the empty-comments text.
        Activity again = tapRow(mine, "东林寺灯会停车难", 3000);
        assertTrue(Phone.until(() -> Phone.texts(again).contains("暂无评论"), 3000));
    }
}

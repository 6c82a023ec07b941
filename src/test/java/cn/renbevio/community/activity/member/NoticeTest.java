/*
 * Checks that a user with one unread message sees the badge, opens the message from the unread
 * list, finds it afterwards in the read list, and loses the badge in a fresh user centre. The
 * detail screen is reached with Phone.follow because Members.row only taps. The read list is
 * searched through its adapter, so a row out of sight still counts.
 */
package cn.renbevio.community.activity.member;

import static cn.renbevio.community.activity.member.Members.go;
import static cn.renbevio.community.activity.member.Members.tap;
import static cn.renbevio.community.activity.member.Members.text;
import static cn.renbevio.community.activity.member.Members.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;

/** The unread and read messages; a message's detail, after which it counts as read. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void anUnreadMessageOpensAndThenCountsAsRead() {
        // This stored user starts with exactly one unread message, hence the "1" badge polled
        // next.
        Phone.login("13800000002", "123456");
        ActivityMine mine = Members.mine();
        assertTrue(waitFor(() -> "1".equals(text(mine, R.id.tv_msg))));
        Activity notice = go(mine, R.id.fl_msg);
        assertEquals(ActivityMyNotice.class, notice.getClass());
        String title = "实名认证资料已提交";
        Members.row(notice, title);
        // Members.row only taps the row, so the detail screen it starts is fetched here.
        Activity detail = Phone.follow(notice, 2000);
        assertEquals(ActivityMyNoticeDetail.class, detail.getClass());
        assertTrue(waitFor(() -> Phone.texts(detail).contains("您的实名认证资料正在审核中，请耐心等待。")));
        assertTrue(Phone.texts(detail).contains("2024-05-18 16:40"));

        // The read tab is switched on the list screen, which stays open under the detail.
        tap(notice, R.id.tv_read);
        // Fragment index 1 is taken as the read list, whose root view is searched with
        // Members.listed.
        View read = ((FragmentActivity) notice).getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(waitFor(() -> Members.listed(read, title)));
        // A new user centre is opened, so the badge reflects the read state now rather than what
        // the first screen loaded.
        Activity again = Members.mine();
        assertTrue(waitFor(() -> "待泾李姐".equals(text(again, R.id.tv_home_name))));
        assertFalse(again.findViewById(R.id.tv_msg).isShown());
    }
}

package cn.renbevio.community.activity.member;

import static cn.renbevio.community.activity.member.Members.tap;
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

/** Job 29: the unread and read messages; a message's detail, after which it counts as read. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void anUnreadMessageOpensAndThenCountsAsRead() {
        Phone.login("13800000002", "123456");
        ActivityMine mine = Members.mine();
        assertTrue(Phone.until(() -> "1".equals(Members.text(mine, R.id.tv_msg)), 5000));
        tap(mine, R.id.fl_msg);
        Activity notice = Phone.follow(mine, 2000);
        assertEquals(ActivityMyNotice.class, notice.getClass());
        String title = "实名认证资料已提交";
        assertTrue(Phone.until(() -> Phone.find(notice, title) != null, 5000));
        ((View) Phone.find(notice, title).getParent()).performClick();
        Activity detail = Phone.follow(notice, 2000);
        assertEquals(ActivityMyNoticeDetail.class, detail.getClass());
        assertTrue(Phone.until(() -> Phone.texts(detail).contains("您的实名认证资料正在审核中，请耐心等待。"), 5000));
        assertTrue(Phone.texts(detail).contains("2024-05-18 16:40"));
        detail.finish();

        tap(notice, R.id.tv_read);
        View read = ((FragmentActivity) notice).getSupportFragmentManager().getFragments().get(1).getView();
        assertTrue(Phone.until(() -> Members.shows(read, title), 5000));
        Activity again = Members.mine();
        assertTrue(Phone.until(() -> "待泾李姐".equals(Members.text(again, R.id.tv_home_name)), 5000));
        assertFalse(again.findViewById(R.id.tv_msg).isShown());
    }
}

/*
 * Tests the village home of the home tab under four users. One user has full access. One has no
 * real-name status and later logs out. One case has nobody logged in, and one member may switch
 * villages. home, click, tap, shows and back come statically from Village. Each test starts from
 * Phone.boot and reads its results from the screen, the next started intent or the latest dialog.
 */
package cn.renbevio.community.fragment;

import static cn.renbevio.community.activity.home.Village.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.home.ActivityHomeNoticeDetail;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.member.ActivityLogin;
import cn.renbevio.community.activity.member.ActivityMyHome;
import cn.renbevio.community.activity.member.ActivityMyTrueNameCheck;

/** The village home of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {
    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void villageHomeShowsItsInfoTilesAndNotices() {
        // home takes two strings here; the logged-out test below passes null for both.
        MainTabActivity main = home("13800000001", "东林居委");
        assertNotNull(Phone.find(main, "朱泾镇东林街128号"));
        assertNotNull(Phone.find(main, "居民公约"));
        click(main, "021-57311001");
        // The tap on the number must start ACTION_DIAL with a tel: URI, which opens the dialer
        // with the number filled in rather than placing a call.
        Intent dial = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-57311001", dial.getDataString());

        Activity notice = tap(main, "冬季防火安全提醒");
        assertEquals(ActivityHomeNoticeDetail.class, notice.getClass());
        assertTrue(shows(notice, "2026-12-01"));

        // the set icon opens the user centre on page 1, back returns to the village
        main.iv_top_right_set.performClick();
        assertTrue(shows(main, "朱泾小张"));
        // The set icon is hidden while the user centre shows and visible again after back, so both
        // states are asserted.
        assertFalse(main.iv_top_right_set.isShown());
        main.iv_top_left_back.performClick();
        assertTrue(shows(main, "东林居委"));
        assertTrue(main.iv_top_right_set.isShown());
    }

    @Test
    public void tilesAskForRealNameAndLogin() {
        MainTabActivity main = home("13800000002", "待泾村");
        click(main, "村务公开");
        // The latest dialog is read straight after the tap; its right button leads to the
        // real-name check screen.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_dialog_info)).getText().toString().contains("非实名认证用户"));
        d.findViewById(R.id.bt_dialog_right).performClick();
        assertEquals(ActivityMyTrueNameCheck.class, Phone.follow(main, 3000).getClass());

        // logged out from the user centre, the village stays but a tile asks for the login
        main.iv_top_right_set.performClick();
        Activity info = tap(main, "个人信息");
        // tv_exit, then the dialog's right button, logs the user out; after that the screen
        // returns to the same village.
        info.findViewById(R.id.tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
        assertTrue(shows(main, "待泾村"));
        click(main, "村民资讯");
        d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_dialog_info)).getText().toString().contains("请先登录"));
        d.findViewById(R.id.bt_dialog_right).performClick();
        assertEquals(ActivityLogin.class, Phone.follow(main, 3000).getClass());
    }

    @Test
    public void aLoggedOutUserIsAskedToLogIn() {
        MainTabActivity main = home(null, null);
        // The login prompt appears without any tap, so time is run before the latest dialog is
        // taken.
        Phone.run(300);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(((TextView) d.findViewById(R.id.tv_dialog_info)).getText().toString().contains("请先登录"));
        d.findViewById(R.id.bt_dialog_right).performClick();
        assertEquals(ActivityLogin.class, Phone.follow(main, 3000).getClass());
    }

    @Test
    public void aSpecialMemberChoosesTheVillageShown() {
        MainTabActivity main = home("13800000701", "西林居委");
        Activity pick = tap(main, "切换村居");
        assertEquals(ActivityMyHome.class, pick.getClass());
        // tv_cunzhu switches the picker to the village list, where the village must show before it
        // can be clicked.
        pick.findViewById(R.id.tv_cunzhu).performClick();
        assertTrue(shows(pick, "待泾村"));
        click(pick, "待泾村");
        // Choosing a village finishes the picker; back on main, the chosen village's title and
        // rules appear.
        assertTrue(pick.isFinishing());
        back(main);
        assertTrue(shows(main, "朱泾镇待泾村村委会"));
        assertNotNull(Phone.find(main, "村规民约"));
    }
}

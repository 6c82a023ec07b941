package cn.renbevio.community.fragment;

import static cn.renbevio.community.activity.home.Village.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.home.ActivityHomeNoticeDetail;
import cn.renbevio.community.activity.homepage.MainTabActivity;

/** Job 15: the village home of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {
    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void villageHomeShowsItsInfoTilesAndNotices() {
        MainTabActivity main = home("13800000001", "东林居委");
        assertNotNull(Phone.find(main, "朱泾镇东林街128号"));
        assertNotNull(Phone.find(main, "居民公约"));
        click(main, "021-57311001");
        Intent dial = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-57311001", dial.getDataString());

        Activity notice = tap(main, "冬季防火安全提醒");
        assertEquals(ActivityHomeNoticeDetail.class, notice.getClass());
        assertTrue(shows(notice, "2026-12-01"));

        // the set icon opens the user centre on page 1, back returns to the village
        main.iv_top_right_set.performClick();
        assertTrue(shows(main, "朱泾小张"));
        assertFalse(main.iv_top_right_set.isShown());
        main.iv_top_left_back.performClick();
        assertTrue(shows(main, "东林居委"));
        assertTrue(main.iv_top_right_set.isShown());
    }
}

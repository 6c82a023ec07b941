package cn.renbevio.community.activity.home;

import static cn.renbevio.community.activity.home.Village.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;

/** The village info and today's duty staff. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeInfoTest {
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since Sunday is 1 in Calendar. For example, Monday (2)
     * gives index 1.
     */
    private static final String[] DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void villageInfoLeadsToTodaysDutyStaff() {
        MainTabActivity main = home("13800000001", "东林居委");
        Activity info = tap(main, "居委简介");
        assertEquals(ActivityHomeInfo.class, info.getClass());
        assertTrue(shows(info, "朱泾镇东林街128号"));
        assertNotNull(Phone.find(info, "今日值班"));
        // The description is expected to be the last text on the screen.
        assertTrue(Phone.texts(info).get(Phone.texts(info).size() - 1).startsWith("东林居委位于朱泾镇中心"));
        // The duty person shown on the info screen must also appear on today's duty list.
        String duty = ((TextView) info.findViewById(R.id.lt_waiter).findViewById(R.id.tv_text)).getText().toString();

        info.findViewById(R.id.lt_waiter).performClick();
        Activity waiter = Phone.follow(info, 3000);
        assertEquals(ActivityHomeWaiter.class, waiter.getClass());
        // Depends on the device's current date.
        String today = "星期" + DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1] + "值班";
        assertTrue(shows(waiter, today));
        assertTrue(shows(waiter, duty));

        // the duty person on the village home opens the same screen
        main.findViewById(R.id.iv_user_home).performClick();
        assertEquals(ActivityHomeWaiter.class, Phone.follow(main, 3000).getClass());
    }
}

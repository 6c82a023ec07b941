package cn.renbevio.community.activity.home;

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
import cn.renbevio.community.activity.homepage.MainTabActivity;

/** The owners' committee, the property management and the supervisory committee. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeCommitteeTest {
    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void committeesOfTheUsersVillage() {
        MainTabActivity main = home("13800000003", "西林居委");
        Activity owners = tap(main, "业委会");
        assertEquals(ActivityHomeYwhInfo.class, owners.getClass());
        assertTrue(shows(owners, "西林小区业主委员会"));
        assertNotNull(Phone.find(owners, "冯霞（主任）"));
        // The property office has its own screen and must not show on the owners' committee.
        assertNull(Phone.find(owners, "朱泾物业西林项目部"));

        Activity property = tap(main, "小区物业");
        assertEquals(ActivityHomeWuye.class, property.getClass());
        assertTrue(shows(property, "朱泾物业西林项目部"));
        // Tapping the number starts a dial intent with a tel: URI.
        click(property, "021-57312004");
        Intent dial = Shadows.shadowOf(property).getNextStartedActivity();
        assertEquals("tel:021-57312004", dial.getDataString());
    }

    @Test
    public void supervisoryCommitteeOfAVillage() {
        MainTabActivity main = home("13800000002", "待泾村");
        // For a village, this tile opens ActivityVillageGuardianship.
        Activity board = tap(main, "村监会");
        assertEquals(ActivityVillageGuardianship.class, board.getClass());
        assertTrue(shows(board, "待泾村村务监督委员会"));
        assertNotNull(Phone.find(board, "顾敏（主任）"));
        assertNotNull(Phone.find(board, "职务"));
        // The village committee itself must not appear on the supervisory committee screen.
        assertNull(Phone.find(board, "待泾村村委会"));
    }
}

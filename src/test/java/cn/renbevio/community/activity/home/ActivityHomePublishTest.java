package cn.renbevio.community.activity.home;

import static cn.renbevio.community.activity.home.Village.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;

/** Public affairs with leaders, teams and clubs, role holders and finance notices. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomePublishTest {
    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void publicAffairsOpenLeadersTeamsAndRoles() {
        MainTabActivity main = home("13800000001", "东林居委");
        Activity publish = tap(main, "居务公开");
        assertEquals(ActivityHomePublish.class, publish.getClass());
        assertTrue(shows(publish, "东林居委2026年第三季度经费公开"));
        // Finance notices open the notice detail screen.
        assertEquals(ActivityHomeNoticeDetail.class, tap(publish, "东林居委2026年第三季度经费公开").getClass());

        Activity leaders = tap(publish, "楼组长");
        assertTrue(shows(leaders, "楼组长（1组）"));
        assertTrue(shows(leaders, "赵丽"));

        Activity teams = tap(publish, "志愿服务队");
        assertTrue(shows(teams, "东林平安志愿巡逻队"));
        // Clubs belong on their own list, not on the volunteer teams list.
        assertNull(Phone.find(teams, "东林书画社"));
        Activity team = tap(teams, "东林平安志愿巡逻队");
        assertEquals(ActivityHomeTeamDetail.class, team.getClass());
        assertTrue(shows(team, "夜间巡逻、消防检查。"));
        assertNotNull(Phone.find(team, "志愿服务队介绍"));
        assertTrue(shows(tap(publish, "社区社团"), "夕阳红舞蹈队"));

        Activity roles = tap(publish, "两委委员");
        assertEquals(ActivityHomePublic.class, roles.getClass());
        assertTrue(shows(roles, "书记"));
        assertTrue(shows(roles, "赵丽"));
        // iv_right pages on to the next role holder.
        roles.findViewById(R.id.iv_right).performClick();
        assertTrue(shows(roles, "周强"));
    }

    @Test
    public void aVillageWithoutTeamsOrFinanceShowsEmptyLists() {
        MainTabActivity main = home("13800000701", "西林居委");
        Activity publish = tap(main, "居务公开");
        // Waits for the lists to load before checking that they are empty.
        Phone.run(1000);
        // The finance block is hidden when the village has no finance notices.
        assertEquals(View.GONE, publish.findViewById(R.id.ll_caiwu).getVisibility());
        Activity teams = tap(publish, "社区社团");
        Phone.run(1000);
        // No clubs means no rows in the list.
        assertEquals(0, ((ViewGroup) teams.findViewById(R.id.lv)).getChildCount());
    }
}

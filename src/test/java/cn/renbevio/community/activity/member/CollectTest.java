/*
 * Robolectric tests of the member screens for collections, sign-ups and exposures, driven through
 * the Members helpers. go opens a screen from the mine page, row taps a list row, and dao reads or
 * writes collections directly so the screens can be checked against stored data. The deleting
 * tests first call Members.fresh with their own number, then add their collections through dao.
 * open taps a kind tab, lets the list load, taps the titled row and returns the intent it started
 * after checking its class.
 */
package cn.renbevio.community.activity.member;

import static cn.renbevio.community.activity.member.Members.dao;
import static cn.renbevio.community.activity.member.Members.go;
import static cn.renbevio.community.activity.member.Members.has;
import static cn.renbevio.community.activity.member.Members.tap;
import static cn.renbevio.community.activity.member.Members.text;
import static cn.renbevio.community.activity.member.Members.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.home.ActivityHomeActiveDetail;
import cn.renbevio.community.activity.life.ActivityLifeShopDetail;
import cn.renbevio.community.activity.live.ActivityLiveTalkDetail;
import cn.renbevio.community.activity.news.ActivityNewsDetail;
import cn.renbevio.community.bean.CollectItem;
import cn.renbevio.community.bean.CollectPageInfo;

/** The four kinds of collections, opening and deleting one; my activities with a sign-up's detail; my exposures. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    /** Taps the kind, then its row with the title; returns the screen the row starts. */
    private static Intent open(Activity collect, int kind, Class<?> screen, String title) {
        // Runs the looper for 500 ms after switching the kind, so that tab's list loads before the
        // row is looked up.
        tap(collect, kind);
        Phone.run(500);
        Members.row(collect, title);
        Intent next = Shadows.shadowOf(collect).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theFourKindsWithTheirCountsOpenTheirScreens() {
        Phone.login("13800000001", "123456");
        Activity collect = go(Members.mine(), R.id.rl_04);
        assertTrue(waitFor(() -> has(collect, "朱泾镇启动老街风貌提升工程")));
        // The counts on the tab buttons are compared with those dao returns for user number 10001.
        CollectPageInfo counts = dao().collection_list("10001", 1, 1, 10).getValue();
        // Each tab label is the count, a newline, then the kind name; a news count of 3 would read
        // 3\n新闻.
        assertEquals(counts.getNewsNum() + "\n新闻", text(collect, R.id.rb_news));
        assertEquals(counts.getActivityNum() + "\n活动", text(collect, R.id.rb_active));
        Intent news = open(collect, R.id.rb_news, ActivityNewsDetail.class, "朱泾镇启动老街风貌提升工程");
        assertEquals("N101", news.getStringExtra("no"));
        // The news row passes both the string number N101 and the numeric id 101.
        assertEquals(101, news.getIntExtra("id", 0));
        assertEquals("S1001", open(collect, R.id.rb_shop, ActivityLifeShopDetail.class, "朱泾老街八宝鸭").getStringExtra("storeno"));
        assertEquals(5, open(collect, R.id.rb_talk, ActivityLiveTalkDetail.class, "周末一起去花开海上拍照").getIntExtra("id", 0));
        Intent active = open(collect, R.id.rb_active, ActivityHomeActiveDetail.class, "秋季亲子手工课");
        assertEquals("HD103", active.getStringExtra("no"));
        // The activity detail is opened with the same intent, to check that it shows its own
        // detail text and title.
        Activity detail = Phone.open(ActivityHomeActiveDetail.class, active);
        assertTrue(waitFor(() -> "10月活动已结束，感谢参与。".equals(text(detail, R.id.tv_detail))));
        assertEquals("its own title", "秋季亲子手工课", text(detail, R.id.tv_title));
    }

    @Test
    public void aLongPressDeletesACollection() {
        Members.fresh("13900000005");
        // One news collection, N102, is stored straight through dao, so the news tab must read 1
        // before the delete.
        dao().collection_submit(Members.userno(), "N102", "", 1);
        Activity collect = go(Members.mine(), R.id.rl_04);
        String title = "花灯节将于本周六在东林寺广场开幕";
        assertTrue(waitFor(() -> has(collect, title)));
        Phone.run(500); // the screen loads its first page twice
        assertEquals("1\n新闻", text(collect, R.id.rb_news));
        ((View) Phone.find(collect, title).getParent()).performLongClick();
        assertTrue(waitFor(() -> has(collect, "删除")));
        Phone.find(collect, "删除").performClick();
        assertTrue(Members.toast("已取消收藏"));
        assertFalse(has(collect, title));
        // The delete is also checked in stored data, where the news count drops to 0.
        assertEquals(0, dao().collection_list(Members.userno(), 1, 1, 10).getValue().getNewsNum());
    }

    @Test
    @Config(qualifiers = "h2000dp") // all eleven rows on the screen
    public void aCollectionOnALaterPageIsTheOneDeleted() {
        Members.fresh("13900000006");
        // Eleven news items, N101 to N111, are stored; the list shows page 1 first and the oldest
        // item lands on page 2.
        for (int n = 101; n <= 111; n++) {
            dao().collection_submit(Members.userno(), "N" + n, "", 1);
        }
        ActivityMyCollect collect = (ActivityMyCollect) go(Members.mine(), R.id.rl_04);
        assertTrue(waitFor(() -> has(collect, "镇文化中心推出公益书法班")));
        Phone.run(500);
        ListView lv = (ListView) collect.findViewById(R.id.lv);
        String oldest = "朱泾镇启动老街风貌提升工程"; // N101, alone on page 2
        // onLoadMore is called directly, once for page 2 and again for page 3.
        collect.onLoadMore();
        assertTrue(waitFor(() -> Members.listed(lv, oldest)));
        collect.onLoadMore(); // page 3 is empty
        // Runs for 1 s so the reply for the empty page 3 is handled before the rows are checked.
        Phone.run(1000);
        assertTrue("an empty later page keeps the rows", Members.listed(lv, oldest));
        ((View) Phone.find(collect, oldest).getParent()).performLongClick();
        assertTrue(waitFor(() -> has(collect, "删除")));
        Phone.find(collect, "删除").performClick();
        assertTrue(Members.toast("已取消收藏"));
        // Reading 20 per page returns every remaining item at once: ten news, none of them N101.
        // This shows the deleted row was the one on page 2, not whichever item held the same
        // position on page 1.
        CollectPageInfo left = dao().collection_list(Members.userno(), 1, 1, 20).getValue();
        assertEquals(10, left.getNewsNum());
        for (CollectItem item : left.getPageInfo().getDList()) {
            assertNotEquals("N101", item.getBusinessID());
        }
    }

    @Test
    public void mySignUpsWithTheirDetailAndMyExposures() {
        Phone.login("13800000001", "123456");
        ActivityMine mine = Members.mine();
        // rl_06 opens my activities from the mine screen, and rl_07 below opens my exposures from
        // the same screen.
        Activity list = go(mine, R.id.rl_06);
        assertEquals(ActivityMyActiveList.class, list.getClass());
        Members.row(list, "秋季亲子手工课");
        Activity detail = Phone.follow(list, 2000);
        assertEquals(ActivityMyActiveDetail.class, detail.getClass());
        // The sign-up detail shows the form's field names with the values entered, here 姓名 with
        // 张伟.
        assertTrue(waitFor(() -> Phone.texts(detail).contains("姓名") && Phone.texts(detail).contains("张伟")));
        assertEquals("报名成功", text(detail, R.id.tv_state));

        Activity show = go(mine, R.id.rl_07);
        assertEquals(ActivityMyShow.class, show.getClass());
        assertTrue(waitFor(() -> has(show, "东林街路灯不亮") && has(show, "西林街垃圾桶满溢")));
    }
}

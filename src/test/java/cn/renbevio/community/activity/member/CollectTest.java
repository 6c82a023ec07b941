package cn.renbevio.community.activity.member;

import static cn.renbevio.community.activity.member.Members.tap;
import static cn.renbevio.community.activity.member.Members.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.home.ActivityHomeActiveDetail;
import cn.renbevio.community.activity.life.ActivityLifeShopDetail;
import cn.renbevio.community.activity.live.ActivityLiveTalkDetail;
import cn.renbevio.community.activity.news.ActivityNewsDetail;
import cn.renbevio.community.bean.CollectPageInfo;
import cn.renbevio.community.dao.MemberDaoImpl;

/** Job 31: the four kinds of collections, opening and deleting one; my activities with a sign-up's detail; my exposures. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    private static Activity collections() {
        ActivityMine mine = Members.mine();
        tap(mine, R.id.rl_04);
        Activity collect = Phone.follow(mine, 2000);
        assertEquals(ActivityMyCollect.class, collect.getClass());
        return collect;
    }

    /** Taps the row with the title and returns the screen it starts. */
    private static Intent open(Activity collect, int tab, String title) {
        tap(collect, tab);
        assertTrue(Phone.until(() -> Phone.find(collect, title) != null, 5000));
        ((View) Phone.find(collect, title).getParent()).performClick();
        return Shadows.shadowOf(collect).getNextStartedActivity();
    }

    @Test
    public void theFourKindsWithTheirCountsOpenTheirScreens() {
        Phone.login("13800000001", "123456");
        Activity collect = collections();
        assertTrue(Phone.until(() -> Phone.find(collect, "朱泾镇启动老街风貌提升工程") != null, 5000));
        CollectPageInfo counts = new MemberDaoImpl(collect).collection_list("10001", 1, 1, 10).getValue();
        assertEquals(counts.getNewsNum() + "\n新闻", text(collect, R.id.rb_news));
        assertEquals(counts.getActivityNum() + "\n活动", text(collect, R.id.rb_active));

        Intent news = open(collect, R.id.rb_news, "朱泾镇启动老街风貌提升工程");
        assertEquals(ActivityNewsDetail.class.getName(), news.getComponent().getClassName());
        assertEquals("N101", news.getStringExtra("no"));
        assertEquals(101, news.getIntExtra("id", 0));
        Intent shop = open(collect, R.id.rb_shop, "朱泾老街八宝鸭");
        assertEquals(ActivityLifeShopDetail.class.getName(), shop.getComponent().getClassName());
        assertEquals("S1001", shop.getStringExtra("storeno"));
        Intent topic = open(collect, R.id.rb_talk, "周末一起去花开海上拍照");
        assertEquals(ActivityLiveTalkDetail.class.getName(), topic.getComponent().getClassName());
        assertEquals(5, topic.getIntExtra("id", 0));
        Intent active = open(collect, R.id.rb_active, "秋季亲子手工课");
        assertEquals(ActivityHomeActiveDetail.class.getName(), active.getComponent().getClassName());
        assertEquals("HD103", active.getStringExtra("no"));
    }

    @Test
    public void aLongPressDeletesACollection() {
        Members.fresh("13900000005");
        MemberDaoImpl dao = new MemberDaoImpl(RuntimeEnvironment.getApplication());
        dao.collection_submit(Members.userno(), "N102", "", 1);
        Activity collect = collections();
        String title = "花灯节将于本周六在东林寺广场开幕";
        assertTrue(Phone.until(() -> Phone.find(collect, title) != null, 5000));
        assertEquals("1\n新闻", text(collect, R.id.rb_news));
        View row = (View) Phone.find(collect, title).getParent();
        row.performLongClick();
        Phone.run(100);
        View delete = Phone.find(collect, "删除");
        delete.performClick();
        assertTrue(Members.toast("已取消收藏"));
        assertNull(Phone.find(collect, title));
        assertEquals(0, dao.collection_list(Members.userno(), 1, 1, 10).getValue().getNewsNum());
    }

    @Test
    public void mySignUpsWithTheirDetailAndMyExposures() {
        Phone.login("13800000001", "123456");
        ActivityMine mine = Members.mine();
        tap(mine, R.id.rl_06);
        Activity list = Phone.follow(mine, 2000);
        assertEquals(ActivityMyActiveList.class, list.getClass());
        assertTrue(Phone.until(() -> Phone.find(list, "秋季亲子手工课") != null, 5000));
        ((View) Phone.find(list, "秋季亲子手工课").getParent()).performClick();
        Activity detail = Phone.follow(list, 2000);
        assertEquals(ActivityMyActiveDetail.class, detail.getClass());
        assertTrue(Phone.until(() -> Phone.texts(detail).contains("姓名") && Phone.texts(detail).contains("张伟"), 5000));
        assertEquals("报名成功", text(detail, R.id.tv_state));

        tap(mine, R.id.rl_07);
        Activity show = Phone.follow(mine, 2000);
        assertEquals(ActivityMyShow.class, show.getClass());
        assertTrue(Phone.until(() -> Phone.find(show, "东林街路灯不亮") != null && Phone.find(show, "西林街垃圾桶满溢") != null, 5000));
    }
}

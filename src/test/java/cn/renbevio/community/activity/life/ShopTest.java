/*
 * Robolectric tests of the shop screens. Each shop is opened through Life.shop with a store
 * number, as a shop list row would open it, after setUp logs in a test user. The tests cover
 * comment paging by drag, the more dialog's collect, share and report entries, the phone and map
 * links, and a shop's activities leading back to the shop. They also cover the recommendation
 * form, which checks its fields one at a time in a fixed order.
 */
package cn.renbevio.community.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ActivityOverly;
import cn.renbevio.community.activity.news.ActivityNewsError;

/** A shop's detail, both kinds, as the shop list opens it; its activities; recommending a shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        Phone.boot();
        Phone.login("13800000001", "123456");
    }

    @Test
    public void shopShowsCommentsPageByPageCollectsSharesReportsAndShowsItsAddress() {
        ActivityLifeShopDetail a = Life.shop(ActivityLifeShopDetail.class, "S1009", "阿婆粢饭团");
        assertTrue(Phone.texts(a).contains("服务时间: 05:30-10:00"));
        ViewGroup comments = a.findViewById(R.id.lv);
        // The first page shows ten comment rows while the header counts 11, so the last comment
        // can only come from a second page.
        assertTrue(Phone.until(() -> comments.getChildCount() == 10, 5000));
        assertTrue(Phone.texts(a).contains("11条"));
        View pull = a.findViewById(R.id.pull_view);
        // Drags from 10 px above the bottom to 10 px from the top to pull up the next page, at
        // most ten times, stopping once an eleventh row appears; each try runs the looper for 300
        // ms so the load can arrive.
        for (int i = 0; i < 10 && comments.getChildCount() < 11; i++) {
            Life.drag(pull, pull.getHeight() - 10, 10);
            Phone.run(300);
        }
        assertEquals("the second page holds the oldest comment", 11, comments.getChildCount());
        assertTrue(Phone.texts(a).contains("粢饭团料足，油条脆。"));

        Life.collectAndUncollect(a);
        a.moreDialog.findViewById(R.id.ll_shareqq).performClick();
        // String.valueOf turns a missing toast into the text null, so startsWith does not throw
        // while the wait polls.
        assertTrue(Phone.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享成功"), 5000));
        a.moreDialog.findViewById(R.id.ll_mistake).performClick();
        // The report entry's intent is read from the queue of started activities rather than
        // followed; store S1009 is passed as id 9.
        Intent error = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityNewsError.class.getName(), error.getComponent().getClassName());
        assertEquals("the shop's number, as the error screen reads it", 9, error.getIntExtra("id", 0));

        // The address row opens the map screen, which names the shop and places one marker.
        a.findViewById(R.id.rl_address).performClick();
        Activity map = Phone.follow(a, 1000);
        assertEquals(ActivityOverly.class, map.getClass());
        assertTrue(Phone.texts(map).contains("阿婆粢饭团"));
        assertEquals(1, ((MapView) map.findViewById(R.id.bmapView)).getMap().getMarkers().size());
    }

    @Test
    public void admShopCallsCollectsAndReportsAnError() {
        ActivityLifeShopAdmDetail a = Life.shop(ActivityLifeShopAdmDetail.class, "S1005", "金山农家乐");
        // The phone row starts a dial intent, not a direct call, carrying the shop's number as a
        // tel: URI.
        a.findViewById(R.id.rl_phone).performClick();
        Intent call = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:021-57310005", call.getDataString());
        Life.collectAndUncollect(a);
        a.moreDialog.findViewById(R.id.ll_mistake).performClick();
        // In the same way, store S1005 is passed to the report screen as id 5.
        assertEquals(5, Shadows.shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void shopActivitiesOpenTheirDetailWhichLeadsBackToTheShop() {
        ActivityLifeShopDetail detail = Life.shop(ActivityLifeShopDetail.class, "S1001", "朱泾老街八宝鸭");
        // The activities link opens the shop's activity list; one activity is then opened by
        // tapping its row's parent.
        detail.findViewById(R.id.tv_active).performClick();
        Activity list = Phone.follow(detail, 1000);
        assertEquals(ActivityLifeShopActive.class, list.getClass());
        assertTrue(Phone.until(() -> Phone.texts(list).contains("本帮菜周末满减"), 5000));
        ((View) Phone.find(list, "八宝鸭买一送一").getParent()).performClick();
        Activity active = Phone.follow(list, 1000);
        assertEquals(ActivityLifeShopActiveDetail.class, active.getClass());
        assertTrue(Phone.until(() -> Phone.texts(active).contains("朱泾老街八宝鸭"), 5000));
        assertTrue(Phone.texts(active).contains("2026-12-01至2026-12-31"));
        // The shop link on an activity starts the shop detail with store S1001 and the shop's name
        // in the title extra.
        active.findViewById(R.id.tv_shop).performClick();
        Intent shop = Shadows.shadowOf(active).getNextStartedActivity();
        assertEquals("S1001", shop.getStringExtra("storeno"));
        assertEquals("the shop's name goes along as the title", "朱泾老街八宝鸭", shop.getStringExtra("title"));
    }

    @Test
    public void aRecommendationNeedsEachFieldThenIsStored() {
        ActivityFindGoodShop form = Phone.open(ActivityFindGoodShop.class);
        // Each row pairs the toast expected when the form is sent with that field still empty and
        // the text then typed into it; fields lists the matching views in the same order.
        String[][] steps = {{"请输入店铺名字", "老街糖画铺"}, {"请输入店铺地址", "朱泾镇东林街12号"}, {"请输入推荐理由", "手艺好，孩子喜欢。"}};
        int[] fields = {R.id.goods_dianname, R.id.goods_dianaddress, R.id.goods_introduce};
        // On pass i the fields before i are filled, so the toast must name field i: name first,
        // then address, then reason.
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.btn_submit).performClick();
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(fields[i])).setText(steps[i][1]);
        }
        // With all three fields filled, the submit must finish the screen within 5 s and show the
        // success toast.
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue(Phone.until(form::isFinishing, 5000));
        assertEquals("推荐成功，感谢您的推荐", ShadowToast.getTextOfLatestToast());
    }
}

package cn.renbevio.community.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;

/** Job 11: a shop's activities and an activity's detail; recommending a shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityAndRecommendTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void shopActivitiesOpenTheirDetailWhichLeadsBackToTheShop() {
        ActivityLifeShopDetail detail = ShopDetailTest.shop(ActivityLifeShopDetail.class, "S1001", "朱泾老街八宝鸭");
        detail.findViewById(R.id.tv_active).performClick();
        Activity list = Phone.follow(detail, 1000);
        assertEquals(ActivityLifeShopActive.class, list.getClass());
        assertTrue(Phone.until(() -> Phone.texts(list).contains("本帮菜周末满减"), 5000));
        ((View) Phone.find(list, "八宝鸭买一送一").getParent()).performClick();
        Activity active = Phone.follow(list, 1000);
        assertEquals(ActivityLifeShopActiveDetail.class, active.getClass());
        assertTrue(Phone.until(() -> Phone.texts(active).contains("朱泾老街八宝鸭"), 5000));
        assertTrue(Phone.texts(active).contains("2026-12-01至2026-12-31"));
        active.findViewById(R.id.tv_shop).performClick();
        Intent shop = Shadows.shadowOf(active).getNextStartedActivity();
        assertEquals("S1001", shop.getStringExtra("storeno"));
        assertEquals("the shop's name goes along as the title", "朱泾老街八宝鸭", shop.getStringExtra("title"));
    }

    @Test
    public void aRecommendationNeedsEachFieldThenIsStored() {
        ActivityFindGoodShop form = Phone.open(ActivityFindGoodShop.class);
        String[][] steps = {{"请输入店铺名字", "老街糖画铺"}, {"请输入店铺地址", "朱泾镇东林街12号"}, {"请输入推荐理由", "手艺好，孩子喜欢。"}};
        int[] fields = {R.id.goods_dianname, R.id.goods_dianaddress, R.id.goods_introduce};
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.btn_submit).performClick();
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(fields[i])).setText(steps[i][1]);
        }
        form.findViewById(R.id.btn_submit).performClick();
        assertTrue(Phone.until(form::isFinishing, 5000));
        assertEquals("推荐成功，感谢您的推荐", ShadowToast.getTextOfLatestToast());
    }
}

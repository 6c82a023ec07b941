package cn.renbevio.community.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ActivityOverly;
import cn.renbevio.community.activity.news.ActivityNewsError;
import cn.renbevio.community.base.BaseActivity;

/** Job 9: a shop's detail, both kinds, as the shop list opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    /** Opens the shop as a row of the shop list does. */
    static <T extends Activity> T shop(Class<T> kind, String storeNo, String name) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), kind);
        it.putExtra("storeno", storeNo);
        it.putExtra("title", "美食");
        T a = Phone.open(kind, it);
        assertTrue(Phone.until(() -> Phone.texts(a).contains(name), 5000));
        return a;
    }

    /** Taps the "more" button of the top bar and then the entry of its dialog. */
    static void more(BaseActivity a, int entry) {
        a.findViewById(R.id.bt_top_right).performClick();
        a.moreDialog.findViewById(entry).performClick();
    }

    @Test
    public void shopDetailShowsCommentsPageByPageCollectsSharesAndOpensMapCallAndErrorReport() {
        Phone.login("13800000001", "123456");
        ActivityLifeShopDetail a = shop(ActivityLifeShopDetail.class, "S1009", "阿婆粢饭团");
        assertTrue(Phone.texts(a).contains("服务时间: 05:30-10:00"));
        ViewGroup comments = a.findViewById(R.id.lv);
        assertTrue(Phone.until(() -> comments.getChildCount() == 10, 5000));
        assertTrue(Phone.texts(a).contains("11条"));
        View pull = a.findViewById(R.id.pull_view);
        for (int i = 0; i < 10 && comments.getChildCount() < 11; i++) {
            Life.drag(pull, pull.getHeight() - 10, 10);
            Phone.run(300);
        }
        assertEquals("the second page holds the oldest comment", 11, comments.getChildCount());
        assertTrue(Phone.texts(a).contains("粢饭团料足，油条脆。"));

        // collect, then uncollect
        more(a, R.id.ll_collect);
        assertTrue(Phone.until(() -> "取消收藏".equals(label(a)), 5000));
        a.moreDialog.findViewById(R.id.ll_collect).performClick();
        assertTrue(Phone.until(() -> "收藏".equals(label(a)), 5000));

        // share to QQ: the share points come back as a toast
        a.moreDialog.findViewById(R.id.ll_shareqq).performClick();
        assertTrue(Phone.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("分享成功"), 5000));

        // report an error: the error screen gets the shop's number as it reads it
        a.moreDialog.findViewById(R.id.ll_mistake).performClick();
        Intent error = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityNewsError.class.getName(), error.getComponent().getClassName());
        assertEquals(9, error.getIntExtra("id", 0));

        // the address on the map
        a.findViewById(R.id.rl_address).performClick();
        Activity map = Phone.follow(a, 1000);
        assertEquals(ActivityOverly.class, map.getClass());
        assertTrue(Phone.texts(map).contains("阿婆粢饭团"));
        MapView mv = map.findViewById(R.id.bmapView);
        assertEquals(1, mv.getMap().getMarkers().size());
    }

    static String label(BaseActivity a) {
        return ((android.widget.TextView) a.moreDialog.findViewById(R.id.iv_favorite_tv)).getText().toString();
    }

    @Test
    public void admShopDetailShowsItsIntroductionCallsCollectsAndReportsAnError() {
        Phone.login("13800000001", "123456");
        ActivityLifeShopAdmDetail a = shop(ActivityLifeShopAdmDetail.class, "S1005", "金山农家乐");
        assertTrue(Phone.texts(a).contains("021-57310005"));
        a.findViewById(R.id.rl_phone).performClick();
        Intent call = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:021-57310005", call.getDataString());

        more(a, R.id.ll_collect);
        assertTrue(Phone.until(() -> "取消收藏".equals(label(a)), 5000));
        a.moreDialog.findViewById(R.id.ll_collect).performClick();
        assertTrue(Phone.until(() -> "收藏".equals(label(a)), 5000));

        a.moreDialog.findViewById(R.id.ll_mistake).performClick();
        assertEquals(5, Shadows.shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
    }
}

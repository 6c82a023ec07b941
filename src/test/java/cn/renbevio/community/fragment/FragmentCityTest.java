/*
 * Checks the city tab in one pass. The ad gallery has three ads and three focus dots, and a
 * subtitle follows the selected ad. The news list has ten rows; a downward drag reloads it and
 * upward drags extend it to twelve. Taps on a news row and on an ad both open ActivityNewsDetail.
 * drag fakes a finger with synthetic MotionEvents, and tearDown passes main to CityScreen.still
 * after each test.
 */
package cn.renbevio.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.news.ActivityNewsDetail;

/** The city tab's ads and news list, pull to refresh, load more to the last page, taps open the detail. */
@RunWith(RobolectricTestRunner.class)
public class FragmentCityTest {
    /**
     * Kept as a field, not a local, so tearDown can reach the screen the test opened.
     */
    private MainTabActivity main;

    @Before
    public void setUp() {
        Phone.boot();
    }

    @After
    public void tearDown() {
        CityScreen.still(main);
    }

    /** A finger drag on the view from one height to another. */
    private static void drag(View v, int fromY, int toY) {
        // All events share one down time t, and their event times step 10 apart up to t+120.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Ten moves in equal steps; from 100 to 500 the y values are 140, 180 and so on up to 500,
        // and from 400 to 40 they are 364, 328 and so on down to 40, since the multiplication
        // comes before the integer division.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        Phone.run(100);
    }

    @Test
    public void adsAndNewsRefreshLoadToTheLastPageAndOpenTheDetail() {
        main = CityScreen.start();
        Gallery ads = main.findViewById(R.id.ag_city);
        assertTrue(Phone.until(() -> ads.getCount() == 3, 5000));
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.ll_focus_city)).getChildCount());
        // the gallery turns by itself: its title follows the ad showing
        int ad = ads.getSelectedItemPosition() % 3;
        String[] titles = {"朱泾镇启动老街风貌提升工程", "花灯节将于本周六在东林寺广场开幕", "朱泾镇新增三条公交线路"};
        assertEquals(titles[ad], ((TextView) main.findViewById(R.id.tv_subtitel)).getText().toString());
        LinearLayout list = main.findViewById(R.id.lv_city);
        assertEquals(10, list.getChildCount());

        View pull = main.findViewById(R.id.pull_view_city);
        // The first row object is kept, so a reload shows up as a new view in slot 0 rather than
        // as a change in the count, which stays at 10.
        Object before = list.getChildAt(0);
        drag(pull, 100, 500);
        assertTrue("a pull reloads the first page", Phone.until(() -> list.getChildAt(0) != before, 5000));
        assertEquals(10, list.getChildCount());

        // At most ten upward drags, stopping as soon as the count leaves 10; the result of until
        // is ignored, so a slow page just costs another drag.
        for (int i = 0; i < 10 && list.getChildCount() == 10; i++) {
            drag(pull, 400, 40);
            Phone.until(() -> list.getChildCount() > 10, 1000);
        }
        // Twelve rows means the second and last page added two rows.
        assertEquals(12, list.getChildCount());
        assertTrue(Phone.texts(main).contains("没有更多了"));
        // Two more drags after the end marker must not add any rows.
        drag(pull, 400, 40);
        drag(pull, 400, 40);
        Phone.run(1000);
        assertEquals("the last page: no more loads", 12, list.getChildCount());

        Activity detail = CityScreen.tapNews(main, "朱泾镇启动老街风貌提升工程");
        assertEquals(ActivityNewsDetail.class, detail.getClass());
        // Extras: no carries the news number and is_msg carries 2; 0 is only the default that
        // getIntExtra returns when the extra is missing.
        assertEquals("N101", detail.getIntent().getStringExtra("no"));
        assertEquals(2, detail.getIntent().getIntExtra("is_msg", 0));

        int shown = ads.getSelectedItemPosition();
        ads.performItemClick(ads.getSelectedView(), shown, 0);
        Activity adDetail = Phone.follow(main, 3000);
        assertEquals(ActivityNewsDetail.class, adDetail.getClass());
        // The ad at position p maps to N10 followed by p mod 3 plus 1, so position 0 gives N101
        // and position 5 gives N103.
        assertEquals("N10" + (shown % 3 + 1), adDetail.getIntent().getStringExtra("no"));
    }
}

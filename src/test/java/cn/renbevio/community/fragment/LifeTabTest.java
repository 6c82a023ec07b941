/*
 * Tests the life tab. lifeTab opens the main screen, switches to the second radio button and waits
 * for the food category. The first test checks that the ad and the three entry tiles each open
 * their own screen. The second test pages through a category's shops and filters them by a hot
 * keyword and by a typed search with no result. It then shows the shops on a Baidu map and opens
 * one from a marker's info window.
 */
package cn.renbevio.community.fragment;

import static org.junit.Assert.*;

import android.view.View;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.home.ActivityHomeHelper;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.life.ActivityFindGoodShop;
import cn.renbevio.community.activity.life.ActivityLifeBus;
import cn.renbevio.community.activity.life.ActivityLifeShopDetail;
import cn.renbevio.community.activity.life.ActivityLifeSpot;
import cn.renbevio.community.activity.life.Life;
import cn.ixronix.library.view.AdGallery;

@RunWith(RobolectricTestRunner.class)
public class LifeTabTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    /**
     * Package-private and static so other tests may reuse it; if the category never shows, it
     * fails an assertion instead of returning.
     */
    static MainTabActivity lifeTab() {
        MainTabActivity main = Phone.startMain();
        main.findViewById(R.id.radio_button2).performClick();
        assertTrue(Phone.until(() -> Phone.find(main, "美食") != null, 5000));
        return main;
    }

    /** The life home shows the ads and categories; the ad 发现好店 and the three entries open their screens. */
    @Test
    public void lifeHomeShowsAdsCategoriesAndEntries() {
        MainTabActivity main = lifeTab();
        assertNotNull(Phone.find(main, "休闲娱乐"));
        AdGallery ads = main.findViewById(R.id.ag_life);
        assertTrue(Phone.until(() -> ads.getAdapter() != null && ads.getAdapter().getCount() > 0, 5000));
        Life.quiet(main);
        // performItemClick with a null view at position 0 is enough to start the first ad's
        // screen.
        ads.performItemClick(null, 0, 0);
        assertEquals(ActivityFindGoodShop.class, Phone.follow(main, 1000).getClass());
        // Each Phone.follow checks the screen started by the click just before it, so the click
        // and follow pairs must stay in this order.
        main.findViewById(R.id.rl_gjcx).performClick();
        assertEquals(ActivityLifeBus.class, Phone.follow(main, 1000).getClass());
        main.findViewById(R.id.rl_lyjd).performClick();
        assertEquals(ActivityLifeSpot.class, Phone.follow(main, 1000).getClass());
        main.findViewById(R.id.rl_shzs).performClick();
        assertEquals(ActivityHomeHelper.class, Phone.follow(main, 1000).getClass());
    }

    static int rows(ListView list) {
        // The adapter's count includes header and footer views, so both are subtracted, and a null
        // adapter counts as 0; ten shops with one footer give 11 - 0 - 1 = 10.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The shops of a category page by page, hot keywords and typed search, the map with a marker per shop. */
    @Test
    public void shopListPagesSearchesAndShowsShopsOnTheMap() {
        MainTabActivity main = lifeTab();
        ((View) Phone.find(main, "美食").getParent()).performClick();
        ListView list = main.findViewById(R.id.lv_life_foods);
        assertTrue(Phone.until(() -> rows(list) == 10, 5000));
        // At most ten upward drags from near the bottom to near the top, stopping once the end
        // text is found in the list.
        for (int i = 0; i < 10 && Life.find(list, "没有更多了") == null; i++) {
            Life.drag(list, list.getHeight() - 10, 10);
            Phone.run(300);
        }
        assertEquals("the second and last page adds two shops", 12, rows(list));

        // a hot keyword from the search pop-up, then back to all shops
        main.iv_top_right_search.performClick();
        // The search pop-up is a PopupWindow, found as the latest one through the application's
        // shadow.
        View pop = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Phone.until(() -> Life.find(pop, "生煎") != null, 3000));
        Life.find(pop, "生煎").performClick();
        assertTrue(Phone.until(() -> rows(list) == 2, 5000));
        // gv_life_foods is cast to TextView and shows the chosen keyword; a click on
        // gv_life_foods_rel drops the filter, which brings back ten rows.
        assertEquals("生煎", ((TextView) main.findViewById(R.id.gv_life_foods)).getText().toString());
        main.findViewById(R.id.gv_life_foods_rel).performClick();
        assertTrue(Phone.until(() -> rows(list) == 10, 5000));

        // a typed search with no result
        main.iv_top_right_search.performClick();
        EditText typed = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.et_search);
        typed.setText("烤鸭店不存在");
        // IME_ACTION_SEND on the field submits the search in the same way as the keyboard's send
        // key.
        typed.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // nodata is looked up in the list's parent, so it must stay a sibling of the list.
        View nodata = ((View) list.getParent()).findViewById(R.id.nodata);
        assertTrue(Phone.until(nodata::isShown, 5000));
        main.findViewById(R.id.gv_life_foods_rel).performClick();
        assertTrue(Phone.until(() -> rows(list) == 10, 5000));

        // the map: the user's position and a marker per shop; a marker's window opens the shop
        main.iv_top_right_map.performClick();
        MapView map = main.findViewById(R.id.bmapView);
        assertTrue(map.isShown());
        // The latitude is a double, so it is compared with a tolerance of 1e-6.
        assertEquals(30.90, map.getMap().getLocationData().latitude, 1e-6);
        // Ten markers, one for each shop of the first page shown after the filter was dropped.
        assertEquals(10, map.getMap().getMarkers().size());
        map.getMap().performMarkerClick(map.getMap().getMarkers().get(1));
        assertNotNull(Life.find(map, "东林小馄饨"));
        Life.quiet(main);
        map.getMap().performInfoWindowClick();
        // The info window click leaves the test on main, so the shop screen is checked through the
        // next started intent instead.
        Intent shop = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityLifeShopDetail.class.getName(), shop.getComponent().getClassName());
        assertEquals("S1002", shop.getStringExtra("storeno"));
        assertEquals("美食", shop.getStringExtra("title"));
    }
}

/*
 * Robolectric tests of the bus line and tourist spot screens, driven through the shared top-bar
 * search, row taps and the detail screens those taps start. search opens the search box, checks
 * that it is shown, fills it in and fires the search editor action. stop reads a stop name from a
 * list adapter. The spot test reaches the bus list from a spot, so the two screens are also
 * checked together.
 */
package cn.renbevio.community.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ActivityOverly;
import cn.renbevio.community.bean.BusStopCounterList;

/** Bus lines (search, detail both ways, timetable, collect, share) and tourist spots. */
@RunWith(RobolectricTestRunner.class)
public class BusAndSpotTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    /** Opens the search box of the top bar, types the words and sends them. */
    static void search(Activity a, String words) {
        // The box must be shown after the icon is tapped; otherwise filling it would not prove
        // that the icon opens it.
        a.findViewById(R.id.iv_top_right_search).performClick();
        EditText box = a.findViewById(R.id.et_search);
        assertTrue(box.isShown());
        box.setText(words);
        // Fires the IME search action directly, as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static String stop(AdapterView<?> stops, int i) {
        // Assumes the adapter holds BusStopCounterList items; any other item type fails with a
        // ClassCastException.
        return ((BusStopCounterList) stops.getAdapter().getItem(i)).getSite();
    }

    @Test
    public void busLinesAreSearchedAndShowStopsBothWaysTimetableCollectAndShare() {
        Phone.login("13800000001", "123456");
        ActivityLifeBus bus = Phone.open(ActivityLifeBus.class);
        assertTrue(Phone.until(() -> Phone.texts(bus).contains("金山旅游专线"), 5000));
        // A search that matches nothing must clear 朱泾1路 from the list.
        search(bus, "不存在的站");
        assertTrue(Phone.until(() -> Phone.find(bus, "朱泾1路") == null, 5000));
        // Searching 待泾 must keep 朱泾2路 and drop 朱泾1路, so the search narrows the lines rather than
        // only matching names.
        search(bus, "待泾");
        assertTrue(Phone.until(() -> Phone.find(bus, "朱泾2路") != null && Phone.find(bus, "朱泾1路") == null, 5000));

        ((View) Phone.find(bus, "朱泾2路").getParent()).performClick();
        // The row's parent holds the click listener, so the tap goes there; the detail screen is
        // then followed within 1 s.
        ActivityLifeBusDetail line = (ActivityLifeBusDetail) Phone.follow(bus, 1000);
        AdapterView<?> there = line.findViewById(R.id.hlv1);
        AdapterView<?> back = line.findViewById(R.id.hlv2);
        // hlv1 and hlv2 hold the two directions. Once loaded, the first has five stops starting at
        // 朱泾汽车站, and the second starts at 东林寺, which matches the 朱泾汽车站—东林寺 heading.
        assertTrue(Phone.until(() -> there.getAdapter() != null && there.getAdapter().getCount() == 5, 5000));
        assertEquals("朱泾汽车站", stop(there, 0));
        assertEquals("东林寺", stop(back, 0));
        assertTrue(Phone.texts(line).contains("朱泾汽车站—东林寺"));

        Life.collectAndUncollect(line);
        // The QQ share goes through the detail's static mTencent, whose last share parameters must
        // carry the line name as title.
        line.moreDialog.findViewById(R.id.ll_shareqq).performClick();
        assertEquals("朱泾2路", ActivityLifeBusDetail.mTencent.getLastShareParams().getString("title"));
        line.moreDialog.dismiss();

        // The timetable link opens ActivityDepartureSchedule, whose grid holds seven entries for
        // this line once loaded.
        line.findViewById(R.id.tv_skb1).performClick();
        Activity times = Phone.follow(line, 1000);
        assertEquals(ActivityDepartureSchedule.class, times.getClass());
        AdapterView<?> grid = times.findViewById(R.id.gv_ds);
        assertTrue(Phone.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7, 5000));
        assertTrue(Phone.texts(times).contains("朱泾2路"));
    }

    @Test
    public void spotsAreSearchedAndTheDetailOpensTheMapAndTheBusLines() {
        ActivityLifeSpot spots = Phone.open(ActivityLifeSpot.class);
        assertTrue(Phone.until(() -> Phone.texts(spots).contains("朱泾老街"), 5000));
        // Searching 生态 must drop 东林寺 while keeping 花开海上生态园, whose row parent is then tapped.
        search(spots, "生态");
        assertTrue(Phone.until(() -> Phone.find(spots, "东林寺") == null, 5000));
        ((View) Phone.find(spots, "花开海上生态园").getParent()).performClick();
        Activity spot = Phone.follow(spots, 1000);
        assertEquals(ActivityLifeSpotDetail.class, spot.getClass());
        assertTrue(Phone.until(() -> Phone.texts(spot).contains("门票40元，1.2米以下儿童免费"), 5000));
        // The gallery is stopped here because the next taps start screens that the follow calls
        // wait for.
        Life.quiet(spot);
        spot.findViewById(R.id.lt_address).performClick();
        Activity map = Phone.follow(spot, 1000);
        assertEquals(ActivityOverly.class, map.getClass());
        // The address opens the map screen with exactly one marker on it.
        assertEquals(1, ((MapView) map.findViewById(R.id.bmapView)).getMap().getMarkers().size());
        spot.findViewById(R.id.lt_traffic).performClick();
        Activity bus = Phone.follow(spot, 1000);
        assertEquals(ActivityLifeBus.class, bus.getClass());
        assertTrue(Phone.until(() -> Phone.texts(bus).contains("金山旅游专线"), 5000));
        // Opened from a spot, the bus list keeps 金山旅游专线 but must not show 朱泾2路.
        assertNull("only the lines that serve the spot", Phone.find(bus, "朱泾2路"));
    }
}

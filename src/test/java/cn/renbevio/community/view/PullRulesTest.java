/*
 * Builds a ZListView and a PullLinearLayout in a bare Activity at 480x800 and feeds each one
 * synthetic drags, counting onRefresh and onLoadMore calls in a shared array. A drag up must load
 * more only once until stopLoadMore is called, and never after setNoMore. A pull down must refresh
 * once until the refresh is completed. The layout's load-more switch, when off, must block loads
 * even after the footer completes.
 */
package cn.renbevio.community.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renbevio.community.Phone;

/** The rules the lists rest on: a drag asks for more rows once until the load ends, a pull refreshes once. */
@RunWith(RobolectricTestRunner.class)
public class PullRulesTest {
    /**
     * JUnit creates a new instance for each test, so both counters start at 0 in each test.
     */
    private final int[] calls = new int[2]; // refreshes, loads

    /**
     * Sends DOWN, ten MOVEs 10 ms apart and an UP at 120 ms, then runs 50 ms of posted work. The
     * steps are linear: from 600 to 200 each MOVE goes 40 px up (560, 520, ..., 200).
     */
    private void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
        Phone.run(50);
    }

    /**
     * The view is measured and laid out by hand so it has its 480x800 size before any touch
     * arrives.
     */
    private void show(Activity a, View v) {
        a.setContentView(v, new ViewGroup.LayoutParams(480, 800));
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Phone.run(50);
    }

    @Test
    public void zListViewLoadsMoreOnceUntilStoppedAndRefreshesOnce() {
        Activity a = Robolectric.setupActivity(Activity.class);
        ZListView list = new ZListView(a);
        list.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new String[] {"1", "2", "3"}));
        list.setZListViewListener(new ZListView.ZListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        show(a, list);

        drag(list, 600, 200);
        // The second drag comes while the first load is still open, so it must not count.
        drag(list, 600, 200);
        assertEquals("one load until it is stopped", 1, calls[1]);
        list.stopLoadMore();
        drag(list, 600, 200);
        assertEquals(2, calls[1]);
        list.stopLoadMore();
        // With no more rows, the following drag up must not call onLoadMore.
        list.setNoMore();
        drag(list, 600, 200);
        assertEquals("no more rows: no more loads", 2, calls[1]);

        drag(list, 100, 700);
        // No refresh is ever completed on the list, so the second pull must not count.
        drag(list, 100, 700);
        assertEquals("one refresh until it is stopped", 1, calls[0]);
    }

    @Test
    public void pullLinearLayoutRefreshesAndLoadsOnceEach() {
        Activity a = Robolectric.setupActivity(Activity.class);
        PullLinearLayout pull = new PullLinearLayout(a, null);
        ScrollView sv = new ScrollView(a);
        // A single short line of text as the scrolled content, far shorter than the 800 px view.
        TextView short_ = new TextView(a);
        short_.setText("内容");
        sv.addView(short_);
        pull.addView(sv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pull.setLoadMore(true);
        pull.setOnRefreshListener(new PullLinearLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        show(a, pull);

        drag(pull, 100, 700);
        drag(pull, 100, 700);
        assertEquals(1, calls[0]);
        // Completing the header refresh lets the next pull down refresh again.
        pull.onHeaderRefreshComplete();
        drag(pull, 100, 700);
        assertEquals(2, calls[0]);
        pull.onHeaderRefreshComplete();

        drag(pull, 700, 100);
        assertEquals(1, calls[1]);
        // Load-more is switched off before the footer is completed, so the following drag up must
        // not count.
        pull.setLoadMore(false);
        pull.onFooterRefreshComplete();
        drag(pull, 700, 100);
        assertEquals("load-more off: no load", 1, calls[1]);
    }
}

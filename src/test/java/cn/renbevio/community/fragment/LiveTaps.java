package cn.renbevio.community.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixronix.library.view.AdGallery;
import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;

/** Test support for the work guide and interaction screens: the taps a user makes there. */
public final class LiveTaps {
    private LiveTaps() {
    }

    /** Starts the app and opens the interaction tab, then its page of the given label. */
    public static MainTabActivity openLive(String page) {
        MainTabActivity main = Phone.startMain();
        Phone.find(main, "互动").performClick();
        Phone.run(300);
        Phone.find(main, page).performClick();
        // Without this, a gallery caught mid-fling would keep the looper busy and later waits
        // would not settle.
        still(main);
        return main;
    }

    /**
     * Stops the ad galleries' auto-scroll and lets a running fling end: a fling posts itself
     * until the clock moves on, so a screen opened in the middle of one would never settle.
     */
    public static void still(Activity a) {
        stop(a.getWindow().getDecorView());
        // 600 ms lets a fling already under way finish.
        Phone.run(600);
    }

    private static void stop(View v) {
        if (v instanceof AdGallery) {
            ((AdGallery) v).StopScroll();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                stop(g.getChildAt(i));
            }
        }
    }

    /** Taps the clickable row that holds the text and opens the screen it starts. */
    public static Activity tapRow(Activity a, String text, long ms) {
        // The same limit is used both to find the row and to wait for the screen it starts.
        tap(a, text, ms);
        return Phone.follow(a, ms);
    }

    /** Taps the clickable row that holds the text. */
    public static void tap(Activity a, String text, long ms) {
        // The text is the failure message, so a missing row is named in the report.
        assertTrue(text, Phone.until(() -> Phone.find(a, text) != null, ms));
        View v = Phone.find(a, text);
        // Some ancestor of the text must have a click listener. The climb stops at the nearest
        // one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Drags the pull view down from the top of its content, as a user refreshes a list. */
    public static void pullDown(View pull) {
        // This drags downward by 600 px, starting near the top of the content.
        drag(pull, 100, 700);
    }

    /** Scrolls the list to its end and pulls up, as a user asks for the next page. */
    public static void pullUp(View pull, ScrollView sv) {
        // Scrolling to the bottom first means the upward drag is read as a pull past the end.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        Phone.run(100);
        // This drags upward by 400 px.
        drag(pull, 600, 200);
    }

    /**
     * One DOWN event, ten MOVE events 10 ms apart, then UP at 120 ms. The multiply comes before
     * the divide, so step 3 from 100 to 700 lands at 100 + 600 * 3 / 10 = 280.
     */
    private static void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** Ticks the box of the row that shows the name. */
    public static void tick(Activity a, String name) {
        View row = Phone.find(a, name);
        // A row must contain R.id.rd; the climb stops at the nearest ancestor that does.
        while (row.findViewById(R.id.rd) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.rd).performClick();
    }

    /** Clicks the view and runs until the toast shows the text. */
    public static boolean clickToast(View v, String toast, long ms) {
        // Resetting first keeps an earlier toast with the same text from counting.
        ShadowToast.reset();
        v.performClick();
        return Phone.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), ms);
    }

    /** The texts of the latest dialog, if one is showing. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            // An empty string, not null, so callers' contains() checks simply fail when no dialog
            // is up.
            return "";
        }
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) {
            // The '|' separator keeps texts of adjacent views from joining into a false match.
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }
}

package cn.renbevio.community.activity.life;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.ixronix.library.view.AdGallery;
import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;

/** Test support for the life tab's tests. */
public final class Life {
    private Life() {
    }

    /** Stops the screen's auto-scrolling ad galleries (a scroll never lets the looper idle, as opening a screen needs). */
    public static void quiet(Activity a) {
        stop(a.getWindow().getDecorView());
        // 800 ms lets any scroll messages already queued run out.
        Phone.run(800);
    }

    private static void stop(View v) {
        if (v instanceof AdGallery) {
            ((AdGallery) v).StopScroll();
        }
        // The instanceof check runs every round, so a plain View ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            stop(((ViewGroup) v).getChildAt(i));
        }
    }

    /** A finger drag on the view from one height to another, as a user pulls a list. */
    public static void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        // x stays fixed at 50 and only y moves.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // There are ten moves 10 ms apart, each a tenth further in integer steps. For example,
            // from 990 to 10 the first move lands on 990 + (-980)*1/10 = 892.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        // The finger lifts 20 ms after the last move, at the final height.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** The view under root whose text is the given one, or null. */
    public static View find(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        // findViewsWithText matches substrings and ignores case, so the loop keeps only an exact
        // match.
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) {
            if (text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /** Opens the shop as a row of the shop list does, and waits for its name. */
    static <T extends Activity> T shop(Class<T> kind, String storeNo, String name) {
        // These are the storeno and title extras that the shop list passes. The title is fixed at
        // "美食".
        Intent it = new Intent(RuntimeEnvironment.getApplication(), kind).putExtra("storeno", storeNo).putExtra("title", "美食");
        T a = Phone.open(kind, it);
        assertTrue(Phone.until(() -> Phone.texts(a).contains(name), 5000));
        return a;
    }

    /** Taps the "more" button of the top bar, then the entry of its dialog. */
    static void more(BaseActivity a, int entry) {
        a.findViewById(R.id.bt_top_right).performClick();
        // moreDialog is only read after the tap that shows it.
        a.moreDialog.findViewById(entry).performClick();
    }

    /** Collects from the "more" dialog, then uncollects, each time waiting for the entry to say so. */
    static void collectAndUncollect(BaseActivity a) {
        more(a, R.id.ll_collect);
        TextView label = a.moreDialog.findViewById(R.id.iv_favorite_tv);
        // The label only changes after the server replies, so the test waits for it.
        assertTrue(Phone.until(() -> "取消收藏".contentEquals(label.getText()), 5000));
        // The dialog is still open, so the second tap goes straight to its entry.
        a.moreDialog.findViewById(R.id.ll_collect).performClick();
        assertTrue(Phone.until(() -> "收藏".contentEquals(label.getText()), 5000));
    }
}

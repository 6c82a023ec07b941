package cn.renbevio.community.activity.life;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ixronix.library.view.AdGallery;
import cn.renbevio.community.Phone;

/** Test support for the life tab's tests. */
public final class Life {
    private Life() {
    }

    /**
     * Stops the auto-scrolling ad galleries of the screen and lets a running scroll end, so that the
     * next screen can be opened (opening one runs the looper until it is idle, which a gallery's
     * scroll never lets happen while the test clock stands still).
     */
    public static void quiet(Activity a) {
        stop(a.getWindow().getDecorView());
        Phone.run(800);
    }

    private static void stop(View v) {
        if (v instanceof AdGallery) {
            ((AdGallery) v).StopScroll();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                stop(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** A finger drag on the view from one height to another, as a user pulls a list. */
    public static void drag(View v, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /** The view under root whose text is the given one, or null. */
    public static View find(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) {
            if (text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }
}

package cn.renbevio.community.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixronix.library.view.AdGallery;
import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;

/** Test support for the city news tests: the main screen and the taps on its news rows. */
public final class CityScreen {
    private CityScreen() {
    }

    /** The main screen as a returning user sees it, with the news list loaded and its ads held still. */
    public static MainTabActivity start() {
        // Waits up to 8 s for a known title; the result is ignored, and the galleries are stilled
        // either way.
        MainTabActivity main = Phone.startMain();
        Phone.until(() -> Phone.texts(main).contains("朱泾镇启动老街风貌提升工程"), 8000);
        still(main);
        return main;
    }

    /**
     * Stops the timers of the screen's ad galleries. A turn of a gallery that falls due while the
     * next screen is set up (the looper then runs with the clock held) would animate for ever.
     */
    public static void still(Activity main) {
        still(main.getWindow().getDecorView());
    }

    private static void still(View v) {
        // An AdGallery's own children are not walked; stopping the gallery is enough.
        if (v instanceof AdGallery) {
            ((AdGallery) v).StopScroll();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                still(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Taps the row of the city list that shows the title and returns the screen it opens. */
    public static Activity tapNews(Activity main, String title) {
        // Every child of the city list must hold a tv_title, or the cast and getText fail.
        ViewGroup list = main.findViewById(R.id.lv_city);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.performClick();
            }
        }
        // Returns whatever screen the main screen starts next, waited for up to 3 s.
        return Phone.follow(main, 3000);
    }
}

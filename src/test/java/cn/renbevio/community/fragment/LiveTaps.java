package cn.renbevio.community.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.renbevio.community.Phone;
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
        Phone.run(300);
        return main;
    }

    /** Taps the clickable row that holds the text and opens the screen it starts. */
    public static Activity tapRow(Activity a, String text, long ms) {
        tap(a, text, ms);
        return Phone.follow(a, ms);
    }

    /** Taps the clickable row that holds the text. */
    public static void tap(Activity a, String text, long ms) {
        assertTrue(text, Phone.until(() -> Phone.find(a, text) != null, ms));
        View v = Phone.find(a, text);
        while (!v.hasOnClickListeners()) {
            ViewParent p = v.getParent();
            v = (View) p;
        }
        v.performClick();
    }

    /** Clicks the view and runs until the toast shows the text. */
    public static boolean clickToast(View v, String toast, long ms) {
        ShadowToast.reset();
        v.performClick();
        return Phone.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), ms);
    }

    /** The texts of the latest dialog, if one is showing. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }
}

package cn.renbevio.community.activity.member;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.ixronix.library.view.AdGallery;
import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.dao.MemberDaoImpl;

/** Test support for the member screens: typing, taps, waiting, lists, a newly registered user, the user centre. */
public final class Members {
    private Members() {
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the view and returns the screen that the tap opens. */
    public static Activity go(Activity a, int id) {
        tap(a, id);
        // Waits up to 2 s for the screen the tap started.
        return Phone.follow(a, 2000);
    }

    /** Waits (at most 5 s) until the condition holds. */
    public static boolean waitFor(BooleanSupplier done) {
        return Phone.until(done, 5000);
    }

    public static boolean toast(String text) {
        // Only the latest toast counts. A same-text toast from an earlier step also matches, so
        // reset toasts first when that matters.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static boolean has(Activity a, String text) {
        return Phone.find(a, text) != null;
    }

    /** Waits for the row showing the text and taps it. */
    public static void row(Activity a, String text) {
        if (!waitFor(() -> has(a, text))) {
            throw new AssertionError("no row " + text);
        }
        ((View) Phone.find(a, text).getParent()).performClick();
    }

    /** Whether a row of the first list inside the view shows the text, also a row scrolled out of sight. */
    public static boolean listed(View root, String text) {
        ListView list = list(root);
        // Each row is built fresh from the adapter, so rows never laid out are searched too. No
        // list or no adapter gives false.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ArrayList<View> out = new ArrayList<>();
            list.getAdapter().getView(i, null, list).findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
            if (!out.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first: returns the first ListView in child order, or null when there is none.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    public static String userno() {
        // Set by login, and read live on each call.
        return BaseActivity.userno;
    }

    public static MemberDaoImpl dao() {
        // A new dao on each call, over the test application.
        return new MemberDaoImpl(RuntimeEnvironment.getApplication());
    }

    /** Registers a new user in village 2 (password 123456) through the app's calls and logs them in. */
    public static void fresh(String mobile) {
        // Gets a valid code from the dao and uses it at once, so no screen is involved.
        String code = dao().VerifCode(1, mobile, 1).getValue().toString();
        // The nickname is "小" plus everything after the seventh character, e.g. "13900000005"
        // gives "小0005". The mobile must have at least 7 characters.
        dao().register(mobile, code, "123456", "小" + mobile.substring(7), 2);
        Phone.login(mobile, "123456");
    }

    /**
     * Stops the screen's auto-scrolling ad galleries and lets a running scroll end: Robolectric's
     * clock stands still while a new screen is opened, so a gallery scrolling then never ends.
     */
    public static void quiet(Activity a) {
        stopAds(a.getWindow().getDecorView());
        // 600 ms lets a scroll already under way come to its end.
        Phone.run(600);
    }

    private static void stopAds(View v) {
        if (v instanceof AdGallery) {
            ((AdGallery) v).StopScroll();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            stopAds(((ViewGroup) v).getChildAt(i));
        }
    }

    /** From the launcher to the user centre, as a logged-in user taps the head icon on the main screen. */
    public static ActivityMine mine() {
        Activity main = Phone.startMain();
        quiet(main);
        return (ActivityMine) go(main, R.id.iv_top_left);
    }
}

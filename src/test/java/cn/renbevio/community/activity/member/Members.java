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

import cn.ixronix.library.view.AdGallery;
import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.MemberDaoImpl;

/** Test support for the member screens: typing, taps, toasts, a newly registered user, the user centre. */
public final class Members {
    private Members() {
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static boolean toast(String text) {
        return Phone.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the view shows the text somewhere inside it. */
    public static boolean shows(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return !out.isEmpty();
    }

    /** Whether a row of the first list inside the view shows the text, also a row scrolled out of sight. */
    public static boolean listed(View root, String text) {
        ListView list = list(root);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && shows(row, text)) {
                return true;
            }
        }
        return false;
    }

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

    /** The logged-in user's number. */
    public static String userno() {
        return BaseActivity.userno;
    }

    /** Registers a new user in village 2 (password 123456) through the app's calls and logs them in. */
    public static User fresh(String mobile) {
        MemberDaoImpl dao = new MemberDaoImpl(RuntimeEnvironment.getApplication());
        String code = dao.VerifCode(1, mobile, 1).getValue().toString();
        dao.register(mobile, code, "123456", "小" + mobile.substring(7), 2);
        return Phone.login(mobile, "123456");
    }

    /**
     * Stops the screen's auto-scrolling ad galleries and lets a running scroll end: Robolectric's
     * clock stands still while a new screen is opened, so a gallery scrolling then never ends.
     */
    public static void quiet(Activity a) {
        stopAds(a.getWindow().getDecorView());
        Phone.run(600);
    }

    private static void stopAds(View v) {
        if (v instanceof AdGallery) {
            ((AdGallery) v).StopScroll();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                stopAds(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** From the main screen to the user centre, as a logged-in user taps the head icon. */
    public static ActivityMine mine() {
        MainTabActivity main = Phone.startMain();
        quiet(main);
        tap(main, R.id.iv_top_left);
        return (ActivityMine) Phone.follow(main, 2000);
    }
}

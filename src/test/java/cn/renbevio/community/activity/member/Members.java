package cn.renbevio.community.activity.member;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.ixronix.library.view.AdGallery;
import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.MemberDaoImpl;

/** Test support for the member screens: typing, taps, toasts, a newly registered user, the user centre. */
final class Members {
    private Members() {
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static boolean toast(String text) {
        return Phone.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Registers a new user in village 2 (password 123456) through the app's calls and logs them in. */
    static User fresh(String mobile) {
        MemberDaoImpl dao = new MemberDaoImpl(RuntimeEnvironment.getApplication());
        String code = dao.VerifCode(1, mobile, 1).getValue().toString();
        dao.register(mobile, code, "123456", "小" + mobile.substring(7), 2);
        return Phone.login(mobile, "123456");
    }

    /**
     * Stops the screen's auto-scrolling ad galleries and lets a running scroll end: Robolectric's
     * clock stands still while a new screen is opened, so a gallery scrolling then never ends.
     */
    static void quiet(Activity a) {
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
    static ActivityMine mine() {
        MainTabActivity main = Phone.startMain();
        quiet(main);
        tap(main, R.id.iv_top_left);
        return (ActivityMine) Phone.follow(main, 2000);
    }
}

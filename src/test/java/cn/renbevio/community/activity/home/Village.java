package cn.renbevio.community.activity.home;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.application.UIApplication;

/** Test steps of the home (village) tab: the user logs in, starts the app and opens the tab. */
public final class Village {
    private Village() {
    }

    /** The main screen on the home tab of the user (null: logged out), once the village named shows. */
    public static MainTabActivity home(String mobile, String village) {
        UIApplication.SelectCunJu = false; // a new start of the app has no village chosen yet
        if (mobile != null) {
            Phone.login(mobile, "123456");
        }
        MainTabActivity main = Phone.startMain();
        // This opens the home tab; the village name only shows once that tab is up.
        main.findViewById(R.id.radio_button3).performClick();
        // A null village skips the wait, so the caller gets the screen straight away.
        if (village != null && !Phone.until(() -> Phone.find(main, village) != null, 8000)) {
            throw new AssertionError("village not shown: " + Phone.texts(main));
        }
        return main;
    }

    /** Taps the shown view with the text (or its clickable parent) and returns the screen it opens. */
    public static Activity tap(Activity a, String text) {
        click(a, text);
        return Phone.follow(a, 8000);
    }

    public static void click(Activity a, String text) {
        View v = Phone.find(a, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + Phone.texts(a));
        }
        // The walk goes up from the matched text to the nearest ancestor that has a click
        // listener, because rows usually set the listener on a container and not on the text.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Waits until the screen shows the text. */
    public static boolean shows(Activity a, String text) {
        return Phone.until(() -> Phone.find(a, text) != null, 8000);
    }

    /** The user comes back to the screen from one it opened: it pauses and resumes. */
    public static void back(Activity a) {
        // The two separate Instrumentation calls run the lifecycle directly, pause then resume, so
        // code in onResume runs as it does on a real return.
        new Instrumentation().callActivityOnPause(a);
        new Instrumentation().callActivityOnResume(a);
    }
}

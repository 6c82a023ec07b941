package cn.renbevio.community;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.view.AdGallery;
import cn.renbevio.community.activity.homepage.ActivitySplash;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.User;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.util.UserInfo;
import stub.server.StubServer;

/**
 * Test support: plays the phone under Robolectric. It starts the server stand-in, grants the
 * permissions the manifest asks for (as the user does on install), and runs the main looper while
 * the app's background threads reach the server, following each screen the app starts.
 */
public final class Phone {
    /** The screens opened so far in this JVM, earlier tests' included. */
    private static final List<Activity> OPENED = new ArrayList<>();

    private Phone() {
    }

    /**
     * Called by each test's setup. quiet() runs first because it reaches galleries only through
     * OPENED, which is cleared right after it.
     */
    public static void boot() {
        quiet();
        OPENED.clear();
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // These are granted up front so the app never stops on a permission request during a test.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's own id, which the app registers as its device token
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
    }

    /**
     * Starts the app from its launcher screen as a returning user (the guide was seen on an
     * earlier run) and follows it to the main screen.
     */
    public static MainTabActivity startMain() {
        // With first load off, the splash screen goes past the guide and heads straight for the
        // main screen.
        new UserInfo(RuntimeEnvironment.getApplication()).setFirstLoad(false);
        Activity screen = open(ActivitySplash.class);
        // follow returns the same screen once nothing new has started within 8000 ms, and that
        // ends the loop.
        for (Activity next = follow(screen, 8000); next != screen; next = follow(screen, 8000)) {
            screen = next;
        }
        // Throws ClassCastException if the chain of screens stops anywhere but the main screen.
        return (MainTabActivity) screen;
    }

    /** Logs the stored user in through the app's own call and keeps the session as the login screen does. */
    public static User login(String mobile, String password) {
        Context c = RuntimeEnvironment.getApplication();
        ResultStringBean reply = new MemberDaoImpl(c).LoginMobile(mobile, password, "1");
        UserInfo info = new UserInfo(c);
        // A reply with a null value makes toString() throw, so a refused login fails the test
        // here.
        info.setUser(true, reply.getValue().toString());
        // These statics are what the screens read. Like OPENED, they carry over into later tests
        // in the same JVM.
        BaseActivity.uInfo = info;
        BaseActivity.user = info.getUser();
        BaseActivity.userno = BaseActivity.user.getUserNo();
        BaseActivity.userid = BaseActivity.user.getID();
        return BaseActivity.user;
    }

    /** Opens the screen with the intent and shows it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Galleries are stopped before setup(), because setup() idles the looper and would meet
        // their ticks.
        quiet();
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        c.setup();
        // The same screen is recorded so later quiet() calls can stop its galleries.
        OPENED.add(c.get());
        return c.get();
    }

    /**
     * Stops the auto-scroll of the ad galleries on the screens opened so far and lets a scroll in
     * progress end. Their timers tick in real time and outlive a test; a tick that meets
     * Robolectric's own looper idle (when a screen is set up) scrolls at a frozen clock and never
     * ends.
     */
    private static void quiet() {
        boolean stopped = false;
        for (Activity a : OPENED) {
            stopped |= stopAds(a.getWindow().getDecorView());
        }
        // The 600 ms run happens only when a gallery was stopped, so boot() costs nothing in the
        // first test.
        if (stopped) {
            run(600);
        }
    }

    /**
     * Walks the whole view tree depth-first and returns whether any gallery was found.
     */
    private static boolean stopAds(View v) {
        boolean stopped = false;
        if (v instanceof AdGallery) {
            ((AdGallery) v).StopScroll();
            stopped = true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            stopped |= stopAds(((ViewGroup) v).getChildAt(i));
        }
        return stopped;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Lets the phone run for the time: the looper's clock moves on while other threads work. */
    public static void run(long millis) {
        // Bounded by wall time, not the looper clock, because the app's threads run in real time.
        // Each frame sleeps at least 4 ms, so run(600) is at most about 150 frames, moving the
        // clock up to about 2400 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            frame();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * One frame of the phone: the tasks that are due run, then the clock moves on 16 ms. Running
     * only what is due lets animations that post themselves again (a gallery's fling) go on in
     * steps, as they do on a phone.
     */
    private static void frame() {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        // Capped at 1000 tasks so a task that reposts itself with no delay cannot keep one frame
        // from ending.
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        // This gives other threads about 4 ms of real time for every 16 ms of looper time.
        sleep(4);
    }

    /** Runs until the condition holds, at most the time; returns whether it held. */
    public static boolean until(java.util.function.BooleanSupplier done, long millis) {
        // With millis at 0 or less no frame runs, and only the final check decides.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            frame();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return done.getAsBoolean();
    }

    /**
     * Runs the screen until it starts another one (at most the time) and opens that one, as the
     * phone would; returns the screen now showing (the same one when none was started).
     */
    public static Activity follow(Activity from, long millis) {
        // An array lets the lambda hand the intent out. getNextStartedActivity removes what it
        // returns, so the one seen is kept here.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, millis);
        // An intent without a component, such as a browser or dial view, is left unopened for the
        // caller to read.
        if (next[0] == null || next[0].getComponent() == null) {
            return from;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return open(c, next[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the shown text views of the screen, top to bottom. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    /** The shown view whose text is the given one, or null. */
    public static View find(Activity a, String text) {
        List<View> out = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches substrings while ignoring case, so the exact comparison
        // below narrows the result.
        a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) {
            if (v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        // isShown also checks the ancestors, so a hidden view's whole subtree is skipped.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            String s = ((TextView) v).getText().toString().trim();
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static void screenshot(Activity a, File file) throws IOException {
        View root = a.getWindow().getDecorView();
        // Sized at least 1×1 because createBitmap rejects a zero size, which is what a view that
        // was never laid out has.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt status is kept rather than cleared.
            Thread.currentThread().interrupt();
        }
    }
}

/*
 * Robolectric tests of the main tab screen. Each test boots the phone and starts the main screen
 * through Phone. It then drives the screen by clicks, fake drags or key events and checks the
 * pager, the title bar, dialogs, toasts and started intents. UIApplication.townId is static state
 * that one test changes, so setUp saves it and tearDown puts it back; tearDown also passes any
 * started main screen to CityScreen.still. The helpers read the title bar, find the shown update
 * dialog by its title, and run the looper while drawing the window so that pager scrolls move
 * forward.
 */
package cn.renbevio.community.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.member.ActivityMyHome;
import cn.renbevio.community.application.UIApplication;
import cn.renbevio.community.fragment.CityScreen;

/** The main screen's tabs, the version check with its dialogs, and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
    /**
     * The town id from before the test. aForcedVersionCannotBeCancelled sets the static
     * UIApplication.townId to 3, and tearDown restores this value so later tests do not inherit
     * it.
     */
    private int town;
    /**
     * The main screen a test started, or null if it started none; tearDown only passes a non-null
     * one to CityScreen.still.
     */
    private MainTabActivity main;

    @Before
    public void setUp() {
        Phone.boot();
        // Read after Phone.boot, so the saved value is the one each test begins with.
        town = UIApplication.townId;
    }

    @After
    public void tearDown() {
        UIApplication.townId = town;
        if (main != null) {
            CityScreen.still(main);
        }
    }

    private static String title(Activity a) {
        // Throws a NullPointerException if the screen has no view with this id.
        return ((TextView) a.findViewById(R.id.tv_top_title)).getText().toString();
    }

    /** The shown dialog titled "版本升级". */
    private static Dialog updateDialog() {
        // Robolectric's list of shown dialogs can include dialogs that have since been dismissed,
        // so isShowing is checked as well; a dialog without a title view is skipped rather than
        // failing the search.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.tv_dialog_title);
            if (d.isShowing() && t != null && "版本升级".equals(t.getText().toString())) {
                return d;
            }
        }
        // The tests call methods on the result directly, so a missing dialog makes them fail with
        // a NullPointerException.
        return null;
    }

    /** Runs the phone while it draws the screen each frame, as a phone does (a pager scrolls as it is drawn), until the condition holds. */
    private static boolean drawn(Activity a, java.util.function.BooleanSupplier done, long millis) {
        // An off-screen canvas that serves only as a target for draw; nothing is read back from
        // the bitmap.
        Canvas c = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + millis;
        // A do-while, so at least one 16 ms step and one draw run even when millis is 0; the fake
        // drag loop relies on this to draw exactly one frame after each move.
        do {
            Phone.run(16);
            a.getWindow().getDecorView().draw(c);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // The condition is checked once more after the loop, so success that arrives together with
        // the deadline still returns true.
        return done.getAsBoolean();
    }

    @Test
    public void tabsByTapAndBySwipeEachWithItsTitleBar() {
        main = Phone.startMain();
        ViewPager pager = main.findViewById(R.id.viewpager);
        main.findViewById(R.id.radio_button4).performClick();
        // Tab 3 is fully shown when the pager has scrolled exactly three page widths, e.g. 960 px
        // for a 320 px width; drawing frames lets the smooth scroll finish within 3 s.
        assertTrue(drawn(main, () -> pager.getScrollX() == 3 * pager.getWidth(), 3000));
        assertEquals(3, pager.getCurrentItem());
        assertEquals("办事", title(main));
        // the user drags the page two thirds of its width from right to left: the next tab
        pager.beginFakeDrag();
        // Twelve negative steps of width/15 each drag the content left toward the next page: for a
        // 300 px width that is 20 px a step, 240 px in all, with a frame drawn after each step.
        for (int i = 0; i < 12; i++) {
            pager.fakeDragBy(-pager.getWidth() / 15f);
            drawn(main, () -> true, 0);
        }
        // Ending the drag lets the pager settle on a page, and drawn then waits for the scroll to
        // reach page 4.
        pager.endFakeDrag();
        assertTrue(drawn(main, () -> pager.getScrollX() == 4 * pager.getWidth(), 3000));
        assertEquals(4, pager.getCurrentItem());
        // A swipe must also check the matching fifth radio button, so the buttons follow the pager
        // and not only the other way round.
        assertTrue(((RadioButton) main.findViewById(R.id.radio_button5)).isChecked());
        assertEquals("", title(main));
        // Tapping the first button is checked right away, with no frames drawn, so the current
        // item must change at once; page 0 holds the city news.
        main.findViewById(R.id.radio_button1).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(Phone.texts(main).contains("朱泾镇启动老街风貌提升工程"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        // Storage is reported as mounted before the screen starts, so the app treats it as
        // available for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = Phone.startMain();
        Dialog update = updateDialog();
        // An optional update shows 稍后 on the right button; the forced update in the next test
        // shows 退出 instead.
        assertEquals("稍后", ((TextView) update.findViewById(R.id.bt_dialog_right)).getText().toString());
        SecurityManager sm = System.getSecurityManager();
        // A one-element array, so the anonymous SecurityManager can set the flag from inside its
        // method.
        boolean[] quit = {false}; // the app quits once the installer has the file: the JVM stays
        // The replacement permits every permission check and turns System.exit into a
        // SecurityException. The app's exit after handing off the file therefore does not end the
        // test JVM, and the flag records that the exit was attempted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                quit[0] = true;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The left button starts the download; the wait allows up to 10 s for the app to try
            // to exit.
            update.findViewById(R.id.bt_dialog_left).performClick();
            assertTrue(Phone.until(() -> quit[0], 10000));
        } finally {
            // Restored in finally, so a failed wait does not leave exit blocked for later tests.
            System.setSecurityManager(sm);
        }
        // The installer is reached through a VIEW intent with the APK MIME type, and its data path
        // must point at a non-empty file on disk.
        Intent install = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void aForcedVersionCannotBeCancelled() {
        // With town 3 the test expects the forced update; the value is restored in tearDown.
        UIApplication.townId = 3;
        main = Phone.startMain();
        Dialog update = updateDialog();
        assertEquals("退出", ((TextView) update.findViewById(R.id.bt_dialog_right)).getText().toString());
        // A BACK key-down sent to the dialog must leave it showing, and its shadow must report it
        // as not cancelable.
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(update.isShowing());
        assertFalse(Shadows.shadowOf(update).isCancelable());
        // the town has no news categories: the drawer's reply fails with its message
        assertTrue(ShadowToast.showedToast("该镇暂无新闻栏目"));
    }

    @Test
    public void theDrawerShowsCategoriesAndWeatherAndPicksACategory() {
        main = Phone.startMain();
        // The top-right icon opens the drawer; its categories and its weather are each waited on
        // for up to 5 s.
        main.findViewById(R.id.iv_top_right).performClick();
        assertTrue(Phone.until(() -> Phone.texts(main).contains("政务公开"), 5000));
        assertTrue(Phone.until(() -> Phone.texts(main).contains("良"), 5000));
        assertTrue(Phone.texts(main).contains("东林居委"));
        TextView status = main.findViewById(R.id.tvAqiStatus);
        // The air-quality label's background must equal the grade02 resource color while the
        // reading shows 良.
        assertEquals(main.getResources().getColor(R.color.grade02), ((ColorDrawable) status.getBackground()).getColor());
        // Picking a category loads its news, puts its name in the title bar, hides the city ad
        // area and stores 991 in the static MainTabActivity.cid.
        Phone.find(main, "政务公开").performClick();
        assertTrue(Phone.until(() -> Phone.texts(main).contains("2024年镇级财政预算公开"), 5000));
        assertEquals("政务公开", title(main));
        assertEquals(View.GONE, main.findViewById(R.id.rl_ad_city).getVisibility());
        assertEquals(991, MainTabActivity.cid);

        main.findViewById(R.id.iv_top_right).performClick();
        // 切换村居 starts ActivityMyHome, which is read from the shadow's queue of started activities
        // instead of being followed; the id extra must be 1, and 0 means it was absent.
        Phone.find(main, "切换村居").performClick();
        Intent picker = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityMyHome.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("id", 0));
    }
}

/*
 * Robolectric tests of the launch path. On a first run the splash leads to the guide, and the
 * guide's 跳过 leads to the main screen with city news. A returning user reaches the main screen,
 * with its 城市 text, through Phone.startMain. Phone.boot runs before each test.
 */
package cn.renbevio.community.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renbevio.community.Phone;

/** The launcher's splash, the guide on a first run, then the main screen with the city news. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreenWithNews() {
        Activity splash = Phone.open(ActivitySplash.class);
        // Up to 8 s is allowed for the splash to start its next screen; on a first run that screen
        // must be the guide.
        Activity guide = Phone.follow(splash, 8000);
        assertEquals(ActivityGuide.class, guide.getClass());
        View skip = Phone.find(guide, "跳过");
        skip.performClick();
        Activity main = Phone.follow(guide, 3000);
        assertEquals(MainTabActivity.class, main.getClass());
        assertTrue(Phone.until(() -> Phone.texts(main).contains("朱泾镇启动老街风貌提升工程"), 8000));
    }

    @Test
    public void aReturningUserGoesStraightToTheMainScreen() {
        MainTabActivity main = Phone.startMain();
        assertTrue(Phone.until(() -> Phone.texts(main).contains("城市"), 3000));
    }
}

/*
 * Runs the update check once for each of three town ids, each time against a fresh Activity, and
 * reads the message code the check delivers to a main-looper handler. Towns 1, 2 and 3 are
 * expected to answer UPDATE_YES, UPDATE_NO and UPDATE_MUST. The global townId is saved before each
 * test and put back after it, so other tests see the usual town.
 */
package cn.renbevio.community.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renbevio.community.Phone;
import cn.renbevio.community.application.UIApplication;

/** The update check against the server stand-in, whose towns hold a newer, the same and a forced version. */
@RunWith(RobolectricTestRunner.class)
public class VersionUtilTest {
    private int town;

    @Before
    public void setUp() {
        Phone.boot();
        town = UIApplication.townId;
    }

    @After
    public void tearDown() {
        UIApplication.townId = town;
    }

    private int check(int townId) {
        UIApplication.townId = townId;
        Activity a = Robolectric.setupActivity(Activity.class);
        // A one-element array lets the lambda write the answer; 0 marks no answer yet, so a result
        // code equal to 0 would read as no answer.
        int[] answer = {0};
        new VersionUtil(a).CheckVersion(new Handler(Looper.getMainLooper(), m -> {
            answer[0] = m.what;
            return true;
        }));
        // The result of until is not checked; on a timeout check returns 0 and the assertEquals in
        // the test fails instead.
        Phone.until(() -> answer[0] != 0, 5000);
        return answer[0];
    }

    @Test
    public void newerSameAndForcedVersions() {
        assertEquals(VersionUtil.UPDATE_YES, check(1));
        assertEquals(VersionUtil.UPDATE_NO, check(2));
        assertEquals(VersionUtil.UPDATE_MUST, check(3));
    }
}

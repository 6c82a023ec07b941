package cn.renbevio.community;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start (README): runs the manifest's launcher screen on the Robolectric phone with the server
 * stand-in, lets the app go on as on a phone, then prints the screen showing, its texts, and saves
 * target/start.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.boot();
        // Limited to this app's package, so only its own launcher screen can match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity screen = Phone.open(launcher, main);
        System.out.println("started: " + screen.getClass().getSimpleName());
        // Each step waits up to 8 s for the screen to start another, and the loop stops at the
        // first screen that starts none.
        for (Activity next = Phone.follow(screen, 8000); next != screen; next = Phone.follow(screen, 8000)) {
            screen = next;
            System.out.println("then: " + screen.getClass().getSimpleName());
            // a first run shows the guide: the user skips it, as on a phone
            View skip = Phone.find(screen, "跳过");
            if (skip != null) {
                System.out.println("tap: 跳过");
                skip.performClick();
            }
        }
        // Gives the last screen 3 s to load its content before its texts and picture are taken.
        Phone.run(3000);
        System.out.println("showing: " + screen.getClass().getName());
        for (String t : Phone.texts(screen)) {
            System.out.println("  " + t);
        }
        // The path is relative to the working directory of the test run.
        File png = new File("target/start.png");
        Phone.screenshot(screen, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}

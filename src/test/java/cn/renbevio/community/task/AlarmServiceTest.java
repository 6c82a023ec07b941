/*
 * After login, opening the splash screen must start AlarmService. The test then runs that service
 * itself and expects three notifications, one per message, and collects their content intents
 * keyed by title. One intent opens the splash activity, one is a view intent for a news page, and
 * one opens WebActivity, which shows the title and loads the page. tearDown clears MsgRunning so
 * the polling loop stops after its pause.
 */
package cn.renbevio.community.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.WebActivity;
import cn.renbevio.community.activity.homepage.ActivitySplash;
import cn.renbevio.community.application.UIApplication;

/** The start registers the phone and starts the polling; one notification per message, opened as its OpenType says. */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    @After
    public void tearDown() {
        // the polling ends after its pause
        UIApplication.MsgRunning = false;
    }

    @Test
    public void oneNotificationPerMessageOpeningThePageTheBrowserOrTheApp() {
        Phone.login("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        Phone.open(ActivitySplash.class);
        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the started-service intent so it can be inspected
        // after the wait.
        assertTrue(Phone.until(() -> (started[0] = Shadows.shadowOf(app).getNextStartedService()) != null, 5000));
        assertEquals(AlarmService.class.getName(), started[0].getComponent().getClassName());
        // Robolectric only records a startService call, so the service is built and started here
        // with the recorded intent and start id 1.
        Robolectric.buildService(AlarmService.class, started[0]).create().startCommand(0, 1);

        ShadowNotificationManager shade = Shadows.shadowOf(app.getSystemService(NotificationManager.class));
        // Three notifications are expected, one for each message.
        assertTrue(Phone.until(() -> shade.size() == 3, 5000));
        Map<String, Intent> opens = new HashMap<>();
        for (Notification n : shade.getAllNotifications()) {
            // The map is keyed by notification title, so two notifications with the same title
            // would leave only the last one's intent.
            opens.put(n.extras.getString(Notification.EXTRA_TITLE), Shadows.shadowOf(n.contentIntent).getSavedIntent());
        }
        // Expected news page prefix; each message's news id is appended to it.
        String page = "http://api.example:42101/app/news_page?newsid=";
        assertEquals(ActivitySplash.class.getName(), opens.get("您的积分兑换已完成").getComponent().getClassName());
        Intent browser = opens.get("夏季用电高峰安全提示");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page + "131", browser.getDataString());

        // Opens WebActivity with the intent saved in the notification, as tapping it would.
        WebActivity web = Phone.open(WebActivity.class, opens.get("花灯节本周六开幕"));
        assertEquals("花灯节本周六开幕", ((TextView) web.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals(page + "102", Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

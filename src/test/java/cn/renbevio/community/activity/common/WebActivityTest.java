package cn.renbevio.community.activity.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;

/** A link opens in the web page screen, or in the browser when its open type is 2; the user's id goes with it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void aLinkOpensInTheWebPageOrTheBrowser() {
        Phone.login("13800000001", "123456");
        Activity a = Robolectric.setupActivity(Activity.class);
        String url = "http://api.example:42101/app/news_page?newsid=101";
        // The user's id is expected to be appended as a query parameter. The URL already has a
        // query string, hence "&".
        String uid = "&uid=" + BaseActivity.userid;
        // Open type 1 opens the in-app web screen, with the link title in its top bar.
        BaseActivity.urlClick(a, 1, url, "老街风貌提升");
        Activity web = Phone.follow(a, 1000);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals("老街风貌提升", ((TextView) web.findViewById(R.id.tv_top_title)).getText().toString());
        assertEquals(url + uid, Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // Open type 2 hands the same URL, with uid, to an external browser through ACTION_VIEW.
        BaseActivity.urlClick(a, 2, url, "老街风貌提升");
        Intent browser = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url + uid, browser.getDataString());
    }
}

package cn.renbevio.community.activity.home;

import static cn.renbevio.community.activity.home.Village.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.news.ActivityNewsDetail;

/** The residents' convention and the residents' news of the village. */
@RunWith(RobolectricTestRunner.class)
public class ActivityResidentsConventionTest {
    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void conventionAndNewsOfTheVillage() {
        MainTabActivity main = home("13800000002", "待泾村");
        Activity convention = tap(main, "村规民约");
        assertEquals(ActivityResidentsConvention.class, convention.getClass());
        assertTrue(shows(convention, "村民公约"));
        WebView web = (WebView) convention.findViewById(R.id.webview);
        // The page text arrives asynchronously. Wait up to 8 seconds until the web view has been
        // given data through loadDataWithBaseURL; until then the next line would read null.
        assertTrue(Phone.until(() -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null, 8000));
        assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("保护耕地"));
        // Below its text the convention shows exactly two images.
        assertEquals(2, ((ViewGroup) convention.findViewById(R.id.ll_img)).getChildCount());

        Activity news = tap(main, "村民资讯");
        assertEquals(ActivityHomeNews.class, news.getClass());
        assertTrue(shows(news, "待泾村召开居民议事会"));
        assertNotNull(Phone.find(news, "待泾村组织志愿者清洁家园"));
        // A news row opens the shared news detail screen.
        assertEquals(ActivityNewsDetail.class, tap(news, "待泾村召开居民议事会").getClass());
    }
}

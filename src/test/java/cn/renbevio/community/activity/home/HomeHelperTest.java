package cn.renbevio.community.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;

/** The life helper shows the air quality, and its entries open their articles. */
@RunWith(RobolectricTestRunner.class)
public class HomeHelperTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void helperShowsAirQualityAndOpensItsArticles() {
        ActivityHomeHelper helper = Phone.open(ActivityHomeHelper.class);
        TextView aqi = helper.findViewById(R.id.tv_aqi_number);
        // The air quality number is filled in after a reply, so wait until it is non-empty. The
        // grade is only checked after that.
        assertTrue(Phone.until(() -> aqi.getText().length() > 0, 5000));
        assertFalse(((TextView) helper.findViewById(R.id.tv_aqi_grade)).getText().toString().isEmpty());
        helper.findViewById(R.id.iv_02).performClick();
        Activity article = Phone.follow(helper, 1000);
        assertEquals(ActivityHomeHelperDetail.class, article.getClass());
        // The article body arrives after the screen opens. Its title text is checked once the body
        // is shown.
        assertTrue(Phone.until(() -> Phone.texts(article).contains("文化大篷车每月进村巡演。"), 5000));
        assertTrue(Phone.texts(article).contains("大篷车服务"));
    }
}

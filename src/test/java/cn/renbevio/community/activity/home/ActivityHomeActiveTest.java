/*
 * Drives the activity-call flow on a simulated phone: home screen, call list, one activity's
 * detail, its sign-up form, back to the detail, then the user centre's own list. The form is
 * submitted invalid twice, once with an empty name and once with a short phone, before the valid
 * submit. Afterwards the detail screen is read again for its new button text and participant
 * count.
 */
package cn.renbevio.community.activity.home;

import static cn.renbevio.community.activity.home.Village.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;

/** The activity calls, an activity's detail and its sign-up form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough for the three calls
public class ActivityHomeActiveTest {
    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void signingUpForAnActivityCountsIt() {
        MainTabActivity main = home("13800000001", "东林居委");
        Activity calls = tap(main, "活动召集");
        assertEquals(ActivityHomeActive.class, calls.getClass());
        assertTrue(shows(calls, "社区迎新春联欢会报名"));
        // A call meant for another village must not appear in this user's list, while the
        // town-wide walk does.
        assertNotNull(Phone.find(calls, "全镇健步走活动"));
        assertNull(Phone.find(calls, "待泾村农技培训报名"));

        Activity detail = tap(calls, "社区迎新春联欢会报名");
        assertEquals(ActivityHomeActiveDetail.class, detail.getClass());
        assertTrue(shows(detail, "我要报名"));
        assertNotNull(Phone.find(detail, "8人已参与"));
        detail.findViewById(R.id.btn_join).performClick();
        Activity sign = Phone.follow(detail, 3000);
        assertEquals(ActivityHomeActiveSign.class, sign.getClass());
        ViewGroup fields = (ViewGroup) sign.findViewById(R.id.ll_list);
        // The form rows are built only after the fields arrive, so the test waits for all four.
        // Rows 0 and 1 start filled with the user's name and phone, which the later steps
        // overwrite and restore.
        assertTrue(Phone.until(() -> fields.getChildCount() == 4, 8000));
        assertEquals("张伟", field(fields, 0).getText().toString());
        assertEquals("13800000001", field(fields, 1).getText().toString());

        // Each invalid submit must raise its own toast and leave the form open; the next fix is
        // made only after that toast is checked.
        field(fields, 0).setText("");
        sign.findViewById(R.id.iv_sign).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        field(fields, 0).setText("张伟");
        field(fields, 1).setText("1380000");
        sign.findViewById(R.id.iv_sign).performClick();
        assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
        field(fields, 1).setText("13800000001");
        // the emergency phone is optional: left empty, it does not stop the sign-up
        assertEquals("", field(fields, 3).getText().toString());
        sign.findViewById(R.id.iv_sign).performClick();
        // A valid submit closes the form, and the toast then reports that the sign-up waits for
        // review.
        assertTrue(Phone.until(sign::isFinishing, 8000));
        assertEquals("报名成功，请等待审核", ShadowToast.getTextOfLatestToast());

        // The detail screen stayed open under the form and must show the new state: the button now
        // reads as under review, and the count rises from 8 to 9.
        back(detail);
        assertTrue(shows(detail, "报名审核中"));
        assertNotNull(Phone.find(detail, "9人已参与"));

        // the user's activities in the user centre show the sign-up
        main.iv_top_right_set.performClick();
        Activity mine = tap(main, "我的活动");
        assertTrue(shows(mine, "社区迎新春联欢会报名"));
    }

    /**
     * Every form row keeps its input under the same id et_name, whatever the field is, so the row
     * index alone picks the field.
     */
    private static EditText field(ViewGroup fields, int i) {
        return (EditText) fields.getChildAt(i).findViewById(R.id.et_name);
    }
}

package cn.renbevio.community.activity.home;

import static cn.renbevio.community.activity.home.Village.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.PagerAdapter;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.view.wheel.AbstractWheel;
import stub.server.Store;

/** Party activities and stars; a non-member's check-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough for the activities with their pictures
public class ActivityHomePartyTest {
    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void aMemberSeesActivitiesAndThisMonthsStar() {
        MainTabActivity main = home("13800000001", "东林居委");
        Activity party = tap(main, "党建服务");
        assertEquals(ActivityHomeParty.class, party.getClass());
        assertTrue(shows(party, "东林党员志愿清洁日"));
        assertNotNull(Phone.find(party, "重温入党誓词主题党日"));
        assertNull(Phone.find(party, "待泾村党员学习会"));
        click(party, "党员之星");
        ViewPager stars = (ViewPager) party.findViewById(R.id.vp_star);
        // The adapter is set only after the star data has loaded.
        assertTrue(Phone.until(() -> stars.getAdapter() != null, 8000));
        // Lets the pager settle on its starting page.
        Phone.run(300);
        TextView month = (TextView) ((PagerAdapter) stars.getAdapter()).getItem(stars.getCurrentItem()).getView().findViewById(R.id.tv_03);
        // The pager should open on this month's star. Calendar.MONTH is 0-based, hence +1.
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月", month.getText().toString());
    }

    @Test
    public void aVillageWithoutStarsShowsNone() {
        MainTabActivity main = home("13800000701", "西林居委");
        Activity party = tap(main, "党建服务");
        assertTrue(shows(party, "重温入党誓词主题党日"));
        click(party, "党员之星");
        Phone.run(1500);
        // With no stars, the adapter is never set.
        assertNull(((ViewPager) party.findViewById(R.id.vp_star)).getAdapter());
    }

    @Test
    public void aNonMemberChecksInThroughTheForm() {
        MainTabActivity main = home("13800000702", "待泾村");
        Activity nocheck = tap(main, "党建服务");
        // A non-member is sent to a different screen from a member.
        assertEquals(ActivityHomePartyNocheck.class, nocheck.getClass());
        Activity sign = tap(nocheck, "我要报到");
        assertEquals(ActivityHomePartySign.class, sign.getClass());
        // Opening the form finishes the non-member screen.
        assertTrue(nocheck.isFinishing());
        // Waits for the profile prefill.
        Phone.run(1000);
        assertEquals("陈静", text(sign, R.id.et_name));
        assertEquals("女", text(sign, R.id.tv_sex));
        assertEquals("1992-07-08", text(sign, R.id.tv_birth));
        sign.findViewById(R.id.rl_birth).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        AbstractWheel year = wheel.findViewById(R.id.wyear), month = wheel.findViewById(R.id.wmonth), day = wheel.findViewById(R.id.wday);
        // The year wheel starts 100 years before the current year, so a year's item index is the
        // year minus firstYear. Month and day items are 0-based.
        int firstYear = Calendar.getInstance().get(Calendar.YEAR) - 100;
        assertEquals("the wheel opens at the date shown", "1992-7-8",
                (firstYear + year.getCurrentItem()) + "-" + (month.getCurrentItem() + 1) + "-" + (day.getCurrentItem() + 1));
        // Only the year changes; month and day keep their values.
        year.setCurrentItem(1990 - firstYear);
        wheel.findViewById(R.id.tv_wdialog_ok).performClick();
        assertEquals("1990-7-8", text(sign, R.id.tv_birth));

        // Checks run in order: service wish, time, hobby, then name. Each refusal shows a toast
        // and leaves the form open.
        refused(sign, "还未选择服务意向");
        pick(sign, R.id.rl_want, 0);
        assertEquals("环境整治", text(sign, R.id.tv_want));
        refused(sign, "还未选择服务时间");
        pick(sign, R.id.rl_time, 0);
        refused(sign, "还未填写您的爱好特长");
        ((EditText) sign.findViewById(R.id.et_have)).setText("书法");
        ((EditText) sign.findViewById(R.id.et_name)).setText("");
        refused(sign, "姓名不能为空");
        ((EditText) sign.findViewById(R.id.et_name)).setText("陈静");

        sign.findViewById(R.id.btn_sign).performClick();
        Activity check = Phone.follow(sign, 8000);
        assertEquals(ActivityHomePartyCheck.class, check.getClass());
        assertEquals("提交成功，请等待审核。", ShadowToast.getTextOfLatestToast());
        // The check screen shows a submit time as yyyy-MM-dd followed by more text.
        assertTrue(Phone.until(() -> text(check, R.id.tv_time).matches("\\d{4}-\\d{2}-\\d{2} .*"), 8000));
        assertTrue(Phone.until(sign::isFinishing, 8000));
        // The stored birthday has unpadded month and day, as shown in the field.
        assertEquals("the date picked is sent", "1990-7-8",
                Store.find("home_partyregisters", "userno", BaseActivity.userno).get("birthday").getAsString());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void refused(Activity sign, String message) {
        sign.findViewById(R.id.btn_sign).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Opens the choice list of the row, checks the item and confirms. */
    private static void pick(Activity sign, int row, int item) {
        sign.findViewById(row).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Lets the dialog's list lay out its children before one is clicked.
        Phone.run(100);
        // Selects the row by its position; the positive button then confirms the choice.
        d.getListView().performItemClick(d.getListView().getChildAt(item), item, item);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.run(100);
    }
}

/*
 * Tests the news detail screen: its content and pictures, liking, commenting, collecting, sharing
 * to QQ and WeChat with the points rule, reporting an error, and the login and permission rules
 * for comments. open() starts the detail directly with the extras the city list passes, while one
 * test walks in from the list through CityScreen. dialog() reads the newest still-showing message
 * dialog, and points() reads the stored user's force from the member DAO. The set-up clears the
 * WeChat helper's static instance before each test.
 */
package cn.renbevio.community.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ImagePagerActivity;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.application.WXUtils;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.fragment.CityScreen;
import cn.renbevio.community.wxapi.WXEntryActivity;

/** The news detail opened from the city list; like, comment, collect, share, report an error, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNewsDetailTest {
    /**
     * Set only by tests that start the main screen, which is why the tear-down checks it for null.
     */
    private MainTabActivity main;

    @Before
    public void setUp() throws Exception {
        Phone.boot();
        // a fresh app process: WeChat's helper keeps the context it was first made with
        java.lang.reflect.Field wx = WXUtils.class.getDeclaredField("instance");
        wx.setAccessible(true);
        wx.set(null, null);
    }

    @After
    public void tearDown() {
        // Only tests that started the main screen need it passed to CityScreen.still.
        if (main != null) {
            CityScreen.still(main);
        }
    }

    /** The detail of the item as the city list opens it, without the walk through the list. */
    static ActivityNewsDetail open(int id, int isMsg) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityNewsDetail.class);
        // The extras are id, "no" as "N" plus the id, is_msg and a fixed title. For id 104 the
        // number is "N104".
        i.putExtra("id", id).putExtra("no", "N" + id).putExtra("is_msg", isMsg).putExtra("title", "新闻详情");
        ActivityNewsDetail d = Phone.open(ActivityNewsDetail.class, i);
        // Waits up to 5 s for the title to fill. The result is ignored, so an item that never
        // loads still returns the screen.
        Phone.until(() -> !((TextView) d.findViewById(R.id.tv_title)).getText().toString().isEmpty(), 5000);
        return d;
    }

    private static boolean toast(String text) {
        return Phone.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the latest message dialog shown. */
    static String dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans newest-first and skips dismissed dialogs and ones without an info view. It returns
        // "" when none matches, so an assertEquals against a message then fails.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView t = shown.get(i).findViewById(R.id.tv_dialog_info);
            if (t != null && shown.get(i).isShowing()) {
                return t.getText().toString();
            }
        }
        return "";
    }

    private static int points() {
        // Reads the force of member 10001 fresh from the DAO each time, so before and after values
        // can be compared.
        return new MemberDaoImpl(RuntimeEnvironment.getApplication()).member("10001").getValue().getForce();
    }

    @Test
    public void contentImagesLikeCommentAndCollect() {
        main = CityScreen.start();
        ActivityNewsDetail d = (ActivityNewsDetail) CityScreen.tapNews(main, "镇图书馆延长周末开放时间");
        // The login happens after the screen opened, and the later taps on the same screen still
        // count as logged in.
        Phone.login("13800000001", "123456");
        assertTrue(Phone.until(() -> "镇图书馆延长周末开放时间".equals(text(d, R.id.tv_title)), 5000));
        assertEquals("来源:朱泾镇融媒体中心", text(d, R.id.tv_source));
        assertEquals("暂无评论", text(d, R.id.tv_comment));
        ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) d.findViewById(R.id.webview));
        // The body is loaded into the WebView as data with a base URL, so the last such call
        // carries the article HTML.
        assertTrue(Phone.until(() -> web.getLastLoadDataWithBaseURL() != null, 2000));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("周六周日开放时间延长至晚上八点"));

        // the page's script hands the tapped picture to the app
        ((ActivityNewsDetail.JavaScriptInterface) web.getJavascriptInterface("imagelistner"))
                .openImage(new String[] {"news107_1.png"}, 1);
        // Calling openImage as the page script would start the image pager, and the pager receives
        // the array as image_urls.
        Activity pager = Phone.follow(d, 3000);
        assertEquals(ImagePagerActivity.class, pager.getClass());
        assertEquals(1, pager.getIntent().getStringArrayExtra("image_urls").length);

        // The like counter goes from 3 to 4 after one successful like.
        assertEquals("3", text(d, R.id.tv_zan));
        d.findViewById(R.id.ll_zan).performClick();
        assertTrue(toast("点赞成功"));
        assertEquals("4", text(d, R.id.tv_zan));

        ((EditText) d.findViewById(R.id.et)).setText("周末晚上终于能去看书了");
        d.findViewById(R.id.iv_mark).performClick();
        assertTrue(toast("评论成功"));
        // The input is cleared once the comment is sent.
        assertEquals("", text(d, R.id.et));

        d.findViewById(R.id.bt_top_right).performClick();
        // The more-menu is a dialog held in the screen's moreDialog field, opened by the top-right
        // button.
        TextView collect = d.moreDialog.findViewById(R.id.iv_favorite_tv);
        assertEquals("收藏", collect.getText().toString());
        d.moreDialog.findViewById(R.id.ll_collect).performClick();
        // Collecting toggles the label to "取消收藏", and a second tap turns it back to "收藏".
        assertTrue(Phone.until(() -> "取消收藏".equals(collect.getText().toString()), 5000));
        d.moreDialog.findViewById(R.id.ll_collect).performClick();
        assertTrue(Phone.until(() -> "收藏".equals(collect.getText().toString()), 5000));
    }

    @Test
    public void sharingToQqAndWeChatEarnsPointsOnce() {
        Phone.login("13800000001", "123456");
        // Points are taken before sharing, so the expected totals are relative: +5 after the first
        // share and still +5 after the second.
        int before = points();
        ActivityNewsDetail d = open(104, 2);
        d.findViewById(R.id.bt_top_right).performClick();
        d.moreDialog.findViewById(R.id.ll_shareqq).performClick();
        assertTrue(toast("分享成功，获得5积分"));
        assertEquals(before + 5, points());

        d.findViewById(R.id.bt_top_right).performClick();
        d.moreDialog.findViewById(R.id.ll_sharemm).performClick();
        // Sharing to WeChat starts WXEntryActivity, and that share of the same item earns no more
        // points.
        Activity wx = Phone.follow(d, 3000);
        assertEquals(WXEntryActivity.class, wx.getClass());
        assertTrue(toast("分享成功，该内容已获得过分享积分"));
        assertEquals(before + 5, points());
    }

    @Test
    public void aMissingItemOpensNoMenuToShareIt() {
        ActivityNewsDetail d = open(999, 1); // the stand-in answers 404
        d.findViewById(R.id.bt_top_right).performClick();
        // With the item never loaded, the top-right tap creates no menu, so moreDialog stays null.
        assertNull("sharing needs the loaded item", d.moreDialog);
    }

    @Test
    public void anErrorReportPicksAKindAndIsSent() {
        Phone.login("13800000001", "123456");
        ActivityNewsDetail d = open(105, 1);
        d.findViewById(R.id.bt_top_right).performClick();
        d.moreDialog.findViewById(R.id.ll_mistake).performClick();
        ActivityNewsError e = (ActivityNewsError) Phone.follow(d, 3000);
        // Gives the error screen a second of run time before its first tap.
        Phone.run(1000);
        e.findViewById(R.id.tv_ok).performClick();
        // Submitting with no kind and no text is refused with the fill-in-everything message.
        assertEquals("请填写完整后提交", dialog());

        e.findViewById(R.id.tv_type).performClick();
        android.widget.ListView kinds = e.moreDialog.findViewById(R.id.errorkind_listview);
        // A short run lets the kind list lay out its rows, so getChildAt(0) is not null when
        // clicked.
        Phone.run(100);
        // Clicking position 0 picks the first kind, whose name then shows in the type field.
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        assertEquals("内容有误", text(e, R.id.tv_type));
        ((EditText) e.findViewById(R.id.et_detail)).setText("发布时间写错了");
        e.findViewById(R.id.tv_ok).performClick();
        // Only the start of the thank-you message is required, since contains is used.
        assertTrue(Phone.until(() -> dialog().contains("感谢你的反馈"), 5000));
    }

    @Test
    public void commentsFollowTheirRules() {
        // logged out: like and comment ask for the login
        ActivityNewsDetail d = open(106, 0);
        d.findViewById(R.id.ll_zan).performClick();
        assertEquals("您还未登录，请先登录。", dialog());
        d.findViewById(R.id.iv_mark).performClick();
        assertEquals("您还未登录，请先登录。", dialog());

        // After the login the item is opened again, so the new screen loads with the logged-in
        // user.
        Phone.login("13800000003", "123456");
        d = open(106, 0);
        d.findViewById(R.id.iv_mark).performClick();
        // For this item the refusal is a toast, while the next item refuses with a dialog.
        assertEquals("抱歉，你没有权限评论该条新闻。", ShadowToast.getTextOfLatestToast());
        d = open(108, 1);
        d.findViewById(R.id.iv_mark).performClick();
        assertEquals("非实名认证用户，此项功能无法使用。", dialog());
        d = open(107, 2);
        d.findViewById(R.id.iv_mark).performClick();
        // With the login and permission checks passed, the empty input is what is refused.
        assertEquals("评论内容不能为空。", ShadowToast.getTextOfLatestToast());
    }
}

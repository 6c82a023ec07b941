/*
 * Opens a news item's detail from the city list, moves on to its comments screen, and checks the
 * listed comments, a like that needs a login, and a new comment. likes() finds a comment row by
 * its content and returns its like counter, and it doubles as the poll condition while the list
 * loads. The main screen is kept in a field so the tear-down can pass it to CityScreen.still.
 */
package cn.renbevio.community.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.fragment.CityScreen;

/** A news item's comments, opened from its detail: the list, a like, a new comment. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNewsCommentTest {
    /**
     * Set by the test so that the tear-down can hand the started main screen to CityScreen.still.
     */
    private MainTabActivity main;

    @Before
    public void setUp() {
        Phone.boot();
    }

    @After
    public void tearDown() {
        // Runs after each test on the main screen the test started.
        CityScreen.still(main);
    }

    /** The like count of the comment row with the content, or null when no row shows it. */
    private static TextView likes(Activity a, String content) {
        ViewGroup list = a.findViewById(R.id.lv);
        // Only the list's attached children are scanned, so a row not laid out on screen is not
        // found and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView c = row.findViewById(R.id.tv_content);
            if (c != null && content.equals(c.getText().toString())) {
                return row.findViewById(R.id.tv_zan);
            }
        }
        return null;
    }

    @Test
    public void theListALikeInItsCountAndANewCommentInTheList() {
        main = CityScreen.start();
        Activity detail = CityScreen.tapNews(main, "朱泾镇启动老街风貌提升工程");
        // The detail's comment count is polled until it reads "2评论" before the comments screen is
        // opened.
        assertTrue(Phone.until(() -> "2评论".equals(((TextView) detail.findViewById(R.id.tv_comment)).getText().toString()), 5000));
        detail.findViewById(R.id.tv_comment).performClick();
        Activity comments = Phone.follow(detail, 3000);
        assertEquals(ActivityNewsComment.class, comments.getClass());
        assertTrue(Phone.until(() -> likes(comments, "希望施工期间注意噪音。") != null, 5000));
        assertTrue(Phone.texts(comments).contains("老街修好以后一定去走走。"));
        assertTrue(Phone.texts(comments).contains("待泾李姐"));

        // A like while logged out brings up the login prompt dialog, read with the detail test's
        // dialog() helper.
        likes(comments, "希望施工期间注意噪音。").performClick();
        assertEquals("您还未登录，请先登录。", ActivityNewsDetailTest.dialog());
        // Logging in through Phone is enough for the same screen to accept the like on the next
        // tap.
        Phone.login("13800000001", "123456");
        likes(comments, "希望施工期间注意噪音。").performClick();
        assertTrue(Phone.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The counter on the row updates in place from its earlier value to "1".
        assertEquals("1", likes(comments, "希望施工期间注意噪音。").getText().toString());

        ((EditText) comments.findViewById(R.id.et)).setText("施工期间请注意安全");
        comments.findViewById(R.id.iv_mark).performClick();
        // The new comment's row appearing shows the list was refreshed after sending.
        assertTrue(Phone.until(() -> likes(comments, "施工期间请注意安全") != null, 5000));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The list shows the poster's nickname next to the comment.
        assertTrue(Phone.texts(comments).contains("朱泾小张"));
    }
}

/*
 * Drives the exposure page of the interaction tab as a logged-in user. It checks that the list
 * shows the approved rows and hides a pending one, then opens a detail, posts a comment and finds
 * it after a pull refresh. Last it writes a new entry with a picked photo and finds that entry,
 * with one image, in the refreshed list. Native graphics mode is set so the generated PNG can
 * decode during the run, and each test starts from a fresh Phone.boot().
 */
package cn.renbevio.community.fragment;

import static cn.renbevio.community.fragment.LiveTaps.clickToast;
import static cn.renbevio.community.fragment.LiveTaps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.live.ActivityLiveShowDetail;
import cn.renbevio.community.activity.live.ActivityLiveWrite;

/** The exposures, a detail with its comments, writing one with a photo that then shows in the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: a picked photo must decode there too
public class LiveShowTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    /** An image file as a chooser app hands it back. */
    static Intent picked() throws IOException {
        // Writes a 64x48 PNG filled with one colour into the app cache directory and returns an
        // intent whose data is that file's Uri, the shape a pick result has when the write screen
        // receives it.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "street.png");
        Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(f));
    }

    @Test
    public void listDetailWithCommentsThenWriteOneWithAPhoto() throws IOException {
        Phone.login("13800000001", "123456");
        MainTabActivity main = LiveTaps.openLive("曝光");
        assertTrue(Phone.until(() -> Phone.texts(main).contains("秀州路占道经营"), 5000));
        assertFalse("pending", Phone.texts(main).contains("西林街垃圾桶满溢"));
        // Exactly two children: the two approved rows, with the pending row left out of the first
        // load.
        assertEquals("the first load holds both approved rows", 2, ((ViewGroup) main.findViewById(R.id.lv_show)).getChildCount());

        Activity detail = tapRow(main, "东林街路灯不亮", 3000);
        assertEquals(ActivityLiveShowDetail.class, detail.getClass());
        assertTrue(Phone.until(() -> Phone.texts(detail).contains("我家门口也是，晚上很黑。"), 3000));
        assertTrue(Phone.texts(detail).contains("已通知路灯所，12月1日前修复。"));
        EditText et = detail.findViewById(R.id.et);
        et.setText("今晚路灯已经亮了");
        // A successful post is recognised by its toast; the next assertion then expects the input
        // box to be emptied.
        assertTrue(clickToast(detail.findViewById(R.id.iv_mark), "评论成功", 3000));
        assertEquals("", et.getText().toString());
        // The new comment is only expected after this refresh, not straight after the toast.
        LiveTaps.pullDown(detail.findViewById(R.id.pull_view));
        assertTrue(Phone.until(() -> Phone.texts(detail).contains("今晚路灯已经亮了"), 3000));

        View post = Phone.find(main, "我要曝光");
        // The click is repeated on every poll until the shadow records a started activity, so a
        // first click that starts nothing does not fail the test.
        assertTrue(Phone.until(() -> {
            post.performClick();
            return Shadows.shadowOf(main).peekNextStartedActivity() != null;
        }, 3000));
        Activity write = Phone.follow(main, 1000);
        assertEquals(ActivityLiveWrite.class, write.getClass());
        ((EditText) write.findViewById(R.id.et_title)).setText("万安桥护栏松动");
        ((EditText) write.findViewById(R.id.et_detail)).setText("万安桥东侧护栏有两处松动，行人倚靠有危险。");
        // Tapping the first image slot shows a dialog; its photo button starts an ACTION_PICK
        // intent for a result, which is answered below with the file from picked().
        write.findViewById(R.id.iv_img1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_photo).performClick();
        Intent pick = Shadows.shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Shadows.shadowOf(write).receiveResult(pick, Activity.RESULT_OK, picked());
        // The close icon of slot one becoming visible shows that the picked image was accepted
        // into that slot.
        assertEquals(View.VISIBLE, write.findViewById(R.id.iv_close1).getVisibility());
        assertTrue(clickToast(write.findViewById(R.id.iv_sign), "发布成功", 5000));
        // Publishing finishes the write screen, so the list refresh below runs on the main
        // activity.
        assertTrue(write.isFinishing());

        LiveTaps.pullDown(main.findViewById(R.id.pull_view_live_show));
        Activity mine = tapRow(main, "万安桥护栏松动", 5000);
        assertTrue(Phone.until(() -> Phone.texts(mine).contains("万安桥东侧护栏有两处松动，行人倚靠有危险。"), 3000));
        // One photo was attached, so only the first image view is visible and the second stays
        // invisible.
        assertEquals("the photo", View.VISIBLE, mine.findViewById(R.id.iv_01).getVisibility());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.iv_02).getVisibility());
    }
}

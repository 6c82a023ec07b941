/*
 * Checks the real-name form's checks in order (name, ID number, ID photo), then a submission that
 * leads to the pending screen and stores a new real-name state, and separately that a verified
 * user reaches the passed screen. The ID photo comes back from the gallery as a content Uri, so
 * the test registers a content provider for the "media" authority whose query returns the path of
 * a PNG written by MineTest.photo. refused() reads the form's message from a dialog, not a toast.
 */
package cn.renbevio.community.activity.member;

import static cn.renbevio.community.activity.member.Members.dao;
import static cn.renbevio.community.activity.member.Members.go;
import static cn.renbevio.community.activity.member.Members.tap;
import static cn.renbevio.community.activity.member.Members.text;
import static cn.renbevio.community.activity.member.Members.type;
import static cn.renbevio.community.activity.member.Members.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;

/** The real-name form with its ID check and photo, the pending screen, the passed screen. */
@RunWith(RobolectricTestRunner.class)
public class TrueNameTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    /**
     * The form answers with a dialog, so the message is read from its info view, not from a toast.
     */
    static void refused(Activity form, String message) {
        tap(form, R.id.btn_ok);
        assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_info)).getText().toString());
    }

    @Test
    public void formWithIdPhotoGoesToThePendingScreen() throws Exception {
        Members.fresh("13900000004");
        ActivityMine mine = Members.mine();
        // A freshly registered user starts unverified, and the status text then opens the form.
        assertTrue(waitFor(() -> "未认证".equals(text(mine, R.id.tv_status))));
        Activity form = go(mine, R.id.tv_status);
        assertEquals(ActivityMyTrueName.class, form.getClass());
        // The example link opens a screen of its own, and the form keeps its fields for the steps
        // below.
        assertEquals(ActivityIdDemo.class, go(form, R.id.tv_look).getClass());
        type(form, R.id.et_name, "陈晓");
        // Only the name is filled, so the empty ID number is the first refusal.
        refused(form, "身份证号不能为空。");
        type(form, R.id.et_code, "110105194912310021");
        // This eighteen-character number is refused as invalid.
        refused(form, "身份证号码无效");
        // The same number with a lowercase x at the end passes the ID check, since the next
        // refusal is about the photo.
        type(form, R.id.et_code, "11010519491231002x");
        refused(form, "还未选择身份证照片");

        // the gallery hands back a picture Uri that its media store resolves to the image file
        String path = MineTest.photo("idcard.png").getPath();
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
                c.addRow(new Object[] {path});
                return c;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        Intent gallery = MineTest.pick(form, R.id.iv_photo);
        Shadows.shadowOf(form).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        tap(form, R.id.btn_ok);
        // The success toast comes first, and the form then starts the pending screen.
        assertTrue(Members.toast("提交资料成功，请等待审核。"));
        Activity check = Phone.follow(form, 2000);
        assertEquals(ActivityMyTrueNameCheck.class, check.getClass());
        // The pending screen fills its time field after opening, so it is polled until it is
        // non-empty.
        assertTrue(waitFor(() -> !text(check, R.id.tv_time).isEmpty()));
        // After submission the member record's real-name type reads 2.
        assertEquals(2, dao().member(Members.userno()).getValue().getRealNameType());
    }

    @Test
    public void aPassedUserSeesThePassedScreen() {
        Phone.login("13800000001", "123456");
        ActivityMine mine = Members.mine();
        assertTrue(waitFor(() -> "已认证".equals(text(mine, R.id.tv_status))));
        // For this user the same status text opens the passed screen instead of the form.
        Activity pass = go(mine, R.id.tv_status);
        assertEquals(ActivityMyTrueNamePass.class, pass.getClass());
        assertEquals("张伟", text(pass, R.id.tv_name));
    }
}

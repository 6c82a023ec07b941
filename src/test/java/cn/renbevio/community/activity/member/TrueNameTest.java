package cn.renbevio.community.activity.member;

import static cn.renbevio.community.activity.member.Members.tap;
import static cn.renbevio.community.activity.member.Members.toast;
import static cn.renbevio.community.activity.member.Members.type;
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
import cn.renbevio.community.dao.MemberDaoImpl;

/** Job 28: the real-name form with its ID check and photo, the pending screen, the passed screen. */
@RunWith(RobolectricTestRunner.class)
public class TrueNameTest {
    private String photoPath;

    @Before
    public void setUp() {
        Phone.boot();
        // the phone's gallery: its picture Uris resolve to the image file
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
                c.addRow(new Object[] {photoPath});
                return c;
            }

            @Override
            public String getType(Uri uri) {
                return "image/png";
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
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_info)).getText().toString();
    }

    @Test
    public void formWithIdPhotoGoesToThePendingScreen() throws Exception {
        Members.fresh("13900000004");
        ActivityMine mine = Members.mine();
        assertTrue(Phone.until(() -> "未认证".equals(Members.text(mine, R.id.tv_status)), 5000));
        tap(mine, R.id.tv_status);
        Activity form = Phone.follow(mine, 2000);
        assertEquals(ActivityMyTrueName.class, form.getClass());
        tap(form, R.id.tv_look);
        assertEquals(ActivityIdDemo.class, Phone.follow(form, 2000).getClass());

        type(form, R.id.et_name, "陈晓");
        tap(form, R.id.btn_ok);
        assertEquals("身份证号不能为空。", dialogText());
        type(form, R.id.et_code, "110105194912310021");
        tap(form, R.id.btn_ok);
        assertEquals("身份证号码无效", dialogText());
        type(form, R.id.et_code, "11010519491231002x");
        tap(form, R.id.btn_ok);
        assertEquals("还未选择身份证照片", dialogText());

        tap(form, R.id.iv_photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_photo).performClick();
        Intent pick = Shadows.shadowOf(form).getNextStartedActivity();
        photoPath = MineTest.photo("idcard.png").getPath();
        Shadows.shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        tap(form, R.id.btn_ok);
        assertTrue(toast("提交资料成功，请等待审核。"));
        Activity check = Phone.follow(form, 2000);
        assertEquals(ActivityMyTrueNameCheck.class, check.getClass());
        assertTrue(Phone.until(() -> !Members.text(check, R.id.tv_time).isEmpty(), 5000));
        assertEquals(2, new MemberDaoImpl(check).member(ActivityMine.userno).getValue().getRealNameType());
    }

    @Test
    public void aPassedUserSeesThePassedScreen() {
        Phone.login("13800000001", "123456");
        ActivityMine mine = Members.mine();
        assertTrue(Phone.until(() -> "已认证".equals(Members.text(mine, R.id.tv_status)), 5000));
        tap(mine, R.id.tv_status);
        Activity pass = Phone.follow(mine, 2000);
        assertEquals(ActivityMyTrueNamePass.class, pass.getClass());
        assertEquals("张伟", Members.text(pass, R.id.tv_name));
    }
}

/*
 * Checks the user centre (counts, village, status) for a stored verified user, then takes a newly
 * registered user through changing village, nickname and head photo and logging out. The photo
 * flow is driven by hand with ShadowActivity: pick() opens the photo dialog and returns the
 * gallery request, and photo() writes a real PNG for the gallery result. The crop request that
 * follows is answered with a decoded bitmap. Dialogs are reached through
 * ShadowDialog.getLatestDialog(), so each one must be the latest shown when its button is clicked.
 */
package cn.renbevio.community.activity.member;

import static cn.renbevio.community.activity.member.Members.dao;
import static cn.renbevio.community.activity.member.Members.go;
import static cn.renbevio.community.activity.member.Members.tap;
import static cn.renbevio.community.activity.member.Members.text;
import static cn.renbevio.community.activity.member.Members.toast;
import static cn.renbevio.community.activity.member.Members.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.User;

/** The user centre with its counts, the village, the nickname, the head photo, log out. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        // JUnit runs Phone.boot() before each test here too, so every test logs in or registers
        // its own user afterwards.
        Phone.boot();
    }

    /** A real image file, as the gallery hands one back. */
    static File photo(String name) throws IOException {
        // The file goes into the app's cache directory, where the app can read it back from a file
        // Uri.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40×30 ARGB bitmap is enough to give BitmapFactory a decodable picture. The pixels do
        // not matter.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // try-with-resources closes the stream before the file is returned, so the PNG is complete
        // when the app decodes it.
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Taps the photo row, then "相册" in the dialog, and returns the gallery request. */
    static Intent pick(Activity a, int row) {
        // The row opens a dialog, and the "相册" button in it starts the gallery.
        tap(a, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_photo).performClick();
        // Returns the next intent the screen started, which is null if the tap started nothing.
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void userCentreShowsTheCountsAndAVerifiedUserKeepsTheVillage() {
        // A stored, verified user is logged in directly rather than through the login screen.
        Phone.login("13800000001", "123456");
        ActivityMine mine = Members.mine();
        assertTrue(waitFor(() -> "朱泾小张".equals(text(mine, R.id.tv_home_name))));
        // Reads the member record for userno 10001 from the DAO and compares its force, collection
        // and message counts with the screen's text.
        User u = dao().member("10001").getValue();
        assertEquals("东林居委", text(mine, R.id.tv_c02));
        assertEquals(u.getForce() + "", text(mine, R.id.tv_c03));
        assertEquals(u.getCollectionNum() + "", text(mine, R.id.tv_c04));
        assertEquals(u.getMessageCount() + "", text(mine, R.id.tv_msg));
        assertEquals("已认证", text(mine, R.id.tv_status));
        // Picking another village from the village screen must be refused for a verified user.
        Members.row(go(mine, R.id.rl_02), "西林居委");
        assertTrue(toast("实名认证通过无法修改社区。"));
    }

    @Test
    public void aNewUserSavesTheVillageNicknameAndHeadThenLogsOut() throws IOException {
        // Members.fresh registers the user in village 2, which the user centre shows under the
        // name waited for below.
        Members.fresh("13900000003");
        ActivityMine mine = Members.mine();
        assertTrue(waitFor(() -> "西林居委".equals(text(mine, R.id.tv_c02))));
        Activity home = go(mine, R.id.rl_02);
        tap(home, R.id.tv_cunzhu);
        Members.row(home, "待泾村");
        assertTrue(toast("已设置为待泾村"));
        // After the toast the village screen closes by itself, and the user centre already shows
        // the new name without being reopened.
        assertTrue(waitFor(home::isFinishing));
        assertEquals("待泾村", text(mine, R.id.tv_c02));

        Activity info = go(mine, R.id.rl_01);
        tap(info, R.id.rl_nickname);
        // The nickname row opens an input dialog, taken as the latest dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_input)).setText("改过的名字");
        d.findViewById(R.id.bt_dialog_right).performClick();
        assertTrue(toast("昵称修改成功"));
        assertEquals("改过的名字", text(info, R.id.tv_nickname));

        // The same shadow is kept because two results, from the gallery and then from the crop,
        // are delivered to this screen.
        ShadowActivity shadow = Shadows.shadowOf(info);
        Intent gallery = pick(info, R.id.rl_head);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File f = photo("head.png");
        // The picked file's Uri is returned, and the screen must then start a crop request for
        // that same Uri.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(Uri.fromFile(f), crop.getData());
        // the crop screen hands back the cut picture
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(f.getPath())));
        assertTrue(toast("头像上传成功"));
        // The uploaded head is checked on the server side: the member's head path must contain
        // "upload-head-".
        assertTrue(dao().member(BaseActivity.userno).getValue().getHead().contains("upload-head-"));

        tap(info, R.id.tv_exit);
        // Log-out asks for confirmation. The right button confirms, which finishes the screen and
        // clears the login flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
        assertTrue(info.isFinishing());
        assertFalse(BaseActivity.uInfo.getUserIsLogin());
    }
}

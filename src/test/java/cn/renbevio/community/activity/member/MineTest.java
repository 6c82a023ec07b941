package cn.renbevio.community.activity.member;

import static cn.renbevio.community.activity.member.Members.tap;
import static cn.renbevio.community.activity.member.Members.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import cn.renbevio.community.dao.MemberDaoImpl;

/** Job 27: the user centre with its counts, the village, the nickname, the head photo, log out. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    /** A real image file, as the gallery hands one back. */
    public static Uri photo(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void userCentreShowsTheCountsAndAVerifiedUserKeepsTheVillage() {
        Phone.login("13800000001", "123456");
        ActivityMine mine = Members.mine();
        assertTrue(Phone.until(() -> "朱泾小张".equals(Members.text(mine, R.id.tv_home_name)), 5000));
        User u = new MemberDaoImpl(mine).member("10001").getValue();
        assertEquals("东林居委", Members.text(mine, R.id.tv_c02));
        assertEquals(String.valueOf(u.getForce()), Members.text(mine, R.id.tv_c03));
        assertEquals(String.valueOf(u.getCollectionNum()), Members.text(mine, R.id.tv_c04));
        assertEquals(String.valueOf(u.getMessageCount()), Members.text(mine, R.id.tv_msg));
        assertEquals("已认证", Members.text(mine, R.id.tv_status));
        tap(mine, R.id.rl_02);
        Activity home = Phone.follow(mine, 2000);
        assertTrue(Phone.until(() -> Phone.find(home, "西林居委") != null, 5000));
        ((View) Phone.find(home, "西林居委").getParent()).performClick();
        assertTrue(toast("实名认证通过无法修改社区。"));
    }

    @Test
    public void aNewUserSavesTheVillageNicknameAndHeadThenLogsOut() throws IOException {
        Members.fresh("13900000003");
        ActivityMine mine = Members.mine();
        assertTrue(Phone.until(() -> "西林居委".equals(Members.text(mine, R.id.tv_c02)), 5000));
        tap(mine, R.id.rl_02);
        Activity home = Phone.follow(mine, 2000);
        tap(home, R.id.tv_cunzhu);
        assertTrue(Phone.until(() -> Phone.find(home, "待泾村") != null, 5000));
        ((View) Phone.find(home, "待泾村").getParent()).performClick();
        assertTrue(toast("已设置为待泾村"));
        assertTrue(home.isFinishing());
        assertEquals("待泾村", Members.text(mine, R.id.tv_c02));

        tap(mine, R.id.rl_01);
        Activity info = Phone.follow(mine, 2000);
        assertEquals(ActivityMyInfo.class, info.getClass());
        tap(info, R.id.rl_nickname);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_input)).setText("改过的名字");
        d.findViewById(R.id.bt_dialog_right).performClick();
        assertTrue(toast("昵称修改成功"));
        assertEquals("改过的名字", Members.text(info, R.id.tv_nickname));

        tap(info, R.id.rl_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_photo).performClick();
        ShadowActivity shadow = Shadows.shadowOf(info);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = photo("head.png");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(uri, crop.getData());
        // the crop screen hands back the cut picture
        Bitmap cut = BitmapFactory.decodeFile(uri.getPath());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cut));
        assertTrue(toast("头像上传成功"));
        assertTrue(new MemberDaoImpl(info).member(BaseActivity.userno).getValue().getHead().contains("upload-head-"));

        tap(info, R.id.tv_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
        assertTrue(info.isFinishing());
        assertFalse(BaseActivity.uInfo.getUserIsLogin());
    }
}

/*
 * Exercises three image paths of a shop: browsing its album in the pager, uploading shop photos,
 * and writing a rated comment with a photo. A fourth test checks that these need a logged-in,
 * real-name user. Photos come from real PNG files written by photo(). Picker, camera and crop
 * results are fed back through Robolectric's record of the activities started for a result.
 */
package cn.renbevio.community.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.common.ImagePagerActivity;
import cn.renbevio.community.activity.news.ActivityCommentWrite;

/** A shop's album and the image pager, uploading shop photos, writing a comment with photos. */
@RunWith(RobolectricTestRunner.class)
public class AlbumAndCommentTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    /** A real image file, as the phone's gallery keeps one. */
    static File photo(String name) throws IOException {
        // The file goes in the app's external files folder; a second call with the same name
        // overwrites the earlier picture.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Taps "from the album" in the photo source dialog and returns the picker the screen started. */
    static Intent pick(Activity a) {
        // This only works while the photo-source dialog is the latest dialog shown. The returned
        // intent is the one receiveResult must be given back, so the screen sees the answer to its
        // own request.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_photo).performClick();
        return Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Opens the shop's photo upload and taps its add slot, which asks where the photo comes from. */
    static ActivityAddPhoto addPhoto(Activity detail) {
        detail.findViewById(R.id.tv_photo).performClick();
        ActivityAddPhoto add = (ActivityAddPhoto) Phone.follow(detail, 1000);
        GridView grid = add.findViewById(R.id.gridView);
        // Before any photo is chosen the grid holds exactly one child, the add slot, and tapping
        // it opens the source dialog.
        assertTrue(Phone.until(() -> grid.getChildCount() == 1, 3000));
        grid.getChildAt(0).performClick();
        return add;
    }

    static int albumCount(Activity detail) {
        // Reads the album count shown on the detail screen; text that is not a plain integer
        // throws NumberFormatException.
        return Integer.parseInt(((TextView) detail.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void albumShowsPhotosByKindInThePager() {
        ActivityLifeShopDetail detail = Life.shop(ActivityLifeShopDetail.class, "S1001", "朱泾老街八宝鸭");
        detail.findViewById(R.id.iv_img).performClick();
        Activity album = Phone.follow(detail, 1000);
        GridView photos = album.findViewById(R.id.gv);
        // The album's first page holds 12 photos.
        assertTrue(Phone.until(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 12, 5000));
        // the next page joins the first, and the pager opens on the photo tapped there
        ((ActivityLifeGallery) album).onLoadMore();
        // After onLoadMore the next page is appended to the first rather than replacing it, so 12
        // plus 8 gives 20.
        assertTrue(Phone.until(() -> photos.getAdapter().getCount() == 20, 5000));
        photos.performItemClick(null, 15, 15);
        // Positions are counted from 0 and the pager's label from 1, so tapping item 15 must show
        // "16/20".
        assertTrue(Phone.texts(Phone.follow(album, 1000)).contains("16/20"));
        ((View) Phone.find(album, "商家").getParent()).performClick();
        // Tapping the row holding the "商家" label switches to the shop's own photos, 3 of them;
        // item 1 then opens the pager at "2/3".
        assertTrue(Phone.until(() -> photos.getAdapter().getCount() == 3, 5000));
        photos.performItemClick(null, 1, 1);
        Activity pager = Phone.follow(album, 1000);
        assertEquals(ImagePagerActivity.class, pager.getClass());
        assertTrue(Phone.texts(pager).contains("2/3"));
    }

    @Test
    public void uploadedShopPhotosJoinTheAlbum() throws IOException {
        Phone.login("13800000001", "123456");
        ActivityLifeShopDetail detail = Life.shop(ActivityLifeShopDetail.class, "S1002", "东林小馄饨");
        int before = albumCount(detail);
        ActivityAddPhoto add = addPhoto(detail);
        add.findViewById(R.id.button_add).performClick();
        // Submitting with no photo chosen is refused with a toast, and the screen stays open.
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());

        GridView grid = add.findViewById(R.id.gridView);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("a.png").getPath());
        paths.add(photo("b.png").getPath());
        // Two paths come back under the chooser's extra key. The grid then holds both photos plus
        // the add slot.
        Shadows.shadowOf(add).receiveResult(pick(add), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", paths));
        assertEquals("two photos and the add slot", 3, grid.getAdapter().getCount());
        add.findViewById(R.id.button_add).performClick();
        assertTrue(Phone.until(add::isFinishing, 8000));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The shop is opened again so the count is read fresh: the two uploads raise it by exactly
        // 2.
        assertEquals(before + 2, albumCount(Life.shop(ActivityLifeShopDetail.class, "S1002", "东林小馄饨")));
    }

    @Test
    public void aCameraPhotoIsUploadedAsCropped() throws IOException {
        Phone.login("13800000001", "123456");
        ActivityAddPhoto add = addPhoto(Life.shop(ActivityLifeShopDetail.class, "S1002", "东林小馄饨"));
        // Storage is reported mounted before the capture option is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_capture).performClick();
        File shot = new File(Environment.getExternalStorageDirectory(), "image.jpg");
        // The camera's picture is taken to be image.jpg in the external storage root, so a 40x30
        // PNG is moved there to play its part.
        assertTrue(photo("shot.png").renameTo(shot)); // the camera's 40x30 picture
        // The camera answers with an empty intent; the screen is then expected to start a crop,
        // taken next.
        Shadows.shadowOf(add).receiveResult(Shadows.shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        Intent crop = Shadows.shadowOf(add).getNextStartedActivityForResult().intent;
        // The crop returns a 20x30 bitmap in "data". Decoding only the bounds of image.jpg
        // afterwards shows width 20, not 40, so the cropped picture overwrote the camera file.
        Shadows.shadowOf(add).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888)));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shot.getPath(), bounds);
        assertEquals("the cut picture is the one sent", 20, bounds.outWidth);
        assertEquals("the photo and the add slot", 2, ((GridView) add.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void aCommentWithARatingAndPhotoShowsOnTheShop() throws IOException {
        Phone.login("13800000001", "123456");
        ActivityLifeShopDetail detail = Life.shop(ActivityLifeShopDetail.class, "S1003", "秀州火锅城");
        detail.findViewById(R.id.tv_write).performClick();
        ActivityCommentWrite write = (ActivityCommentWrite) Phone.follow(detail, 1000);
        write.findViewById(R.id.tv_submit).performClick();
        // A submit with neither rating nor text is refused with this toast.
        assertEquals("请输入评价", ShadowToast.getTextOfLatestToast());

        ((RatingBar) write.findViewById(R.id.rb_zt)).setRating(3);
        ((EditText) write.findViewById(R.id.et_detail)).setText("鸳鸯锅不错，服务周到。");
        // Tapping the first image slot opens the source dialog. The gallery's answer carries the
        // picture as a file Uri, and the slot's close icon showing means the photo was taken in.
        write.findViewById(R.id.iv_img1).performClick();
        Shadows.shadowOf(write).receiveResult(pick(write), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("c.png"))));
        assertTrue(write.findViewById(R.id.iv_close1).isShown());
        write.findViewById(R.id.tv_submit).performClick();
        assertTrue(Phone.until(write::isFinishing, 8000));
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());

        ActivityLifeShopDetail again = Life.shop(ActivityLifeShopDetail.class, "S1003", "秀州火锅城");
        assertTrue(Phone.until(() -> Phone.texts(again).contains("鸳鸯锅不错，服务周到。"), 5000));
        // The first row of the comment list is taken to be the newest comment, the one just
        // written, with a rating of 3 (within 0.01) and its photo area shown.
        View newest = ((ViewGroup) again.findViewById(R.id.lv)).getChildAt(0);
        assertEquals(3f, ((RatingBar) newest.findViewById(R.id.rb)).getRating(), 0.01);
        assertTrue("with its photo", newest.findViewById(R.id.rl_photo).isShown());
    }

    @Test
    public void commentsAndPhotosNeedALoggedInRealNameUser() {
        // With nobody logged in, writing a comment only opens the login prompt.
        Life.shop(ActivityLifeShopDetail.class, "S1004", "万安桥面馆").findViewById(R.id.tv_write).performClick();
        assertNotNull(Life.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还未登录，请先登录。"));
        // This account is logged in but not real-name verified. The photo upload shows the refusal
        // dialog, and no screen is started.
        Phone.login("13800000003", "123456");
        ActivityLifeShopDetail unverified = Life.shop(ActivityLifeShopDetail.class, "S1004", "万安桥面馆");
        unverified.findViewById(R.id.tv_photo).performClick();
        assertNotNull(Life.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "非实名认证用户，此项功能无法使用。"));
        assertNull(Shadows.shadowOf(unverified).getNextStartedActivity());
    }
}

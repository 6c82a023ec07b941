/*
 * Lets the user pick up to nine pictures, either from a multi-photo chooser or from the camera
 * followed by a crop, shows them in a grid, and uploads them one after another on a background
 * thread. Picks arrive in onActivityResult, which replaces the images list and hands it to the
 * grid adapter. The add button then starts submitThread, which reads that same list. Each upload's
 * returned group number is sent with the next request, and the worker reports back through
 * mHandler, which hides the progress dialog and then toasts, finishes or forwards a load error.
 */
package cn.renbevio.community.activity.life;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.ixronix.library.util.ImageUtil;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.SDcardUtil;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.GridImageAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.net.PhotoUpload;
import cn.renbevio.community.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;

public class ActivityAddPhoto extends BaseActivity {
    @InView(R.id.button_add)
    private Button button_add;
    @InView(R.id.gridView)
    private GridView gridView;
    /**
     * Paths of the pictures to upload. The field is null until a pick returns, and each pick
     * replaces the whole list rather than adding to it.
     */
    private ArrayList<String> images;
    private Dialog HeadDialog;
    private GridImageAdapter mAdaper = null;
    /**
     * Request code for the multi-photo chooser. It stays apart from 0, 1 and 2, which
     * onActivityResult uses for the gallery, camera and crop results.
     */
    private static final int REQUEST_PICK_PHOTO = 0x3;
    /**
     * Runs on the main thread. It hides the progress dialog on every message, then acts on the
     * code: 1 toasts success and finishes, 2 asks the base handler for its load-error handling,
     * and 100 toasts failure and finishes.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideProg();
            switch (msg.what) {
                case 1:
                    commonUtil.shortToast("上传成功");
                    finish();
                    break;
                case 2:
                    handler.sendEmptyMessage(LOAD_ERR);
                    break;
                case 100:
                    commonUtil.shortToast("上传失败");
                    finish();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photo);
        initView("照片上传");
        showBack();
        hideRight();
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        mAdaper = new GridImageAdapter(context, 9, new GridImageAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // Only position -1 opens the picture-source dialog; taps on any other cell are
                // ignored here.
                if (position == -1) {
                    HeadDialog = showHeadDialog();
                    HeadDialog.show();
                }
            }
        });
        gridView.setAdapter(mAdaper);
        button_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_add:
                // The progress dialog is shown only when there is an image to upload.
                if (images != null && images.size() > 0) {
                    showProg();
                    new submitThread().start();
                } else {
                    commonUtil.shortToast("请至少选择一张图片");
                }
                break;
            case R.id.tv_top_right_set:
                // Launches the same chooser as the dialog's gallery button, with a limit of 9 that
                // matches the adapter's capacity of 9.
                Intent intent = new Intent("com.ns.mutiphotochoser.sample.action.CHOSE_PHOTOS");
                intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 9);
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is 0, so this branch takes any non-cancelled result for request codes 0,
        // 1 and 2, including RESULT_OK (-1).
        if (resultCode != 0) {
            switch (requestCode) {
                case 0:// 相册头像回调
                    startActivityForResult(ImageUtil.startPhotoZoom(data.getData()),
                            2);
                    break;
                case 1:// 相机头像回调
                    if (SDcardUtil.isSDCardAvailable()) {
                        // The camera wrote its picture here because showHeadDialog put this same
                        // file in EXTRA_OUTPUT; the crop step then reads it back.
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory() + "/image.jpg");
                        startActivityForResult(startPhotoZoom(Uri.fromFile(tempFile)), 2);
                    } else {
                        commonUtil.shortToast("未找到存储卡，无法存储照片！");
                    }
                    break;
                case 2:// 剪切头像回调
                    if (data != null) {
                        // The cropped picture comes back as the "data" bitmap and is saved over
                        // the camera's file.
                        Bitmap cropped = data.getParcelableExtra("data");
                        if (cropped != null)
                            ImageUtil.Bitmap2File(cropped);
                        // The list is rebuilt with only the one cropped file, so a crop drops any
                        // pictures picked earlier from the chooser.
                        images = new ArrayList<String>();
                        images.add(Environment.getExternalStorageDirectory() + "/image.jpg");
                        mAdaper.swapDatas(images);
                    }
                    break;
            }
        }
        // The chooser's path list replaces images as a whole. For example, picking 3 pictures and
        // then 2 more leaves 2 to upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    images = data.getStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS");
                    mAdaper.swapDatas(images);
                    break;
            }
        }
    }

    /**
     * 图片裁剪
     */
    public static Intent startPhotoZoom(Uri uri) {
        // Builds a crop request for the given image.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 3);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // With return-data set, the crop result carries the bitmap in the "data" extra, which is
        // the extra that request code 2 reads back.
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * 显示图片选择框
     */
    public Dialog showHeadDialog() {
        // Builds a dialog offering camera, gallery or cancel, stretched to the full display width
        // and pushed toward the bottom of the screen.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_head);
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth();
        DisplayMetrics dm = CommonUtil.getScreen((Activity) context);
        // Moves the window down by the screen height minus its layout height, so it sits near the
        // bottom edge.
        lp.y = dm.heightPixels - lp.height;
        dialogWindow.setAttributes(lp);
        TextView tv_num = (TextView) dialog.findViewById(R.id.tv_num);
        tv_num.setText("请选择您要上传的图片");
        Button bt_dialog_capture = (Button) dialog.findViewById(R.id.bt_dialog_capture);
        bt_dialog_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (SDcardUtil.isSDCardAvailable()) {
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                            new File(Environment.getExternalStorageDirectory(), "image.jpg")));
                }
                ((Activity) context).startActivityForResult(intentFromCapture, 1);
                dialog.dismiss();
            }
        });
        Button bt_dialog_photo = (Button) dialog.findViewById(R.id.bt_dialog_photo);
        bt_dialog_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.ns.mutiphotochoser.sample.action.CHOSE_PHOTOS");
                intent.putExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 9);
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
                dialog.dismiss();
            }
        });
        Button bt_dialog_cancel = (Button) dialog.findViewById(R.id.bt_dialog_cancel);
        bt_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Uploads the pictures one at a time off the main thread and sends the outcome to mHandler.
     */
    private class submitThread extends Thread {

        @Override
        public void run() {
            if (cUtil.checkNetWork()) {
                // The first request carries an empty groupNo, and each later one sends the value
                // returned by the request before it. With three paths, the second request carries
                // the first result and the third carries the second.
                String resultNo = "", groupNo = "";
                for (int i = 0; i < images.size(); i++) {
                    // Null entries are skipped and leave resultNo as it was.
                    if (images.get(i) != null) {
                        String path = images.get(i).toString();
                        // The store number comes from the launching intent's "storeno" extra,
                        // describe is always empty and type is always 2.
                        String url = "http://community.example:42103/upload/StoreAlbumSubmit?userno=" + userno
                                + "&storeNo=" + getIntent().getStringExtra("storeno")
                                + "&filename=" + path + "&describe=" + ""
                                + "&groupNo=" + groupNo + "&type=" + 2 + "&evaluateNo=";
                        resultNo = PhotoUpload.sendPhotoForGroupNo(url, path);
                        groupNo = resultNo;
                    }
                }
                // Only the last upload's result decides success. An empty result from an earlier
                // upload is simply passed on as the next groupNo.
                if (StringUtil.isNotNull(resultNo)) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            } else {
                mHandler.sendEmptyMessage(-100);
            }
        }
    }
}

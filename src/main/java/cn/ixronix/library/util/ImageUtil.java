/*
 * Collects static image helpers: building a crop request, writing and encoding JPEGs, downsampled
 * decoding, resolving a content or document Uri to a file path, and a box blur. doBlur blurs by
 * calling boxBlur first along rows and then along columns, twice, with clamp supplying edge
 * pixels. getImageAbsolutePath sends each query through getDataColumn.
 */
package cn.ixronix.library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：裁剪、保存、压缩、路径解析、模糊
 */
public class ImageUtil {
    /** 压缩后图片的最大边长 */
    private static final int MAX_SIDE = 1024;

    /**
     * 调用系统裁剪，正方形 200x200，结果以 "data" 返回
     *
     * @param uri
     * @return
     */
    public static Intent startPhotoZoom(Uri uri) {
        // The returned Intent has to be started for a result by the caller; nothing here launches
        // it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // With return-data the cropped bitmap comes back inside the result Intent instead of a
        // file, and the 200x200 output keeps that bitmap small.
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * 保存为存储卡根目录下的 image.jpg
     *
     * @param bitmap
     */
    public static void Bitmap2File(Bitmap bitmap) {
        Bitmap2File(bitmap, "image.jpg");
    }

    /**
     * 以 jpg 保存到存储卡根目录下的 fileName
     *
     * @param bitmap
     * @param fileName
     */
    public static void Bitmap2File(Bitmap bitmap, String fileName) {
        // The file goes to the external storage root, so the app needs write access there; any
        // existing file of the same name is overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 of 100; an IOException is only printed, so the caller cannot tell whether
            // the file was written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * bitmap 转 jpg 字节
     *
     * @param bitmap
     * @return
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The same JPEG settings as the file writer, so bytes and files match for the same bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        return baos.toByteArray();
    }

    /**
     * 按比例缩小读取图片文件，最长边不超过 MAX_SIDE；文件无法解码时返回null
     *
     * @param path
     * @return
     */
    public static Bitmap compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height without allocating pixels, which sets
        // the sampling factor before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Example: 3000x2000 gives side 3000; sample 2 leaves 1500, still over 1024, so sample
        // becomes 4 and yields about 750x500. An undecodable file reports -1 sizes, so sample
        // stays 1 and the final decode returns null.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 由图片的 Uri 取文件绝对路径，取不到时返回null
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // The document id has the form type:rest, so split[0] is the type or volume and
            // split[1] is the path or row id.
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // primary:DCIM/xx.jpg
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    // Example: primary:DCIM/a.jpg becomes the external storage directory plus
                    // /DCIM/a.jpg. Any other volume name falls through to null.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // image:123
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        // Other content Uris are queried directly for their DATA column.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the DATA column of the first row matching the query, or null when the query yields
     * no cursor or no rows.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no DATA column. The finally
                // block still closes the cursor on that path and on the return.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 模糊处理：横竖两遍盒式模糊，重复两次，近似高斯模糊
     *
     * @param sentBitmap       原图
     * @param radius           模糊半径(像素)，小于1时原样返回
     * @param canReuseInBitmap true 时直接修改原图(须为可修改的bitmap)，否则在副本上处理
     * @return
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            Bitmap.Config config = sentBitmap.getConfig() != null ? sentBitmap.getConfig()
                    : Bitmap.Config.ARGB_8888;
            // The copy is mutable, which setPixels at the end requires. A null config falls back
            // to ARGB_8888.
            bitmap = sentBitmap.copy(config, true);
        }
        if (radius < 1) {
            // When canReuseInBitmap is false this returns the unblurred copy, not the original
            // object.
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        // tmp holds the row-blurred image between the two directions of each pass.
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Each pass blurs rows from pix into tmp and then columns from tmp back into pix, so pix
        // holds the result after every pass. Two box passes approximate a Gaussian.
        for (int pass = 0; pass < 2; pass++) {
            // 横向：h 行，每行 w 个像素
            boxBlur(pix, tmp, h, w, w, 1, radius);
            // 纵向：w 列，每列 h 个像素
            boxBlur(tmp, pix, w, h, 1, w, radius);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 对每一行(列)取前后 r 个像素的平均值，越界处取边缘像素
     *
     * @param in        输入像素
     * @param out       输出像素
     * @param lines     行(列)数
     * @param len       每行(列)像素数
     * @param lineStep  相邻两行(列)首像素的下标差
     * @param pixStep   行(列)内相邻像素的下标差
     * @param r         半径
     */
    private static void boxBlur(int[] in, int[] out, int lines, int len, int lineStep, int pixStep, int r) {
        // div is the window width; for r = 2 it is 5 pixels.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // The first window is centred on pixel 0. With r = 2 it reads indices 0, 0, 0, 1, 2,
            // so the edge pixel counts three times.
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, len) * pixStep];
                // The unsigned shift keeps alpha in 0..255 even though a pixel with alpha at least
                // 128 is a negative int.
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel average is truncated by integer division before the channels are
                // repacked into ARGB order.
                out[base + i * pixStep] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                // 窗口右移一格：加入 i+r+1，移出 i-r
                int pIn = in[base + clamp(i + r + 1, len) * pixStep];
                int pOut = in[base + clamp(i - r, len) * pixStep];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /**
     * Maps an index outside 0..len-1 to the nearest end.
     */
    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}

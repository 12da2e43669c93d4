/*
 * Writes snapshots and recordings where the gallery finds them. On Android 10 and later, each
 * entry is inserted through MediaStore with a relative path under DCIM, and the bytes are streamed
 * into the returned Uri. On older versions, files go straight into the public DCIM folder and
 * MediaScannerConnection is asked to index them. The methods do not check the OS version, so
 * callers must pick the right one. Failures are logged and swallowed, and no method reports
 * success to its caller.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把截图、录像保存到系统相册 (DCIM/名称/)。Android 10 以上走 MediaStore，
 * 以下写公共目录后通知媒体库扫描；另有把缩略图写到指定路径的 saveBitmap。
 */
public class ImageSaver {

    private static final String TAG = "ImageSaver";

    /**
     * 截图存入相册 (Android 10 及以上)
     *
     * @param name 设备名称，作为相册子目录
     */
    public static void saveToMediaStore(Context context, Bitmap bitmap, String name) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        ContentValues values = new ContentValues();
        // The name comes from the current time in milliseconds, which keeps successive snapshots
        // apart.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android 10 on, which ties this method to those versions;
        // name becomes the album folder under DCIM.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + name);
        ContentResolver resolver = context.getContentResolver();
        // insert returns null when the provider refuses the row, and nothing is written then.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            LogUtils.warn(TAG, "saveToMediaStore insert failed : " + name);
            return;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // Gallery copies use quality 100; compress writes into the stream before
            // try-with-resources closes it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            LogUtils.warn(TAG, "saveToMediaStore failed : " + e.getMessage());
        }
    }

    /**
     * 截图存入相册 (Android 9 及以下)：写入 DCIM/名称/ 后扫描
     */
    public static void saveToFile(Context context, Bitmap bitmap, String name) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        // Carries on when the folder exists or was just made; a failed mkdirs stops before any
        // write.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.warn(TAG, "saveToFile mkdirs failed : " + dir.getPath());
            return;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            LogUtils.warn(TAG, "saveToFile failed : " + e.getMessage());
            // Returns on failure, so a file that failed to write is not handed to the scanner.
            return;
        }
        // Scanning makes the new file appear in the gallery on these versions; the null callback
        // means completion is not tracked.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
    }

    /**
     * 把图片写成 dirPath/fileName (设备缩略图等)
     */
    public static void saveBitmap(Bitmap bitmap, String dirPath, String fileName) {
        if (bitmap == null || bitmap.isRecycled() || dirPath == null) {
            return;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.warn(TAG, "saveBitmap mkdirs failed : " + dirPath);
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // Thumbnails use quality 90, so they come out smaller than the gallery copies at 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            LogUtils.warn(TAG, "saveBitmap failed : " + e.getMessage());
        }
    }

    /**
     * 录像存入相册 (Android 10 及以上)：把 recordPath 复制到 DCIM/名称/
     */
    public static void saveToMediaStore(Context context, String name, String recordPath) {
        // The record stays where it is; this copies it and keeps its file name as the display
        // name.
        File src = new File(recordPath);
        if (!src.exists()) {
            LogUtils.warn(TAG, "saveToMediaStore no file : " + recordPath);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, src.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + name);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            LogUtils.warn(TAG, "saveToMediaStore insert failed : " + name);
            return;
        }
        // Both streams close in reverse order even when the copy fails; a null output stream makes
        // the write throw, and the catch logs it.
        try (InputStream in = new FileInputStream(src); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "saveToMediaStore failed : " + e.getMessage());
        }
    }

    /**
     * 录像存入相册 (Android 9 及以下)：录像已写在公共目录，通知媒体库扫描
     */
    public static void saveToFile(Context context, String recordPath) {
        // Nothing is copied here: the record must already be in a public folder, and only the
        // scanner is told about it.
        MediaScannerConnection.scanFile(context, new String[]{recordPath}, new String[]{"video/mp4"}, null);
    }
}

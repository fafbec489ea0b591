/*
 * Starts the camera to capture a photo into a new file, writes bitmaps to disk as JPEG, and
 * compresses bitmaps to JPEG bytes. takePhoto stores the target in the static photoFile, which the
 * caller reads back when the requestCode result arrives.
 */
package uidt.net.lock.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照与图片保存
 */
public class PhotoUtils {

    /**
     * 最近一次拍照保存的文件，拍照结果返回时从这里取
     */
    public static File photoFile;

    /**
     * 调用相机拍照，照片写入photoFile，结果以requestCode返回
     * From Android N on the camera gets the file through the app's FileProvider
     * (authority "<package>.fileprovider").
     */
    public static void takePhoto(Activity activity, int requestCode) {
        // The app-specific pictures directory is created if absent so the new file has a parent.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp gives each capture its own name; a second takePhoto before the
        // result arrives replaces photoFile.
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
            // Lets the camera app write the photo into the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        // With EXTRA_OUTPUT the camera writes the full image to the file instead of returning a
        // thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 保存图片到指定路径（JPEG）
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // path must contain a parent directory; a bare file name gives a null parent.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 gives the largest JPEG; compressBitmapToBytes uses 80.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            // Write errors are only logged, so callers get no sign that the file was not saved.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when compress or flush fails.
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
     * 图片压缩为JPEG字节（质量80）
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A ByteArrayOutputStream needs no close, so the bytes are returned directly.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}

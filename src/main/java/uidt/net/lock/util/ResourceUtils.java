/*
 * File helpers: the public downloads directory path, and a reader that loads a raw resource into a
 * byte array.
 */
package uidt.net.lock.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtils {

    //下载目录路径
    public static final String downloadDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + File.separator;

    /**
     * The array is sized by available() and filled by a single read. If available() throws, null
     * is returned; the stream is closed in every case.
     */
    public static byte[] readRawResource(int resourceId, Context context) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        byte[] buff = null;
        try {
            buff = new byte[inputStream.available()];
            inputStream.read(buff);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buff;
    }

}

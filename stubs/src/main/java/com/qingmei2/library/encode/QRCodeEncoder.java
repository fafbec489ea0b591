/*
 * Stand-in for the qingmei2 QR scanner library's QR encoder helper (com.qingmei2.library, not
 * served by any registry; the app called it by a shortened name). Written from the app's callers:
 * createQrCode2ImageView encodes text (UTF-8) as a QR code with zxing core and shows it, black on
 * white, in an ImageView, as large as the view (200dp square while the view has no size yet).
 */
package com.qingmei2.library.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {
    private static final String TAG = "QRCodeEncoder";
    private static final int DEFAULT_SIZE_DP = 200;

    private final Context context;

    public QRCodeEncoder(Context context) {
        this.context = context;
    }

    /** Shows a QR code of text in target; text no QR code can hold leaves target unchanged. */
    public void createQrCode2ImageView(String text, ImageView target) {
        int size = Math.min(target.getWidth(), target.getHeight());
        if (size <= 0) {
            size = Math.round(DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            Log.e(TAG, "cannot encode as a QR code: " + e);
            return;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        target.setImageBitmap(bitmap);
    }
}

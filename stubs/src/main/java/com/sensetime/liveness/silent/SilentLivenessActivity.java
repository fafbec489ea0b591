/*
 * Stand-in for the SenseTime silent-liveness SDK's SilentLivenessActivity (proprietary face
 * capture and liveness check, not served). A sign-in service stand-in: started for a result, it
 * counts the face in front of the camera as live, puts the picture it took (a small 120x160 JPEG
 * frame, decoded) into SilentLivenessImageHolder and finishes with RESULT_OK. It needs an
 * <activity> entry in the app's manifest.
 */
package com.sensetime.liveness.silent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class SilentLivenessActivity extends Activity {
    private static final int WIDTH = 120;
    private static final int HEIGHT = 160;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SilentLivenessImageHolder.setImageData(takePicture());
        setResult(RESULT_OK);
        finish();
    }

    /** The stand-in camera's frame: a grey gradient, taken as a JPEG like a camera's still. */
    private static Bitmap takePicture() {
        int[] pixels = new int[WIDTH * HEIGHT];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int grey = (x + y) * 255 / (WIDTH + HEIGHT);
                pixels[y * WIDTH + x] = Color.rgb(grey, grey, grey);
            }
        }
        Bitmap frame = Bitmap.createBitmap(pixels, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] bytes = jpeg.toByteArray();
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return picture != null ? picture : frame;
    }
}

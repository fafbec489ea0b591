/*
 * Stand-in for the SenseTime silent-liveness SDK's SilentLivenessImageHolder (proprietary, not
 * served): holds the face picture that the last SilentLivenessActivity run took, for the activity
 * that started it to read in onActivityResult.
 */
package com.sensetime.liveness.silent;

import android.graphics.Bitmap;

public class SilentLivenessImageHolder {
    private static Bitmap imageData;

    /** The picture of the last run, or null before any run. */
    public static synchronized Bitmap getImageData() {
        return imageData;
    }

    static synchronized void setImageData(Bitmap image) {
        imageData = image;
    }
}

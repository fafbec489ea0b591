/*
 * Stand-in for the qingmei2 QR scanner library's QRCodeScannerView (com.qingmei2.library, not
 * served by any registry). Written from the app's callers: a view that runs the camera preview and
 * reports each QR code it reads, with the code's finder-pattern points in view coordinates.
 *
 * The camera is a stand-in device, CameraStandIn: CameraStandIn.show(text) puts a QR code holding
 * text in front of it, CameraStandIn.clear() takes it away. While the camera is started, each
 * frame it takes (one when the camera starts and one each time the code in front of it changes;
 * before the view is first laid out, once it is) is a luminance (NV21 Y) frame of the view's size
 * with the code, encoded by zxing, in its middle, three fifths of the shorter side wide. The frame
 * is decoded with zxing's QRCodeReader, and the read text and points are delivered to the
 * OnQRCodeReadListener on the main looper. The stand-in camera has a fixed focus and is the back
 * camera.
 */
package com.qingmei2.library.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class QRCodeScannerView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnQRCodeReadListener onQRCodeReadListener;
    private OnCheckCameraPermissionListener onCheckCameraPermissionListener;
    private boolean cameraStarted;
    private boolean waitingForLayout;

    public QRCodeScannerView(Context context) {
        super(context);
    }

    public QRCodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Time between autofocus runs; the stand-in camera has a fixed focus and needs none. */
    public void setAutofocusInterval(long autofocusIntervalInMs) {
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        onQRCodeReadListener = listener;
    }

    /** Asked before the camera starts; the camera starts only when it answers true. */
    public void setOnCheckCameraPermissionListener(OnCheckCameraPermissionListener listener) {
        onCheckCameraPermissionListener = listener;
    }

    /** Uses the back camera; the stand-in camera is one. */
    public void setBackCamera() {
    }

    /** Starts the camera (if the permission check allows) and takes a frame. */
    public void startCamera() {
        if (cameraStarted) {
            return;
        }
        if (onCheckCameraPermissionListener != null && !onCheckCameraPermissionListener.onCheckCameraPermission()) {
            return;
        }
        cameraStarted = true;
        CameraStandIn.open(this);
        takeFrame(CameraStandIn.scene());
    }

    /** Stops the camera; no more codes are read until it starts again. */
    public void stopCamera() {
        cameraStarted = false;
        CameraStandIn.close(this);
    }

    /** The camera permission was granted: starts the camera if it is not running yet. */
    public void onCameraPermissionGranted() {
        startCamera();
    }

    private void takeFrame(String scene) {
        if (scene == null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            // No preview surface yet: the frame is taken once the view has been laid out.
            if (!waitingForLayout) {
                waitingForLayout = true;
                addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        removeOnLayoutChangeListener(this);
                        waitingForLayout = false;
                        if (cameraStarted) {
                            takeFrame(CameraStandIn.scene());
                        }
                    }
                });
            }
            return;
        }
        int width = getWidth();
        int height = getHeight();
        final Result result = decode(frame(scene, width, height), width, height);
        if (result == null) {
            return;
        }
        ResultPoint[] resultPoints = result.getResultPoints();
        final PointF[] points = new PointF[resultPoints.length];
        for (int i = 0; i < resultPoints.length; i++) {
            points[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraStarted && onQRCodeReadListener != null) {
                    onQRCodeReadListener.onQRCodeRead(result.getText(), points);
                }
            }
        });
    }

    /** The camera's luminance frame: white, with a QR code of text in the middle. */
    private static byte[] frame(String text, int width, int height) {
        byte[] luminance = new byte[width * height];
        Arrays.fill(luminance, (byte) 0xff);
        int side = Math.min(width, height) * 3 / 5;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, hints);
        } catch (WriterException | IllegalArgumentException e) {
            // Text no QR code can hold shows as an empty frame.
            return luminance;
        }
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = Math.max(0, -top); y < code.getHeight() && top + y < height; y++) {
            for (int x = Math.max(0, -left); x < code.getWidth() && left + x < width; x++) {
                if (code.get(x, y)) {
                    luminance[(top + y) * width + left + x] = 0;
                }
            }
        }
        return luminance;
    }

    private static Result decode(byte[] luminance, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        }
    }

    public interface OnQRCodeReadListener {
        /** text was read; points are the code's finder patterns in view coordinates. */
        void onQRCodeRead(String text, PointF[] points);
    }

    public interface OnCheckCameraPermissionListener {
        /** true when the camera may be used. */
        boolean onCheckCameraPermission();
    }

    /** The stand-in camera device and the QR code in front of it. */
    public static final class CameraStandIn {
        private static String scene;
        private static final Set<QRCodeScannerView> OPEN = new LinkedHashSet<>();

        private CameraStandIn() {
        }

        /**
         * Puts a QR code holding text in front of the camera; every started camera takes a frame
         * (on the main looper).
         */
        public static void show(String text) {
            QRCodeScannerView[] open;
            synchronized (CameraStandIn.class) {
                scene = text;
                open = OPEN.toArray(new QRCodeScannerView[0]);
            }
            for (final QRCodeScannerView view : open) {
                view.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.cameraStarted) {
                            view.takeFrame(CameraStandIn.scene());
                        }
                    }
                });
            }
        }

        /** Takes the code away from the camera. */
        public static synchronized void clear() {
            scene = null;
        }

        static synchronized String scene() {
            return scene;
        }

        static synchronized void open(QRCodeScannerView view) {
            OPEN.add(view);
        }

        static synchronized void close(QRCodeScannerView view) {
            OPEN.remove(view);
        }
    }
}

/*
 * Binds the scanner and cover views of CaptureScannerActivity by id and clears them on unbind. A
 * missing or wrongly typed view makes the constructor throw, and a second unbind throws
 * IllegalStateException.
 */
package uidt.net.lock.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qingmei2.library.view.QRCodeScannerView;
import com.qingmei2.library.view.QRCoverView;

import uidt.net.lock.R;

public class CaptureScannerActivity_ViewBinding implements Unbinder {
    private CaptureScannerActivity target;

    @UiThread
    public CaptureScannerActivity_ViewBinding(CaptureScannerActivity target, View source) {
        this.target = target;

        target.scannerView = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'scannerView'", QRCodeScannerView.class);
        target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", QRCoverView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CaptureScannerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first so that a repeated unbind hits the null check above.
        this.target = null;

        target.scannerView = null;
        target.coverView = null;

    }
}

package cn.bertsir.zbar;

import android.app.Activity;

/**
 * Stand-in for bertsir's QrCodeScan (cn.bertsir.zbar, not served by Maven Central): the scanner, i.e. the camera.
 * There is no camera here: what the camera sees is handed in with {@link #scanned(String)}. A scan started with
 * {@link #startScan} reports the next code seen to its callback, once.
 */
public class QrManager {
    private static final QrManager INSTANCE = new QrManager();

    private QrConfig config;
    private OnScanResultCallback pending;
    private String seen;

    public interface OnScanResultCallback {
        void onScanSuccess(Qr.ScanResult result);
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    /**
     * The config is kept but never read, so no setting changes anything here, unlike the library,
     * where it shapes the scan screen.
     */
    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    /** Opens the scanner; the code in front of the camera (now or later) goes to the callback. */
    public void startScan(Activity activity, OnScanResultCallback callback) {
        pending = callback;
        if (seen != null) {
            deliver();
        }
    }

    /** The camera sees a code. */
    public void scanned(String content) {
        seen = content;
        if (pending != null) {
            deliver();
        }
    }

    private void deliver() {
        OnScanResultCallback callback = pending;
        Qr.ScanResult result = new Qr.ScanResult(seen);
        pending = null;
        seen = null;
        callback.onScanSuccess(result);
    }
}

/*
 * Supports runtime permission handling. One method asks the platform whether a permission is
 * granted, and one checks the results array from a permission request. Another probes the
 * microphone by actually starting a short recording. Two dialogs tell the user a permission was
 * denied, and one of them offers to open the app's system settings page. The lazily created
 * singleton holds no state, so every result depends only on the arguments.
 */
package com.calvolio.andr.corelib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.calvolio.andr.corelib.R;

/**
 * 权限检查与提示
 */
public class WDCheckPermissionUtils {

    private static WDCheckPermissionUtils instance;

    private WDCheckPermissionUtils() {
    }

    public static synchronized WDCheckPermissionUtils getInstance() {
        if (instance == null) {
            instance = new WDCheckPermissionUtils();
        }
        return instance;
    }

    /**
     * 6.0+ 是否已授予权限
     */
    public boolean checkPermission23(Context context, String permission) {
        // Only PERMISSION_GRANTED gives true.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 所有权限都已授予 (an empty result counts as denied)
     */
    public boolean verifyPermissions(int[] grantResults) {
        // The platform passes an empty array when the request was interrupted, so it must not
        // count as granted.
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 6.0 以下: tries to start recording to find out whether the microphone may be used
     */
    public boolean CheckRecordPermission(Activity activity) {
        // Minimum buffer for 44.1 kHz mono 16-bit PCM. On an unsupported setup it is a negative
        // error code, the constructor then throws, and the method returns false.
        int minBuffer = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBuffer * 100);
            audioRecord.startRecording();
            // Access is judged only by the recording state: anything other than RECORDING, or any
            // exception, counts as denied.
            return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        } catch (Exception e) {
            return false;
        } finally {
            // The finally block runs after the return value is computed, so the probe recorder is
            // always stopped and released. A stop that throws on an uninitialized recorder is
            // ignored.
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
                audioRecord.release();
            }
        }
    }

    /**
     * 6.0+ 权限被拒: explains and offers to open the app's settings page
     */
    public void showPermissionDialog23(final Activity activity, String title, String content) {
        // A missing or finishing activity gets no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(activity.getString(R.string.wd_permission_denied_tips, content))
                .setNegativeButton(R.string.wd_cancel_dialog, null)
                .setPositiveButton(R.string.wd_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package URI carrying the app's own name opens its details page in
                        // system settings.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * 6.0 以下权限被拒: explains only
     */
    public void showPermissionDialog(Activity activity, String title, String content) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Shows the same message as showPermissionDialog23, but with only a confirm button.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(activity.getString(R.string.wd_permission_denied_tips, content))
                .setPositiveButton(R.string.wd_confirm_dialog, null)
                .show();
    }
}

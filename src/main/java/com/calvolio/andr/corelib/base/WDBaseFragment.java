/*
 * Base support-library fragment that gives subclasses attachment-guarded toast helpers,
 * soft-keyboard hiding, child-fragment transactions and a runtime-permission flow. Each
 * check*Permission method does one of two things. It calls its start* hook at once, below API 23
 * or when the permission is already granted. Otherwise it requests the permission with a fixed
 * request code. onRequestPermissionsResult maps that code back to the matching start* or
 * start*Failed hook and shows a permission dialog on denial. The hooks are empty, so subclasses
 * override the ones they need, and the lifecycle overrides call super before reporting the event
 * to the analytics auto-track helper.
 */
package com.calvolio.andr.corelib.base;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.utils.WDCheckPermissionUtils;
import com.calvolio.andr.corelib.widget.WDToastUtils;

public class WDBaseFragment extends Fragment {

    protected static final String WD_TAG = "WDBaseFragment";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The toast is shown from a runnable handed to WDApplication.post2UIRunnable rather than
     * directly. getActivity() is read again inside that runnable, after the attachment check has
     * already passed. The duration varargs are passed through unchanged and may be empty.
     */
    public void showToastByID(final int resId, final int... duration) {
        if (!checkActivityAttached() || getActivity() == null) return;
        WDApplication.post2UIRunnable(() -> WDToastUtils.instance().showToastByID(getActivity(), resId, duration));
    }

    /**
     * Unlike showToastByID, this shows the toast directly on the calling thread, behind the same
     * attachment guard.
     */
    public void showToastByStr(final String string, final int... duration) {
        if (!checkActivityAttached() || getActivity() == null) return;
        WDToastUtils.instance().showToastByStr(getActivity(), string, duration);
    }

    /**
     * Same as showToastByStr, but returns at once unless WDDebugConfig.getToast_IsDebug() is true,
     * so it stays silent while that flag is off.
     */
    public void showToastByStrForTest(final String string, final int... duration) {
        if (!WDDebugConfig.getToast_IsDebug()) {
            return;
        }
        if (!checkActivityAttached() || getActivity() == null) return;
        WDToastUtils.instance().showToastByStr(getActivity(), string, duration);
    }

    /**
     * True only when the fragment has an activity, that activity is not finishing, and isAdded()
     * holds. The toast, keyboard, permission-check and transaction helpers all return early when
     * it is false.
     */
    protected boolean checkActivityAttached() {
        return (getActivity() != null) && !getActivity().isFinishing() && isAdded();
    }

    /**
     * Hides the keyboard from the focused view's window. It is skipped when the window's
     * softInputMode equals SOFT_INPUT_STATE_HIDDEN, when no view has focus, or when the service is
     * null. HIDE_NOT_ALWAYS keeps the keyboard open if the user opened it explicitly.
     */
    protected void hideSoftInputView() {
        if (!checkActivityAttached()) return;
        InputMethodManager manager = ((InputMethodManager)
                getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (getActivity().getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                if (manager != null)
                    manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Receives answers to the requestPermissions calls made by the check*Permission methods, so
     * these case codes must stay in step with those calls. verifyPermissions judges the whole
     * grantResults array. On denial the failure hook runs before the dialog is shown, and unknown
     * codes only reach super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 26 is the one checkCamarePermission sends with CAMERA.
            case 26:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    startCamare();
                } else {
                    startCamaraFailed();
                    WDCheckPermissionUtils.getInstance()
                            .showPermissionDialog23(getActivity(),getString(R.string.wd_camera_permission)
                                    , getString(R.string.wd_camera));
                }
                break;
            // Code 51 is the one checkPhonePermission sends with READ_PHONE_STATE.
            case 51:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    startPhone();
                } else {
                    startPhoneFailed();
                    WDCheckPermissionUtils.getInstance()
                            .showPermissionDialog23(getActivity(), getString(R.string.wd_phone_permission)
                                    , getString(R.string.wd_phone));
                }
                break;
            // Code 59 is the one checkWritePermission sends with WRITE_EXTERNAL_STORAGE.
            case 59:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    startWrite();
                } else {
                    startWriteFailed();
                    WDCheckPermissionUtils.getInstance()
                            .showPermissionDialog23(getActivity(), getString(R.string.wd_record_permission)
                                    , getString(R.string.wd_write));
                }
                break;
            // Code 27 is the one checkRecordPermission sends with RECORD_AUDIO.
            case 27:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    startRecord();
                } else {
                    startRecordFailed();
                    WDCheckPermissionUtils.getInstance()
                            .showPermissionDialog23(getActivity(), getString(R.string.wd_audio_permission)
                                    , getString(R.string.wd_microphone));
                }
                break;
            // Code 58 is the one checkLocationPermission sends with ACCESS_COARSE_LOCATION.
            case 58:
                if (WDCheckPermissionUtils.getInstance().verifyPermissions(grantResults)) {
                    startLocation();
                } else {
                    startLocationFailed();
                    WDCheckPermissionUtils.getInstance()
                            .showPermissionDialog23(getActivity(), getString(R.string.wd_location_permission)
                                    , getString(R.string.wd_location));
                }
                break;
            default:
                break;
        }
        // Runs for every code after the switch, so the hooks have already run when the base class
        // sees the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Calls startRecord at once below API 23, where permissions are granted at install, or when
     * RECORD_AUDIO is already granted. Otherwise it requests the permission with code 27 and
     * leaves the outcome to onRequestPermissionsResult. The grant check uses the application
     * context rather than the activity.
     */
    protected void checkRecordPermission() {
        if (!checkActivityAttached()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(WDApplication.getApp(), Manifest.permission.RECORD_AUDIO)) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 27);
            } else {
                startRecord();
            }
        } else {
            startRecord();
        }
    }

    /**
     * Same pattern as checkRecordPermission, for WRITE_EXTERNAL_STORAGE with request code 59,
     * ending in startWrite.
     */
    protected void checkWritePermission() {
        if (!checkActivityAttached()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(WDApplication.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 59);
            } else {
                startWrite();
            }
        } else {
            startWrite();
        }
    }

    /**
     * Same pattern, for CAMERA with request code 26, ending in startCamare.
     */
    protected void checkCamarePermission() {
        if (!checkActivityAttached()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(WDApplication.getApp(), Manifest.permission.CAMERA)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 26);
            } else {
                startCamare();
            }
        } else {
            startCamare();
        }
    }

    /**
     * Same pattern, for READ_PHONE_STATE with request code 51, ending in startPhone.
     */
    protected void checkPhonePermission() {
        if (!checkActivityAttached()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(WDApplication.getApp(), Manifest.permission.READ_PHONE_STATE)) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 51);
            } else {
                startPhone();
            }
        } else {
            startPhone();
        }
    }

    /**
     * Only ACCESS_COARSE_LOCATION is checked and requested, with code 58; fine location is not
     * part of this flow.
     */
    protected void checkLocationPermission() {
        if (!checkActivityAttached()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(WDApplication.getApp(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 58);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    /**
     * Empty hooks called in pairs by the permission flow, one when granted and one when denied.
     * Subclasses override the ones they use, and each failure hook runs before the denial dialog
     * appears.
     */
    protected void startWrite() {

    }

    protected void startWriteFailed() {

    }

    protected void startCamare() {

    }

    protected void startCamaraFailed() {

    }

    protected void startPhone() {

    }

    protected void startPhoneFailed() {

    }

    protected void startRecord() {

    }

    protected void startRecordFailed() {

    }

    protected void startLocation() {

    }

    protected void startLocationFailed() {

    }

    protected void replaceFragment(int resources, Fragment fragment) {
        // The attachment check runs before the transaction is begun, so a detached fragment returns
        // without one.
        if (!checkActivityAttached()) return;
        // Uses the child fragment manager, so resources must be a container id inside this
        // fragment's own view. commit() throws if it is called after the host's state has been
        // saved.
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(resources, fragment).commit();
    }

    /**
     * Same replace as replaceFragment, but commitAllowingStateLoss does not throw after state has
     * been saved. The change can be lost if the activity is later restored.
     */
    protected void replaceFragmentStateLoss(int resources, Fragment fragment) {
        if (!checkActivityAttached()) return;
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(resources, fragment).commitAllowingStateLoss();
    }

    /**
     * Replaces the container's fragment and records the change on the child back stack under a
     * null entry name, so a back press pops it. The commit allows state loss.
     */
    protected void addToBackStackFragment(int resources, Fragment fragment) {
        if (!checkActivityAttached()) return;
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(resources, fragment);
        beginTransaction.addToBackStack(null);
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Like the two-argument version, but tags the new fragment so it can be found by tag. It uses
     * commit(), which throws after state has been saved.
     */
    protected void addToBackStackFragment(int resources, Fragment fragment, String tag) {
        if (!checkActivityAttached()) return;
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(resources, fragment, tag);
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isUserVisible);
    }
}

/*
 * Bottom-sheet dialog fragment base that shows its content in a FixHeightBottomSheetDialog. It
 * gives subclasses toast helpers, a photo picker and an audio-permission check. choosePhoto starts
 * WDAlbumActivity for a result, and onActivityResult passes the chosen paths to the
 * IGetImagePathListener set through setIGetImagePathListener. checkRecordPermission either calls
 * the empty startRecord hook at once or requests RECORD_AUDIO with code 27, whose answer returns
 * through onRequestPermissionsResult.
 */
package com.calvolio.andr.corelib.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.utils.WDCheckPermissionUtils;
import com.calvolio.andr.corelib.weixinselectimage.WDAlbumActivity;
import com.calvolio.andr.corelib.widget.WDToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FixBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Request code for the album activity, matched again in onActivityResult.
     */
    public static final int CHOOSE_MULTIPLE_PHOTO_CODE = 10;
    public static final int CHOOSE_TAKE_PICTURE_CODE = 12;

    /**
     * Extra key from which the returned intent's list of chosen paths is read.
     */
    public static final String EXTRA_CHOOSE_PHONE = "extra_choose_phone";
    private IGetImagePathListener iGetImagePathListener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //处理高度问题
        return new FixHeightBottomSheetDialog(getContext(), getTheme());
    }

    public void showToastByID(final int resId, final int... duration) {
        if (!checkActivityAttached() || getActivity() == null) return;
        WDToastUtils.instance().showToastByID(getActivity(), resId, duration);
    }

    public void showToastByStr(final String string, final int... duration) {
        if (!checkActivityAttached() || getActivity() == null) return;
        WDToastUtils.instance().showToastByStr(getActivity(), string, duration);
    }

    public void showToastByStrForTest(final String string, final int... duration) {
        if (!WDDebugConfig.getToast_IsDebug()) {
            return;
        }
        if (!checkActivityAttached() || getActivity() == null) return;
        WDToastUtils.instance().showToastByStr(getActivity(), string, duration);
    }

    /**
     * Only delegates to choosePhoto with the same limit.
     */
    protected void showPhotoDialog(int maxPhoto) {
        choosePhoto(maxPhoto);
    }

    /**
     * The limit travels in the "extra_max_image_num" extra, and the answer arrives in
     * onActivityResult under CHOOSE_MULTIPLE_PHOTO_CODE. This helper has no attachment check.
     */
    protected void choosePhoto(int maxPhoto) {
        Intent intent = new Intent(getActivity(), WDAlbumActivity.class);
        intent.putExtra("extra_max_image_num", maxPhoto);
        startActivityForResult(intent, CHOOSE_MULTIPLE_PHOTO_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with the album request code is handled; any other result is ignored
        // without a toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_MULTIPLE_PHOTO_CODE) {
                if (data != null) {
                    // Only the List overload of the listener is called here. A null list or a
                    // missing listener does nothing, while null data shows the not-found toast.
                    ArrayList<String> result = data.getStringArrayListExtra(EXTRA_CHOOSE_PHONE);
                    if (result != null && iGetImagePathListener != null)
                        iGetImagePathListener.getImagePathListener(result);
                } else {
                    showToastByStr(getString(R.string.wd_not_found_photo));
                }
            }
        }
    }

    protected void setIGetImagePathListener(IGetImagePathListener iGetImagePathListener) {
        this.iGetImagePathListener = iGetImagePathListener;
    }

    protected IGetImagePathListener getIGetImagePathListener() {
        return iGetImagePathListener;
    }

    /**
     * Two overloads, one path or a list of paths; this class itself only calls the list form.
     */
    public interface IGetImagePathListener {
        void getImagePathListener(String path);

        void getImagePathListener(List<String> list);
    }

    /**
     * Only code 27 is handled, and only the first entry of grantResults decides. An empty array
     * counts as denied and shows the microphone dialog, and there is no failure hook.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 27:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    startRecord();
                else
                    WDCheckPermissionUtils.getInstance()
                            .showPermissionDialog23(getActivity(), getString(R.string.wd_audio_permission)
                                    , getString(R.string.wd_microphone));
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * From API 23 it uses the runtime check and requests the permission with code 27. Below API
     * 23, CheckRecordPermission tests the activity, and a denial shows showPermissionDialog at
     * once instead of making a request.
     */
    protected void checkRecordPermission() {
        if (!checkActivityAttached()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!WDCheckPermissionUtils.getInstance().checkPermission23(WDApplication.getApp(), Manifest.permission.RECORD_AUDIO))
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 27);
            else startRecord();
        } else {
            if (!WDCheckPermissionUtils.getInstance().CheckRecordPermission(getActivity()))
                WDCheckPermissionUtils.getInstance().showPermissionDialog(getActivity(), getString(R.string.wd_audio_permission)
                        , getString(R.string.wd_microphone));
            else startRecord();
        }
    }

    protected void replaceFragment(int resources, Fragment fragment) {
        // The attachment check runs before the transaction is begun, so a detached fragment returns
        // without one.
        if (!checkActivityAttached()) return;
        // The child fragment manager is used, so resources must be a container in this sheet's
        // view. commit() throws after state has been saved.
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.replace(resources, fragment).commit();
    }

    /**
     * Same rule as in WDBaseFragment: the activity is present and not finishing, and the fragment
     * is added.
     */
    protected boolean checkActivityAttached() {
        return (getActivity() != null) && !getActivity().isFinishing() && isAdded();
    }

    /**
     * Empty hook called once audio permission is known to be granted; subclasses override it.
     */
    protected void startRecord() {
    }

}

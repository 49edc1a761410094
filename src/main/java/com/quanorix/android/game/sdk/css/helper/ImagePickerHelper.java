/*
 * Lets an activity pick up to three images through the image picker library, first showing a
 * storage-permission notice when that permission is missing. One shared instance keeps three
 * things: the last picked list, which is passed to the picker on the next pick, the listener for
 * the pick in progress, and a reusable presenter. pick checks the permission and hands off to
 * startPick, which stores the listener and launches the picker. The listener is cleared once the
 * picker reports success or failure, so each listener gets at most one result.
 */
package com.quanorix.android.game.sdk.css.helper;

import android.app.Activity;

import com.quanorix.android.game.core.utils.PermissionUtil;
import com.quanorix.android.game.imagepicker.ImagePicker;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.imagepicker.bean.PickerError;
import com.quanorix.android.game.imagepicker.data.OnImagePickCompleteListener2;
import com.quanorix.android.game.sdk.css.R;
import com.quanorix.android.game.sdk.css.dialog.CustomDialog;
import com.quanorix.android.game.sdk.css.imagepicker.style.custom.CustomImgPickerPresenter;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;

import java.util.ArrayList;

/**
 * <p>描述：选择图片</p>
 */
public class ImagePickerHelper {
    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile ImagePickerHelper INSTANCE;

    public static ImagePickerHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (ImagePickerHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ImagePickerHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Overwritten with each successful pick and handed to the picker as its last image list.
     */
    private ArrayList<ImageItem> mLastPickImageList;
    private OnPickImageListener mListener;

    private CustomImgPickerPresenter mCustomImgPickerPresenter;

    public void setLastImageList(ArrayList<ImageItem> list) {
        mLastPickImageList = list;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty one, which is then kept.
     */
    public ArrayList<ImageItem> getLastPickImageList() {
        if (mLastPickImageList == null) {
            mLastPickImageList = new ArrayList<>();
        }
        return mLastPickImageList;
    }

    public void pick(Activity activity, OnPickImageListener listener) {
        // Without storage permission a notice dialog appears; pressing its button still goes on to
        // startPick, while its close callback starts nothing.
        if (!PermissionUtil.hasStoragePermissions(activity)) {
            new CustomDialog(activity)
                    .setContent(String.format("%s\n%s", activity.getResources().getString(R.string.jk_css_string_permission_tips), activity.getResources().getString(R.string.jk_css_string_storage_permission_tips)))
                    .setActionBtnText(activity.getResources().getString(R.string.jk_css_string_ok))
                    .showCloseIcon(false)
                    .setCustomDialogListener(new CustomDialog.OnCustomDialogClickListener() {
                        @Override
                        public void onNext() {
                            startPick(activity, listener);
                        }

                        @Override
                        public void onClose() {

                        }
                    })
                    .show();
            return;
        }
        startPick(activity, listener);
    }

    private void startPick(Activity activity, OnPickImageListener listener) {
        // Replaces any listener left from an earlier unfinished pick, so only the latest caller is
        // notified.
        mListener = listener;
        // The presenter is created on the first pick and reused on every later one.
        if (mCustomImgPickerPresenter == null) {
            mCustomImgPickerPresenter = new CustomImgPickerPresenter();
        }
        ImagePicker.withMulti(mCustomImgPickerPresenter)
                .setMaxCount(3)
                .setColumnCount(4)
                .setOriginal(true)
                .setSelectMode(1)
                .setDefaultOriginal(false)
                .setPreviewVideo(true)
                .showCamera(false)
                .showCameraOnlyInAllMediaSet(false)
                .setPreview(true)
                .setVideoSinglePick(false)
                .setSinglePickWithAutoComplete(false)
                .setSinglePickImageOrVideoType(false)
                .setMaxImageSize(15000.0)
                .setMaxVideoDuration(20000L)
                .setMinVideoDuration(3000L)
                .setSingleCropCutNeedTop(true)
                .setLastImageList(getLastPickImageList())
                .pick(activity, new OnImagePickCompleteListener2() {
                    @Override
                    public void onPickFailed(PickerError e) {
                        if (mListener != null) {
                            mListener = null;
                        }
                        JKCssLog.debug_e("pick error：" + e.getMessage());
                    }

                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Saved before notifying, so the next pick starts from this selection even
                        // when no listener is set.
                        setLastImageList(items);
                        if (mListener != null) {
                            mListener.onPick(items);
                            mListener = null;
                        }
                    }
                });
    }

    public interface OnPickImageListener {
        void onPick(ArrayList<ImageItem> list);
    }
}

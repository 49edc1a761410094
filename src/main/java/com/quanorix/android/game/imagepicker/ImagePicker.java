/*
 * Starts the system document picker for images and optionally videos, and shows a full-screen
 * preview of one item from a list. A caller configures a MultiPickerBuilder and calls pick, which
 * adds a view-less PickFragment holding that builder and the listener. The fragment sends the
 * picker request when it is created and turns the answer into ImageItems that follow the builder's
 * kept items, up to the maximum count. The listener hears once per pick, through
 * onImagePickComplete or onPickFailed. preview builds its dialog in code, and its remove button
 * hands the listener a shortened copy of the list.
 */
package com.quanorix.android.game.imagepicker;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.imagepicker.bean.PickerError;
import com.quanorix.android.game.imagepicker.data.OnImagePickCompleteListener;
import com.quanorix.android.game.imagepicker.data.OnImagePickCompleteListener2;
import com.quanorix.android.game.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;

/**
 * Picks images and videos through the system's document picker, and previews a picked list with
 * the option to remove the shown item.
 */
public class ImagePicker {

    /**
     * The presenter is kept in the builder but is not used by the picking path shown here.
     */
    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /**
     * Shows the item at position full screen; removing it hands the shortened list to the listener.
     */
    public static void preview(Activity activity, IPickerPresenter presenter, ArrayList<ImageItem> list,
                               int position, OnImagePickCompleteListener listener) {
        // Bad input does nothing and never calls the listener; with a list of three items,
        // position 3 is out of range and the method returns at once.
        if (activity == null || list == null || position < 0 || position >= list.size()) {
            return;
        }
        // A platform theme gives a black, title-less, full-screen window, so no layout resource is
        // needed.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // -1 is MATCH_PARENT, so the image fills the dialog and FIT_CENTER letterboxes it.
        root.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        Button delete = new Button(activity);
        // The label is the platform's own "cut" string, so it needs no string resource of its own.
        delete.setText(android.R.string.cut);
        // -2 is WRAP_CONTENT; the button sits in the bottom end corner, above the image.
        root.addView(delete, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        presenter.displayImage(imageView, list.get(position));
        // Tapping the image only closes the preview, and the listener is not called.
        imageView.setOnClickListener(v -> dialog.dismiss());
        delete.setOnClickListener(v -> {
            // The copy keeps the caller's list unchanged; remove(int) drops by index, so list [a,
            // b, c] with position 1 yields [a, c].
            ArrayList<ImageItem> result = new ArrayList<>(list);
            result.remove(position);
            dialog.dismiss();
            if (listener != null) {
                listener.onImagePickComplete(result);
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Collects the options for one pick; its fields are read later by PickFragment, so they must
     * be set before pick is called.
     */
    public static class MultiPickerBuilder {
        private final IPickerPresenter presenter;
        /**
         * The cap counts the kept items and the new picks together.
         */
        private int maxCount = 9;
        private boolean videoAllowed = true;
        private ArrayList<ImageItem> lastImageList = new ArrayList<>();

        MultiPickerBuilder(IPickerPresenter presenter) {
            this.presenter = presenter;
        }

        public MultiPickerBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public MultiPickerBuilder setColumnCount(int columnCount) {
            return this;
        }

        public MultiPickerBuilder setOriginal(boolean original) {
            return this;
        }

        public MultiPickerBuilder setSelectMode(int selectMode) {
            return this;
        }

        public MultiPickerBuilder setDefaultOriginal(boolean defaultOriginal) {
            return this;
        }

        public MultiPickerBuilder setPreviewVideo(boolean previewVideo) {
            this.videoAllowed = previewVideo;
            return this;
        }

        public MultiPickerBuilder showCamera(boolean showCamera) {
            return this;
        }

        public MultiPickerBuilder showCameraOnlyInAllMediaSet(boolean showCamera) {
            return this;
        }

        public MultiPickerBuilder setPreview(boolean preview) {
            return this;
        }

        public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
            return this;
        }

        public MultiPickerBuilder setSinglePickWithAutoComplete(boolean autoComplete) {
            return this;
        }

        public MultiPickerBuilder setSinglePickImageOrVideoType(boolean imageOrVideo) {
            return this;
        }

        public MultiPickerBuilder setMaxImageSize(double maxImageSize) {
            return this;
        }

        public MultiPickerBuilder setMaxVideoDuration(long duration) {
            return this;
        }

        public MultiPickerBuilder setMinVideoDuration(long duration) {
            return this;
        }

        public MultiPickerBuilder setSingleCropCutNeedTop(boolean needTop) {
            return this;
        }

        /** Items picked before; they stay in the result and count against the maximum. */
        public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> list) {
            // A null list becomes an empty one; a non-null list is stored by reference, and only
            // copies of it are built later.
            this.lastImageList = list == null ? new ArrayList<>() : list;
            return this;
        }

        public void pick(Activity activity, OnImagePickCompleteListener2 listener) {
            // When the kept items already fill the cap, the picker never opens; for example 9 kept
            // items with the default maximum of 9 fail at once, and a maximum of 0 always fails.
            if (lastImageList.size() >= maxCount) {
                listener.onPickFailed(new PickerError("max count " + maxCount));
                return;
            }
            PickFragment fragment = new PickFragment();
            fragment.builder = this;
            fragment.listener = listener;
            // Kept with its builder and listener when the host is recreated while the picker is open.
            fragment.setRetainInstance(true);
            FragmentManager fm = activity.getFragmentManager();
            // The fragment has no view and is found by its class-name tag; allowing state loss
            // lets the add go through even after the host has saved its state.
            fm.beginTransaction().add(fragment, PickFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    /**
     * A view-less fragment that starts the system picker and receives its answer.
     */
    public static class PickFragment extends Fragment {
        /**
         * Lets onActivityResult tell its own answer from any other result it gets.
         */
        static final int REQUEST_PICK = 0x1d;
        MultiPickerBuilder builder;
        OnImagePickCompleteListener2 listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A retained fragment is not created again when its host is recreated, so the picker
            // is requested only once; an instance built by the framework without a builder does
            // nothing.
            if (builder == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // setType alone asks for images only; the extra MIME list widens the request to videos
            // as well.
            if (builder.videoAllowed) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            // Multiple selection is offered only when at least two slots are free; with a maximum
            // of 9 and 8 kept items, one slot is left, so the picker allows a single choice.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, builder.maxCount - builder.lastImageList.size() > 1);
            startActivityForResult(intent, REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK || listener == null) {
                return;
            }
            // The fragment removes itself before reporting, whether the pick succeeded or not, so
            // it does not stay attached to the host.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Both a cancelled picker and an OK result with no data are reported as the same
            // "cancel" failure.
            if (resultCode != Activity.RESULT_OK || data == null) {
                listener.onPickFailed(new PickerError("cancel"));
                return;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            // A multi-select answer comes as ClipData; a single choice may come only as the data
            // URI, so both are read.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // Picks are added after the kept items until the cap is reached; with a maximum of 9,
            // 7 kept items and 4 picks, only the first 2 picks are added.
            ArrayList<ImageItem> result = new ArrayList<>(builder.lastImageList);
            for (Uri uri : uris) {
                if (result.size() >= builder.maxCount) {
                    break;
                }
                ImageItem item = new ImageItem();
                item.setUri(uri);
                // ContentResolver.getType returns null for an unknown type, so the stored MIME
                // type can be null.
                item.setMimeType(getActivity().getContentResolver().getType(uri));
                result.add(item);
            }
            listener.onImagePickComplete(result);
        }
    }
}

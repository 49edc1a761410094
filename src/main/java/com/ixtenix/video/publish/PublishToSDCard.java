/*
 * Copies a finished video or image file into shared public storage and can report the saved
 * location to a listener. On Android 10 (Q) and later, it inserts a pending MediaStore entry under
 * Movies/TalkingFriends or Pictures/TalkingFriends, streams the file into it, then clears the
 * pending flag. Images first get a numbered name from a counter kept in shared preferences.
 * Earlier versions copy straight into a TalkingFriends folder on external storage and start a
 * media scan, whose callback makes the listener call. One lazily created instance is shared
 * through getInstance.
 */
package com.ixtenix.video.publish;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.documentfile.provider.DocumentFile;

import com.ixtenix.felis.core.FelisCore;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.util.NonFatalExceptionEvent;
import com.ixtenix.util.MediaScannerNotifier;
import com.ixtenix.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishToSDCard {
    public static final String TAG = PublishToSDCard.class.getName();

    private static final String FILE_SUBDIRECTORY = "TalkingFriends";
    private static final String IMAGE_FILE_COUNTER_KEY = "IMAGE_FILE_COUNTER_KEY";
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    /**
     * Greedy group 1 keeps everything up to the last dot, so "a.b.jpg" splits into "a.b" and
     * ".jpg".
     */
    private final Pattern imageFileNamePattern = Pattern.compile("(.*)(\\.\\w+)$");

    private static PublishToSDCard instance;

    public interface FileSavedToSdCardListener {
        void onFileSaved(Uri fileUri, String path);
    }

    enum FileType {
        VIDEO,
        IMAGE
    }

    public static PublishToSDCard getInstance() {
        if (instance == null) {
            instance = new PublishToSDCard();
        }
        return instance;
    }

    private PublishToSDCard() {
    }

    /**
     * Returns whether the copy succeeded. Q and later use the MediaStore path; type matters only
     * there, since the legacy path treats videos and images alike.
     */
    public boolean saveFileToSDCard(@NonNull final Activity activity, @NonNull final File inputFile, FileType type, @Nullable FileSavedToSdCardListener fileSavedToSdCardListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return saveFileSAF(inputFile, type, fileSavedToSdCardListener);
        } else {
            return saveFileToSDCardLegacy(activity, inputFile, fileSavedToSdCardListener);
        }
    }

    /**
     * true is returned as soon as the copy ends. The listener fires later, only after the media
     * scan completes, with the scanned path and uri.
     */
    private boolean saveFileToSDCardLegacy(@NonNull final Activity activity, @NonNull final File inputFile,
                                           @Nullable FileSavedToSdCardListener fileSavedToSdCardListener) {

        File sdCardDir = new File(Environment.getExternalStorageDirectory(), FILE_SUBDIRECTORY);
        File outputFile = Util.ensureFileWithNextNumber(new File(sdCardDir, inputFile.getName()));

        try {
            Util.copyFile(inputFile, outputFile);

            new MediaScannerNotifier(activity, outputFile) {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    super.onScanCompleted(path, uri);
                    if (fileSavedToSdCardListener != null) {
                        fileSavedToSdCardListener.onFileSaved(uri, path);
                    }
                }
            }.startMediaScan();

            return true;
        } catch (IOException e) {
            Logger.warning(e.getMessage() + ", path: " + outputFile);
            e.printStackTrace();
            return false;
        }
    }


    private void createVideoDetails(String displayName, ContentValues contentValues) {
        // IS_PENDING 1 keeps the new entry hidden from other apps until saveFileSAF resets it to 0
        // after the copy.
        contentValues.put(MediaStore.Video.VideoColumns.IS_PENDING, 1);
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        contentValues.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, TextUtils.join("/", new String[]{Environment.DIRECTORY_MOVIES, FILE_SUBDIRECTORY}));
    }

    private void createImageDetails(String displayName, ContentValues contentValues) {
        contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
        contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, TextUtils.join("/", new String[]{Environment.DIRECTORY_PICTURES, FILE_SUBDIRECTORY}));
    }

    /**
     * Picks the display name for a new image. Starting at the stored counter n, it tries name
     * (n).ext beside the input file and advances n until no readable file exists there. With
     * counter 0 the plain name is tried first; if "shot.jpg" exists, n becomes 1 and "shot
     * (1).jpg" is checked. The counter is then stored as n + 1, so the next call starts past the
     * number just used. Only the file name is returned; the folder comes from RELATIVE_PATH.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private String fileNameWithDuplicateAvoidanceSuffix(@NonNull File desiredPath) {
        long n = TalkingFriendsApplication.getInstance().getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getLong(IMAGE_FILE_COUNTER_KEY, 0);


        File file = desiredPath;
        boolean fileExistsAndCanRead;
        do {
            try {
                Matcher m = imageFileNamePattern.matcher(desiredPath.getName());
                String name = null;
                String ext = null;
                if (m.find()) {
                    name = m.group(1);
                    ext = m.group(2);
                }

                if (n > 0) {
                    file = new File(desiredPath.getParent(), String.format("%s (%d)%s", name, n, ext));
                }
                Uri uri = Uri.fromFile(file);

                DocumentFile documentFile = DocumentFile.fromSingleUri(TalkingFriendsApplication.getInstance().getApplicationContext(), uri);
                fileExistsAndCanRead = documentFile != null && documentFile.exists();

            } catch (final NullPointerException e) {
                fileExistsAndCanRead = false;
            } catch (SecurityException e) {
                Logger.error(TAG, e);
                fileExistsAndCanRead = false;
            }
            if (!fileExistsAndCanRead) {
                break;
            }
            n++;
        } while (n < Long.MAX_VALUE);


        TalkingFriendsApplication.getInstance().getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putLong(IMAGE_FILE_COUNTER_KEY, n + 1).apply();

        String newFileName = file.getName();
        return newFileName;
    }


    /**
     * Returns true only after the copy and the IS_PENDING reset both finish; the listener then
     * gets the content uri and a null path.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private boolean saveFileSAF(@NonNull File file, FileType type, @Nullable FileSavedToSdCardListener fileSavedToSdCardListener) {
        ContentResolver resolver = TalkingFriendsApplication.getInstance().getApplicationContext().getContentResolver();
        Uri collection;
        ContentValues details = new ContentValues();

        if (type == FileType.VIDEO) {
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            createVideoDetails(file.getName(), details);
        } else {
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            createImageDetails(fileNameWithDuplicateAvoidanceSuffix(file), details);
        }

        try {
            // insert returns the content uri of the new pending row, and the copy writes through
            // that uri.
            Uri fileUri = resolver.insert(collection, details);

            ParcelFileDescriptor pfd;

            pfd = resolver.openFileDescriptor(fileUri, "w");
            FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());

            //Copy file
            FileInputStream inputStream = new FileInputStream(file);
            final byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            int read;
            // Copies in 8 KB chunks until read reports end of file.
            while ((read = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }

            out.close();
            inputStream.close();
            pfd.close();

            // details is reused with only the pending flag, so update changes just that column and
            // makes the entry visible.
            details.clear();
            if (type == FileType.VIDEO) {
                details.put(MediaStore.Video.VideoColumns.IS_PENDING, 0);
            } else {
                details.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            }
            resolver.update(fileUri, details, null, null);

            if (fileSavedToSdCardListener != null) {
                fileSavedToSdCardListener.onFileSaved(fileUri, null);
            }
            return true;
        } catch (Exception e) {
            Logger.error(TAG, e);

            // Every failure is logged. I/O and state errors stop there, while any other exception
            // is also sent to analytics with at most 50 stack frames.
            if (e instanceof IOException | e instanceof IllegalStateException) {
                // I/O and state failures are only logged, not reported
            } else {
                StringBuilder stackTraceBuilder = new StringBuilder();
                StackTraceElement[] stackTraceElements = e.getStackTrace();
                for (int i = 0; i < stackTraceElements.length && i < 50; i++) {
                    stackTraceBuilder.append(stackTraceElements[i]).append("\n");
                }

                String stringExtra = e.toString() + "\n" + "Stack Trace:\n" + stackTraceBuilder;

                FelisCore.getAnalytics().logEvent(new NonFatalExceptionEvent("photogallery", "warning", e.toString(), stringExtra));
            }
            return false;
        }
    }

    /**
     * Saves the file returned by getSdCardVideoFile(false) as a video, with no listener to notify.
     */
    public boolean saveVideoToSDCard(final Activity activity) {
        return saveFileToSDCard(activity, TalkingFriendsApplication.getSdCardVideoFile(false), FileType.VIDEO, null);
    }

    /**
     * On Q and later the image is saved under a counter-numbered name; earlier versions use the
     * legacy copy.
     */
    public boolean saveImageToSDCard(final Activity activity, @NonNull File inputFile, @Nullable FileSavedToSdCardListener fileSavedToSdCardListener) {
        return saveFileToSDCard(activity, inputFile, FileType.IMAGE, fileSavedToSdCardListener);
    }
}

/*
 * Uploads a batch of picked images or videos in two network steps and reports the outcome to one
 * listener. startUpload resets the handler and result lists, and start sends every local path to
 * NetworkAPI.preUpload, whose JSON answer maps each path to a server URL. DispatchThread then
 * starts one UploadThread per file and waits on a CountDownLatch sized to the file count. Each
 * upload callback records an ImageFile in the success or failure list and counts down. The final
 * outcome travels as a Message through UIHandler to handleUIMessage, which calls the listener.
 */
package com.quanorix.android.game.sdk.css.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quanorix.android.game.core.network.NetworkCallback;
import com.quanorix.android.game.core.utils.HealthyHashMap;
import com.quanorix.android.game.imagepicker.bean.ImageItem;
import com.quanorix.android.game.sdk.css.network.NetworkAPI;
import com.quanorix.android.game.sdk.css.network.bean.PreUploadBean;
import com.quanorix.android.game.sdk.css.network.parameter.PreUploadParameter;
import com.quanorix.android.game.sdk.css.network.parameter.UploadParameter;
import com.quanorix.android.game.sdk.css.utils.JKCssLog;

import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadManager {
    public static final String TAG = FileUploadManager.class.getSimpleName();

    public static final int   FLAG_PRE_UPLOAD_FAILURE = 1;
    public static final int   FLAG_UPLOAD_SUCCESS     = 2;
    public static final int   FLAG_UPLOAD_FAILURE     = 3;
    /**
     * Created anew on every startUpload with Handler's no-argument constructor, so it binds to the
     * calling thread's Looper. Listener callbacks run on that thread, and construction throws if
     * the thread has no Looper.
     */
    private             UIHandler              mHandler;
    /**
     * Replaced for each upload batch. Its count equals the number of files, and each upload
     * callback lowers it by exactly one.
     */
    private             CountDownLatch         mCountDownLatch;
    private             int                    mTimeout = 15;
    /**
     * Only one listener is held, so addUploadListener replaces any earlier one rather than adding
     * to it.
     */
    private             OnUploadListener       mListener;
    /**
     * Both result lists are rebuilt on startUpload, filled from upload callback threads under a
     * lock on the manager, and cleared after the listener has been called with them.
     */
    private             ArrayList<ImageFile>   mUploadSuccessResult;
    private             ArrayList<ImageFile> mUploadFailureResult;
    private             int                    mFailureCode;
    private             String                 mFailureMsg;

    public interface OnUploadListener {
        /**
         * 上传成功
         *
         * @param uploadSuccessResult 上传成功列表
         */
        void onUploadSuccess(ArrayList<ImageFile> uploadSuccessResult);

        /**
         * 上传失败
         *
         * @param code                上传失败时的错误码
         * @param errorMsg            上传失败时的错误信息
         * @param uploadFailureResult 上传失败列表
         */
        void onUploadFailure(int code, String errorMsg, ArrayList<ImageFile> uploadFailureResult);

        /**
         * 预上传失败
         *
         * @param code     错误码
         * @param errorMsg 错误信息
         */
        void onPreUploadFailure(int code, String errorMsg);

    }

    /**
     * Holder-class idiom: the instance is built when getInstance first touches this class, and the
     * JVM runs that class initialization once, so every caller gets the same instance.
     */
    private static class FileUploadManagerHolder {
        private static final FileUploadManager INSTANCE_ = new FileUploadManager();
    }

    public static FileUploadManager getInstance() {
        return FileUploadManagerHolder.INSTANCE_;
    }

    public void addUploadListener(OnUploadListener l) {
        mListener = l;
    }

    /**
     * addUploadListener must be called first, or this throws InvalidParameterException after the
     * handler and lists are already reset. A null or empty list skips the network and reports
     * success with an empty result list.
     */
    public void startUpload(ArrayList<ImageItem> localFileList) {
        mHandler = new UIHandler(this);
        mUploadSuccessResult = new ArrayList<>();
        mUploadFailureResult = new ArrayList<>();
        if (mListener != null) {
            if (localFileList != null && localFileList.size() > 0) {
                start(localFileList);
            } else {
                uploadSuccess();
            }
        } else {
            throw new InvalidParameterException("FileUploadManager startUpload mListener is null");
        }
    }

    private void start(ArrayList<ImageItem> localFileList) {
        final PreUploadParameter parameter = new PreUploadParameter();

        ArrayList<String> pathList = new ArrayList<>();
        Map<String, String> fileTypeMap = new HealthyHashMap();
        for (ImageItem imageItem : localFileList) {
            // The key is the file path, or the URI string when the path is empty. The same key
            // goes into both the list and the type map, so the lookup in onSuccess matches.
            // Duplicate keys give two list entries but only one map entry.
            pathList.add(TextUtils.isEmpty(imageItem.getPath()) ? imageItem.getUri().toString() : imageItem.getPath());
            fileTypeMap.put(TextUtils.isEmpty(imageItem.getPath()) ? imageItem.getUri().toString() : imageItem.getPath(), imageItem.getMimeType());
        }
        parameter.setLocalFilePathList(pathList);
        parameter.setFileType(fileTypeMap);
        // Only the path list is sent. The MIME map stays local and is read back when the answer
        // arrives.
        NetworkAPI.preUpload(parameter.getLocalFilePathList(), new NetworkCallback<String>() {

            @Override
            public void onSuccess(String data, Bundle extra) {
                try {
                    List<PreUploadBean> beanList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(data);
                    for (String path : parameter.getLocalFilePathList()) {
                        JKCssLog.debug_e("localFilePath:" + path);
                        PreUploadBean bean = new PreUploadBean();
                        bean.setLocalFilePath(path);
                        bean.setFileType(getFileType(parameter.getFileType().get(path)));
                        // A path missing from the response gets an empty server URL instead of
                        // failing, and its bean is still uploaded.
                        bean.setServerFileUrl(jsonObject.optString(path, ""));
                        beanList.add(bean);
                    }
                    JKCssLog.debug_e("beanList:" + beanList);
                    if (beanList.isEmpty()) {
                        uploadSuccess();
                    } else {
                        upload(beanList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, Bundle extra) {
                preUploadFailure(code, errorMsg);
            }
        });

    }

    /**
     * Maps a MIME type by substring. "image/png" gives "img", "video/mp4" gives "video", and
     * "audio/mpeg" or null gives an empty string. The image test runs first, so a type containing
     * both words yields "img".
     */
    private String getFileType(String mimeType) {
        if (mimeType == null) {
            return "";
        }
        if (mimeType.contains("image")) {
            return "img";
        } else if (mimeType.contains("video")) {
            return "video";
        }
        return "";
    }

    private void upload(List<PreUploadBean> beanList) {
        // The latch must exist before DispatchThread starts, because upload callbacks count it
        // down and DispatchThread waits on it.
        mCountDownLatch = new CountDownLatch(beanList.size());
        new DispatchThread(beanList).start();
    }


    /**
     * These three helpers are called from network callback or DispatchThread threads. Posting a
     * Message moves the listener call onto mHandler's thread.
     */
    private void preUploadFailure(int code, String errorMsg) {
        Message message = new Message();
        message.what = FLAG_PRE_UPLOAD_FAILURE;
        message.arg1 = code;
        message.obj = errorMsg;
        mHandler.sendMessage(message);
    }

    private void uploadSuccess() {
        Message message = new Message();
        message.what = FLAG_UPLOAD_SUCCESS;
        mHandler.sendMessage(message);
    }

    private void uploadFailure(int code, String errorMsg) {
        Message message = new Message();
        message.what = FLAG_UPLOAD_FAILURE;
        message.arg1 = code;
        message.obj = errorMsg;
        mHandler.sendMessage(message);
    }

    /**
     * The listener receives the live result list, which is cleared as soon as the call returns, so
     * a listener that keeps the list must copy it first. With no listener set, the message is
     * dropped.
     */
    private void handleUIMessage(Message message) {
        int what = message.what;
        switch (what) {
            case FLAG_PRE_UPLOAD_FAILURE:

                if (mListener != null) {
                    int code = message.arg1;
                    String errorMsg = (String) message.obj;
                    mListener.onPreUploadFailure(code, errorMsg);
                }
                break;
            case FLAG_UPLOAD_SUCCESS:
                if (mListener != null) {
                    mListener.onUploadSuccess(mUploadSuccessResult);
                    mUploadSuccessResult.clear();
                }
                break;
            case FLAG_UPLOAD_FAILURE:

                if (mListener != null) {
                    int code = message.arg1;
                    String errorMsg = (String) message.obj;
                    mListener.onUploadFailure(code, errorMsg, mUploadFailureResult);
                    mUploadFailureResult.clear();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static, and it reaches the manager only through a WeakReference, so pending messages do not
     * keep the manager reachable. A message that arrives after collection is ignored.
     */
    private static class UIHandler extends Handler {
        private WeakReference<FileUploadManager> mWeakRef = null;

        public UIHandler(FileUploadManager manager) {
            mWeakRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            FileUploadManager manager = mWeakRef.get();
            if (manager != null) {
                manager.handleUIMessage(msg);
            }
        }
    }

    class DispatchThread extends Thread {

        private List<PreUploadBean> mList;

        public DispatchThread(List<PreUploadBean> currentList) {
            mList = currentList;
        }

        @Override
        public void run() {
            super.run();
            // Starts one thread per file all at once, with no cap. The loop index becomes each
            // result's id.
            for (int index = 0; index < mList.size(); index++) {
                new UploadThread(mList.get(index), index).start();
            }
            try {
                // The wait lasts until every upload has reported, so the list handed to the
                // listener holds every result.
                mCountDownLatch.await();
                JKCssLog.debug_i(TAG, "run: upload finish");
                for (int i = 0; i < mUploadSuccessResult.size(); i++) {
                    ImageFile imageFile = mUploadSuccessResult.get(i);
                    JKCssLog.debug_i(TAG, "run: " + i + "=" + imageFile.toString());

                }
                // Sent after the wait: success when every upload succeeded, else the failure list
                // with the code and message of the last failure.
                if (mUploadFailureResult.isEmpty()) {
                    uploadSuccess();
                } else {
                    uploadFailure(mFailureCode, mFailureMsg);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Uploads one file. mIndex is the file's position in the pre-upload list, which follows the
     * order of the caller's item list.
     */
    class UploadThread extends Thread {
        private PreUploadBean mBean;
        private int           mIndex;

        public UploadThread(PreUploadBean preUploadBean, int index) {
            mBean = preUploadBean;
            mIndex = index;
        }

        @Override
        public void run() {
            super.run();
            UploadParameter uploadParameter = new UploadParameter();
            uploadParameter.setLocalFilePath(mBean.getLocalFilePath());
            uploadParameter.setServerFilePath(mBean.getServerFileUrl());
            uploadParameter.setFileType(mBean.getFileType());
            Bundle extra = new Bundle();
            extra.putString("fileType", mBean.getFileType());
            extra.putString("fileUrl", mBean.getServerFileUrl());
            uploadParameter.setExtra(extra);
            NetworkAPI.upload(uploadParameter, new NetworkCallback<String>() {
                @Override
                public void onSuccess(String data, Bundle extra) {
                    JKCssLog.debug_i(TAG, "upload success data:" + data);
                    ImageFile imageFile = new ImageFile();
                    imageFile.setFileType(mBean.getFileType());
                    imageFile.setFileUrl(mBean.getServerFileUrl());
                    // Results are added in completion order, so the id, not the list position,
                    // links each ImageFile back to its input. For example, the third picked file
                    // has id 2 even if it finishes first.
                    imageFile.setId(mIndex);
                    // Runs on whatever thread the network callback uses, and several uploads can
                    // finish at the same time, so adds to the plain ArrayList are synchronized.
                    synchronized (FileUploadManager.this) {
                        mUploadSuccessResult.add(imageFile);
                    }
                    // Counted down after the add, so when await returns in DispatchThread, this
                    // result is already in the list.
                    mCountDownLatch.countDown();
                }

                @Override
                public void onFailure(int code, String errorMsg, Bundle extra) {
                    JKCssLog.debug_e("message:" + errorMsg);
                    ImageFile imageFile = new ImageFile();
                    imageFile.setFileType(mBean.getFileType());
                    imageFile.setFileUrl(mBean.getServerFileUrl());
                    imageFile.setId(mIndex);
                    // The code and message are written under the same lock as the list, so the
                    // pair always comes from the same failure.
                    synchronized (FileUploadManager.this) {
                        mUploadFailureResult.add(imageFile);
                        mFailureCode = code;
                        mFailureMsg = errorMsg;
                    }
                    // Failures count down too. Without this, the wait would never end whenever any
                    // upload fails.
                    mCountDownLatch.countDown();
                }
            });
        }
    }


    /**
     * Result record handed to the listener: the server URL from pre-upload, the type string from
     * getFileType, and the file's input index as its id.
     */
    public static class ImageFile {
        private String mFileUrl;
        private String mFileType;
        private int    mId;

        public String getFileUrl() {
            return mFileUrl;
        }

        public void setFileUrl(String fileUrl) {
            mFileUrl = fileUrl;
        }

        public String getFileType() {
            return mFileType;
        }

        public void setFileType(String fileType) {
            mFileType = fileType;
        }

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            mId = id;
        }

        @Override
        public String toString() {
            return "ImageFile{" +
                    "mId=" + mId +
                    ", mFileUrl='" + mFileUrl + '\'' +
                    ", mFileType='" + mFileType + '\'' +
                    '}';
        }
    }

}

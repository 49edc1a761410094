/*
 * Carries a reply to an existing ticket: the ticket id, reply text, attached image files and an
 * extra Bundle, with a nested ImageFile holding each file's URL and type. Setters store values
 * unchanged and toString prints every field.
 */
package com.quanorix.android.game.sdk.css.network.parameter;

import android.os.Bundle;

import java.util.List;

public class TicketReplyParameter {

    private int mTicketId;
    private String mContent;
    private List<ImageFile> mImageFiles;
    private Bundle mExtra;

    public int getTicketId() {
        return mTicketId;
    }

    /**
     * mTicketId defaults to 0 and any int is stored, so a reply that is never given an id carries
     * 0.
     */
    public void setTicketId(int ticketId) {
        mTicketId = ticketId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public List<ImageFile> getImageFiles() {
        return mImageFiles;
    }

    /**
     * Stores the given list reference, not a copy, and null is kept as null.
     */
    public void setImageFiles(List<ImageFile> imageFiles) {
        mImageFiles = imageFiles;
    }

    public Bundle getExtra() {
        return mExtra;
    }

    public void setExtra(Bundle extra) {
        mExtra = extra;
    }

    @Override
    public String toString() {
        return "TicketReplyParameter{" +
                "mTicketId=" + mTicketId +
                ", mContent='" + mContent + '\'' +
                ", mImageFiles=" + mImageFiles +
                ", mExtra=" + mExtra +
                '}';
    }

    /**
     * Has the same fields as CreateTicketParameter.ImageFile but is a distinct type, so values
     * must be copied field by field between the two.
     */
    public static class ImageFile {
        private String mFileUrl;
        private String mFileType;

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

        @Override
        public String toString() {
            return "ImageFile{" +
                    "mFileUrl='" + mFileUrl + '\'' +
                    ", mFileType='" + mFileType + '\'' +
                    '}';
        }
    }
}

/*
 * Gathers the inputs for creating a ticket: type code, content, contact type and account, attached
 * images and an extra Bundle. Nested enums supply the allowed ticket codes and contact names, and
 * ImageFile pairs a file URL with its type. Only setContactType changes its input; every other
 * setter stores the value as given.
 */
package com.quanorix.android.game.sdk.css.network.parameter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 创建工单接口参数实体类
 */
public class CreateTicketParameter {

    /**
     * 工单附带的图片，可以上传多张
     */
    private ArrayList<ImageFile> mImageFiles;
    /**
     * 工单类型:1=GAME；2=PAYMENT；3=BUG&SUGGESTION；4=REPORT
     */
    private int mTicketType;
    /**
     * 标题（发送内容）
     */
    private String mContent;
    /**
     * 联系类型，取值：cellphone, email, facebook, google, twitter, nothing
     */
    private String mContactType;
    /**
     * 联系账号，联系方式是对应的账号，如 cellphone对应的是电话号码，email对应的是邮件地址 一次就只有一种方式
     */
    private String mContact;
    /**
     * 预留字段
     */
    private Bundle mExtra;

    public Bundle getExtra() {
        return mExtra;
    }

    public void setExtra(Bundle extra) {
        mExtra = extra;
    }

    public ArrayList<ImageFile> getImageFiles() {
        return mImageFiles;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * this parameter.
     */
    public void setImageFiles(ArrayList<ImageFile> imageFiles) {
        mImageFiles = imageFiles;
    }

    public int getTicketType() {
        return mTicketType;
    }

    /**
     * Takes the numeric code, not the enum; TicketType.PAYMENT.getType() gives 2. Any int is
     * accepted, including values outside 1 to 4.
     */
    public void setTicketType(int ticketType) {
        mTicketType = ticketType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContactType() {
        return mContactType;
    }

    /**
     * Maps the "nothing" choice to an empty string, so setContactType("nothing") stores "". The
     * check is case-sensitive, so "NOTHING" is stored as is, and null fails equals and is stored
     * as null.
     */
    public void setContactType(String contactType) {
        if(ContactType.NOTHING.toString().toLowerCase(Locale.ROOT).equals(contactType)) {
            contactType = "";
        }
        mContactType = contactType;
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String contact) {
        mContact = contact;
    }

    @Override
    public String toString() {
        return "CreateTicketParameter{" +
                ", mTicketType=" + mTicketType +
                ", mContent='" + mContent + '\'' +
                ", mContactType='" + mContactType + '\'' +
                ", mContact='" + mContact + '\'' +
                ", mImageFiles=" + mImageFiles +
                ", mExtra=" + mExtra +
                '}';
    }

    /**
     * A separate type from TicketReplyParameter.ImageFile despite having the same fields, so a
     * list of one cannot be passed where the other is expected.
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

    /**
     * The lowercase form of each name is the string expected by setContactType. For example,
     * EMAIL.toString().toLowerCase(Locale.ROOT) gives "email".
     */
    public enum ContactType {
        CELLPHONE, EMAIL, FACEBOOK, GOOGLE, TWITTER, NOTHING;
    }

    public enum TicketType{
        GAME(1), PAYMENT(2), BUG_SUGGESTION(3), REPORT(4);

        private int type;

        TicketType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}

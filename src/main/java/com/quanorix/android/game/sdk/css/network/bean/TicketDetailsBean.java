/*
 * Holds one message of a ticket as a mutable value object, with string constants for message
 * types, int constants for the read flag, and a nested enum of sender kinds. Setters store values
 * unchanged.
 */
package com.quanorix.android.game.sdk.css.network.bean;

public class TicketDetailsBean extends BaseBean {

    /**
     * These are plain strings and nothing here checks that mMsgType holds one of them, so compare
     * with equals, which is case-sensitive.
     */
    public static final String MESSAGE_TYPE_VIDEO = "video";
    public static final String MESSAGE_TYPE_IMG = "img";
    public static final String MESSAGE_TYPE_TXT = "txt";

    /**
     * mReadFlag defaults to 0, which equals FLAG_READ, so a bean whose flag was never set reads as
     * already read.
     */
    public static final int FLAG_READ = 0;
    public static final int FLAG_UN_READ = 1;

    private int mId;
    private int mTicketId;
    private String mMsgType;
    private String mContent;
    private int mReadFlag;
    private String mSender;
    private int mCreateTime;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getTicketId() {
        return mTicketId;
    }

    public void setTicketId(int ticketId) {
        mTicketId = ticketId;
    }

    public String getMsgType() {
        return mMsgType;
    }

    public void setMsgType(String msgType) {
        mMsgType = msgType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int getReadFlag() {
        return mReadFlag;
    }

    public void setReadFlag(int readFlag) {
        mReadFlag = readFlag;
    }

    public String getSender() {
        return mSender;
    }

    public void setSender(String sender) {
        mSender = sender;
    }

    public int getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(int createTime) {
        mCreateTime = createTime;
    }

    @Override
    public String toString() {
        return "TicketDetailsBean{" +
                "mId=" + mId +
                ", mTicketId=" + mTicketId +
                ", mMsgType='" + mMsgType + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mReadFlag=" + mReadFlag +
                ", mSender=" + mSender +
                ", mCreateTime=" + mCreateTime +
                '}';
    }

    /**
     * mSender is a String, not this enum; SenderType.valueOf(getSender()) works only for exactly
     * "PLAYER" or "CS", and throws IllegalArgumentException for other text and
     * NullPointerException for null.
     */
    public enum SenderType{
        PLAYER, CS
    }
}

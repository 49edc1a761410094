/*
 * Holds one ticket record as a mutable value object, with a getter and setter for each field and a
 * toString that prints every field for logging. Nothing here validates or converts values, and
 * each setter stores its argument unchanged.
 */
package com.quanorix.android.game.sdk.css.network.bean;

public class MineTicketBean extends BaseBean {

    /**
     * Int fields start at 0 when never set, so a ticket id of 0 cannot be told apart from one that
     * was never filled.
     */
    private int mTicketId;
    private int mAppId;
    private int mPlatformId;
    private String mCpOpenId;
    private int mTicketType;
    private String mTicketTypeName;
    private String mOriginalContent;
    /**
     * Kept as a raw int, and no mapping to named states exists in this class, so callers compare
     * the number directly.
     */
    private int mState;
    /**
     * Stored as an int, so its unit and starting point come from whatever fills it, and no
     * conversion happens here.
     */
    private int mCreateTime;

    public int getTicketId() {
        return mTicketId;
    }

    public void setTicketId(int ticketId) {
        mTicketId = ticketId;
    }

    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int appId) {
        mAppId = appId;
    }

    public int getPlatformId() {
        return mPlatformId;
    }

    public void setPlatformId(int platformId) {
        mPlatformId = platformId;
    }

    public String getCpOpenId() {
        return mCpOpenId;
    }

    public void setCpOpenId(String cpOpenId) {
        mCpOpenId = cpOpenId;
    }

    public int getTicketType() {
        return mTicketType;
    }

    public void setTicketType(int ticketType) {
        mTicketType = ticketType;
    }

    public String getTicketTypeName() {
        return mTicketTypeName;
    }

    public void setTicketTypeName(String ticketTypeName) {
        mTicketTypeName = ticketTypeName;
    }

    public String getOriginalContent() {
        return mOriginalContent;
    }

    public void setOriginalContent(String originalContent) {
        mOriginalContent = originalContent;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public int getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(int createTime) {
        mCreateTime = createTime;
    }

    /**
     * String fields are wrapped in quotes, so a null prints as 'null' while an empty string prints
     * as ''.
     */
    @Override
    public String toString() {
        return "MineTicketBean{" +
                "mTicketId=" + mTicketId +
                ", mAppId=" + mAppId +
                ", mPlatformId=" + mPlatformId +
                ", mCpOpenId='" + mCpOpenId + '\'' +
                ", mTicketType=" + mTicketType +
                ", mTicketTypeName='" + mTicketTypeName + '\'' +
                ", mOriginalContent='" + mOriginalContent + '\'' +
                ", mState=" + mState +
                ", mCreateTime=" + mCreateTime +
                '}';
    }
}

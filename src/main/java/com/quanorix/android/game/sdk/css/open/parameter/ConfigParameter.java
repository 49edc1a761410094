package com.quanorix.android.game.sdk.css.open.parameter;

import java.security.InvalidParameterException;

/**
 * CS center SDK configuration parameters.
 */
public class ConfigParameter {

    private String mAccessToken;
    private String mAppId;
    private String mPlatformId;
    private String mAppKey;
    private int mServerId;
    private String mRoleId;
    private String mRoleName;
    /** 是否使用SDK自带的客服UI */
    private boolean useJKCssUI;

    /**
     * CS center SDK config parameters builder.
     */
    public static class Builder {
        /**
         * Defaults to true, so the SDK's own UI is used unless useJKCssUI(false) is called.
         */
        private boolean useJKCssUI=true;
        private String appId;
        private String platformId;
        private String accessToken;
        private String appKey;
        private int serverId;
        private String roleId;
        private String roleName;

        public Builder() {
        }

        /**
         * 是否使用SDK自带的客服UI
         * @param useJKCssUI true=使用 SDK自带的客服UI, false=使用游戏原游客服UI.
         * @return Builder.
         */
        public Builder useJKCssUI(boolean useJKCssUI) {
            this.useJKCssUI = useJKCssUI;
            return this;
        }

        /**
         * CS center config app id.
         *
         * @param appId Game application id.
         * @return Builder.
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * CS center config platform id.
         *
         * @param platformId Platform id.
         * @return Builder.
         */
        public Builder setPlatformId(String platformId) {
            this.platformId = platformId;
            return this;
        }

        /**
         * CS center config access token.
         *
         * @param accessToken Game access token.
         * @return Builder.
         */
        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        /**
         * CS center config app key.
         *
         * @param appKey Game app key.
         * @return Builder.
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * CS center config server id.
         *
         * @param serverId Server id.
         * @return Builder.
         */
        public Builder setServerId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        /**
         * CS center config role id.
         *
         * @param roleId Role id.
         * @return Builder.
         */
        public Builder setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        /**
         * CS center config role name.
         *
         * @param roleName Role name.
         * @return Builder.
         */
        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        /**
         * Build config parameter.
         *
         * @return config parameter.
         */
        public ConfigParameter build() {
            // Fields are checked in this order and the first missing one throws, so a builder with
            // several gaps reports only the earliest.
            if (appId == null) {
                throw new InvalidParameterException("JK CSS ConfigParameter appId == null");
            }
            if (platformId == null) {
                throw new InvalidParameterException("JK CSS ConfigParameter platformId == null");
            }
            if (accessToken == null) {
                throw new InvalidParameterException("JK CSS ConfigParameter accessToken == null");
            }
            if (appKey == null) {
                throw new InvalidParameterException("JK CSS ConfigParameter appKey == null");
            }
            // serverId is an int, so an unset value reads as 0; a real server id of 0 is rejected
            // as well.
            if (serverId == 0) {
                throw new InvalidParameterException("JK CSS ConfigParameter serverId is 0");
            }
            // roleId must be non-null, though the message says "is 0". An empty string still
            // passes.
            if (roleId == null) {
                throw new InvalidParameterException("JK CSS ConfigParameter roleId is 0");
            }
            // roleName is never checked and may be null in the built object.
            return new ConfigParameter(this);
        }
    }

    public boolean isUseJKCssUI() {
        return useJKCssUI;
    }

    /**
     * CS Center configuration parameters.
     *
     * @param builder Builder.
     */
    public ConfigParameter(Builder builder) {
        mAccessToken = builder.accessToken;
        mAppId = builder.appId;
        mPlatformId = builder.platformId;
        mAppKey = builder.appKey;
        mServerId = builder.serverId;
        mRoleId = builder.roleId;
        mRoleName = builder.roleName;
        useJKCssUI = builder.useJKCssUI;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getPlatformId() {
        return mPlatformId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public int getServerId() {
        return mServerId;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    /**
     * The output includes the access token and app key in plain text, so anything that prints or
     * logs this object exposes them.
     */
    @Override
    public String toString() {
        return "ConfigParameter{" +
                "mAppId='" + mAppId + '\'' +
                ", mPlatformId='" + mPlatformId + '\'' +
                ", mAccessToken='" + mAccessToken + '\'' +
                ", mAppKey='" + mAppKey + '\'' +
                ", mServerId=" + mServerId +
                ", mRoleId='" + mRoleId + '\'' +
                ", mRoleName='" + mRoleName + '\'' +
                ", useJKCssUI=" + useJKCssUI +
                '}';
    }
}
